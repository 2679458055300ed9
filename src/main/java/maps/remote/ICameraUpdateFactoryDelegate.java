/*
 * Operations that build camera updates, implemented over binder by CameraUpdateFactoryProxy; each
 * returns an e4.b_2 value of the kind IGoogleMapDelegate.moveCamera and animateCamera accept.
 */
package maps.remote;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public interface ICameraUpdateFactoryDelegate extends IInterface {
   e4.b_2 zoomBy(float amount) throws RemoteException;

   e4.b_2 newLatLngBounds(LatLngBounds bounds, int padding) throws RemoteException;

   e4.b_2 newLatLngZoom(LatLng latLng, float zoom) throws RemoteException;

   e4.b_2 newCameraPosition(CameraPosition cameraPosition) throws RemoteException;
}
