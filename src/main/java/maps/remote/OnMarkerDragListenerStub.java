/*
 * Receiving side of marker drag callbacks: each handled code reads one marker binder, converts it
 * with l4.c_2.f0 and calls the matching drag method, then writes an empty success reply. Unknown
 * codes return false without touching the reply.
 */
package maps.remote;

import android.os.Parcel;

public abstract class OnMarkerDragListenerStub extends l4.h_2 implements IOnMarkerDragListener {
   public OnMarkerDragListenerStub() {
      super("com.google.android.gms.maps.internal.IOnMarkerDragListener");
   }

   @Override
   protected final boolean e0(int code, Parcel data, Parcel reply, int flags) {
      l4.d_2 marker;
      switch(code) {
      case 1:
         marker = l4.c_2.f0(data.readStrongBinder());
         l4.i_2.b(data);
         this.onMarkerDragStart(marker);
         break;
      // Code 2 is drag end and code 3 is drag in progress, not the order the interface declares
      // them.
      case 2:
         marker = l4.c_2.f0(data.readStrongBinder());
         l4.i_2.b(data);
         this.onMarkerDragEnd(marker);
         break;
      case 3:
         marker = l4.c_2.f0(data.readStrongBinder());
         l4.i_2.b(data);
         this.onMarkerDrag(marker);
         break;
      default:
         return false;
      }

      reply.writeNoException();
      return true;
   }
}
