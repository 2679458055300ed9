/*
 * Receiving side of the map-ready callback: transaction 1 carries the map's binder, which is
 * turned into an IGoogleMapDelegate and passed to the subclass's onMapReady. An empty success
 * reply is written afterwards, and other codes return false.
 */
package maps.remote;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public abstract class OnMapReadyCallbackStub extends l4.h_2 implements IOnMapReadyCallback {
   public OnMapReadyCallbackStub() {
      super("com.google.android.gms.maps.internal.IOnMapReadyCallback");
   }

   @Override
   protected final boolean e0(int code, Parcel data, Parcel reply, int flags) {
      if (code != 1) {
         return false;
      } else {
         IBinder binder = data.readStrongBinder();
         Object delegate;
         // A null binder yields a null delegate rather than an error, so onMapReady can receive
         // null.
         if (null == binder) {
            delegate = null;
         } else {
            // queryLocalInterface returns the object itself when the map lives in this process;
            // otherwise a GoogleMapDelegateProxy forwards calls across the binder.
            IInterface iinterface = binder.queryLocalInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
            if (iinterface instanceof IGoogleMapDelegate) {
               delegate = (IGoogleMapDelegate)iinterface;
            } else {
               delegate = (IGoogleMapDelegate)(new GoogleMapDelegateProxy(binder));
            }
         }

         l4.i_2.b(data);
         this.onMapReady((IGoogleMapDelegate)delegate);
         reply.writeNoException();
         return true;
      }
   }
}
