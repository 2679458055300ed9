/*
 * Remote map operations: listeners for click, long-click, marker click and marker drag, plus map
 * type, traffic, markers, overlays and camera moves. The listener arguments are the listener
 * interfaces of this package, whose stubs decode incoming calls. Camera moves take e4.b_2 updates
 * from ICameraUpdateFactoryDelegate, getUiSettings hands back an IUiSettingsDelegate, and an
 * instance arrives through IOnMapReadyCallback.onMapReady.
 */
package maps.remote;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.CameraPosition;

public interface IGoogleMapDelegate extends IInterface {
   void setOnMapLongClickListener(IOnMapLongClickListener listener) throws RemoteException;

   void setOnMarkerClickListener(IOnMarkerClickListener listener) throws RemoteException;

   void setMapType(int type) throws RemoteException;

   int getMapType() throws RemoteException;

   IUiSettingsDelegate getUiSettings() throws RemoteException;

   l4.g_2 addMarker(r4.o_2 options) throws RemoteException;

   void setTrafficEnabled(boolean enabled) throws RemoteException;

   void clear() throws RemoteException;

   void moveCamera(e4.b_2 update) throws RemoteException;

   CameraPosition getCameraPosition() throws RemoteException;

   boolean removeOverlay(r4.j_2 overlay) throws RemoteException;

   l4.d_2 addOverlay(r4.l_2 options) throws RemoteException;

   void animateCamera(e4.b_2 update) throws RemoteException;

   void setOnMapClickListener(IOnMapClickListener listener) throws RemoteException;

   void setOnMarkerDragListener(IOnMarkerDragListener listener) throws RemoteException;
}
