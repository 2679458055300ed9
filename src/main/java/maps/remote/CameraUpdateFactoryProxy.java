/*
 * Client side of the camera update factory binder interface. Each method fills a Parcel from f0
 * with its arguments in a fixed order and sends it through e0 with a transaction code. It then
 * reads the returned strong binder, converts it with e4.b_2.a_2.f0 and recycles the reply. The
 * results are the e4.b_2 values that IGoogleMapDelegate.moveCamera and animateCamera take.
 */
package maps.remote;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactoryProxy extends l4.a_2 implements ICameraUpdateFactoryDelegate {
   CameraUpdateFactoryProxy(IBinder binder) {
      // The descriptor names the remote interface these transactions target.
      super(binder, "com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate");
   }

   @Override
   public final e4.b_2 zoomBy(float zoom) throws RemoteException {
      // Transaction codes and write order must match the remote side exactly; zoomBy uses code 5
      // (code 4 is the absolute zoomTo).
      Parcel data = this.f0();
      data.writeFloat(zoom);
      Parcel reply = this.e0(5, data);
      e4.b_2 update = e4.b_2.a_2.f0(reply.readStrongBinder());
      // The binder is read before recycling, because the reply Parcel must not be touched after
      // recycle.
      reply.recycle();
      return update;
   }

   @Override
   public final e4.b_2 newLatLngBounds(LatLngBounds bounds, int padding)
           throws RemoteException {
      Parcel data = this.f0();
      // The bounds go in before padding, the order the remote reader expects.
      l4.i_2.c(data, bounds);
      data.writeInt(padding);
      Parcel reply = this.e0(10, data);
      e4.b_2 update = e4.b_2.a_2.f0(reply.readStrongBinder());
      reply.recycle();
      return update;
   }

   @Override
   public final e4.b_2 newLatLngZoom(LatLng latLng, float zoom)
           throws RemoteException {
      Parcel data = this.f0();
      l4.i_2.c(data, latLng);
      data.writeFloat(zoom);
      Parcel reply = this.e0(9, data);
      e4.b_2 update = e4.b_2.a_2.f0(reply.readStrongBinder());
      reply.recycle();
      return update;
   }

   @Override
   public final e4.b_2 newCameraPosition(CameraPosition cameraPosition)
           throws RemoteException {
      Parcel data = this.f0();
      l4.i_2.c(data, cameraPosition);
      Parcel reply = this.e0(7, data);
      e4.b_2 update = e4.b_2.a_2.f0(reply.readStrongBinder());
      reply.recycle();
      return update;
   }
}
