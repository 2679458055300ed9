/*
 * Marker click callback; its stub returns the boolean to the caller as int 1 or 0.
 */
package maps.remote;

import android.os.IInterface;

public interface IOnMarkerClickListener extends IInterface {
   boolean onMarkerClick(l4.d_2 marker);
}
