/*
 * Client side of the UI settings binder interface: each setter writes its flag as int 1 or 0 and
 * sends it through H0 with its own code. The codes are 3 for the location button, 2 for the
 * compass and 18 for rotate gestures, and no reply value is read.
 */
package maps.remote;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class UiSettingsProxy extends l4.a_2 implements IUiSettingsDelegate {
   UiSettingsProxy(IBinder binder) {
      super(binder, "com.google.android.gms.maps.internal.IUiSettingsDelegate");
   }

   @Override
   public final void setMyLocationButtonEnabled(boolean enabled) throws RemoteException {
      Parcel parcel = this.f0();
      int b = l4.i_2.b;
      parcel.writeInt(enabled ? 1 : 0);
      this.H0(3, parcel);
   }

   @Override
   public final void setCompassEnabled(boolean enabled) throws RemoteException {
      Parcel parcel = this.f0();
      int b = l4.i_2.b;
      parcel.writeInt(enabled ? 1 : 0);
      this.H0(2, parcel);
   }

   @Override
   public final void setRotateGesturesEnabled(boolean enabled) throws RemoteException {
      Parcel parcel = this.f0();
      int b = l4.i_2.b;
      parcel.writeInt(enabled ? 1 : 0);
      this.H0(18, parcel);
   }
}
