/*
 * Receives the map delegate; OnMapReadyCallbackStub passes null when no binder arrives.
 */
package maps.remote;

import android.os.IInterface;

public interface IOnMapReadyCallback extends IInterface {
   void onMapReady(IGoogleMapDelegate map);
}
