/*
 * Remote map view surface whose methods are named after Android lifecycle callbacks, taking the
 * host's Bundle where state is restored or saved. onCreateView and onInflate exchange e4.b_2
 * values, and getMapAsync delivers the map later as an IGoogleMapDelegate through an
 * IOnMapReadyCallback.
 */
package maps.remote;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.GoogleMapOptions;

public interface IMapViewDelegate extends IInterface {
   void onStart() throws RemoteException;

   void onCreate(Bundle savedInstanceState) throws RemoteException;

   void onSaveInstanceState(Bundle savedInstanceState) throws RemoteException;

   e4.b_2 onCreateView(e4.b_2 inflater, e4.b_2 container, Bundle savedInstanceState) throws RemoteException;

   void getMapAsync(IOnMapReadyCallback callback) throws RemoteException;

   void onStop() throws RemoteException;

   void onRestart() throws RemoteException;

   void onDestroy() throws RemoteException;

   void onLowMemory() throws RemoteException;

   void onPause() throws RemoteException;

   void onResume() throws RemoteException;

   void onInflate(e4.b_2 activity, GoogleMapOptions options, Bundle savedInstanceState) throws RemoteException;
}
