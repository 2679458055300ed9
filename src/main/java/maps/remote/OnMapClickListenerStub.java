/*
 * Receiving side of map click callbacks: subclasses implement onMapClick, and e0 handles only
 * transaction 1. It reads a LatLng through LatLng.CREATOR, calls onMapClick and then writes an
 * empty success reply; other codes return false.
 */
package maps.remote;

import android.os.Parcel;

import com.google.android.gms.maps.model.LatLng;

public abstract class OnMapClickListenerStub extends l4.h_2 implements IOnMapClickListener {
   public OnMapClickListenerStub() {
      super("com.google.android.gms.maps.internal.IOnMapClickListener");
   }

   @Override
   protected final boolean e0(int code, Parcel data, Parcel reply, int flags) {
      if (code != 1) {
         return false;
      } else {
         LatLng latLng = (LatLng)l4.i_2.a(data, LatLng.CREATOR);
         l4.i_2.b(data);
         this.onMapClick(latLng);
         reply.writeNoException();
         return true;
      }
   }
}
