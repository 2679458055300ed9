/*
 * Receiving side of marker clicks: transaction 1 carries the marker binder, converted by
 * l4.c_2.f0, and the subclass's onMarkerClick result goes back as int 1 or 0.
 */
package maps.remote;

import android.os.Parcel;

public abstract class OnMarkerClickListenerStub extends l4.h_2 implements IOnMarkerClickListener {
   public OnMarkerClickListenerStub() {
      super("com.google.android.gms.maps.internal.IOnMarkerClickListener");
   }

   @Override
   protected final boolean e0(int code, Parcel data, Parcel reply, int flags) {
      if (code != 1) {
         return false;
      } else {
         l4.d_2 marker = l4.c_2.f0(data.readStrongBinder());
         l4.i_2.b(data);
         int clicked = this.onMarkerClick(marker) ? 1 : 0;
         // The exception header must precede the result int, since the caller reads them in that
         // order.
         reply.writeNoException();
         reply.writeInt(clicked);
         return true;
      }
   }
}
