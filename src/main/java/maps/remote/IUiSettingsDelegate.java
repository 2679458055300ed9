/*
 * UI toggles for a remote map; UiSettingsProxy sends them with codes 3, 2 and 18 in declaration
 * order.
 */
package maps.remote;

import android.os.IInterface;
import android.os.RemoteException;

public interface IUiSettingsDelegate extends IInterface {
   void setMyLocationButtonEnabled(boolean enabled) throws RemoteException;

   void setCompassEnabled(boolean enabled) throws RemoteException;

   void setRotateGesturesEnabled(boolean enabled) throws RemoteException;
}
