/*
 * Map click callback; OnMapClickListenerStub decodes the LatLng from transaction 1.
 */
package maps.remote;

import android.os.IInterface;

import com.google.android.gms.maps.model.LatLng;

public interface IOnMapClickListener extends IInterface {
   void onMapClick(LatLng latLng);
}
