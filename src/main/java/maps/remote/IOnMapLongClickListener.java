/*
 * Long-click callback; OnMapLongClickListenerStub decodes the LatLng from transaction 1.
 */
package maps.remote;

import android.os.IInterface;

import com.google.android.gms.maps.model.LatLng;

public interface IOnMapLongClickListener extends IInterface {
   void onMapLongClick(LatLng latLng);
}
