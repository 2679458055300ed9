/*
 * Marker drag phases; the stub maps codes 1, 3 and 2 to start, drag and end.
 */
package maps.remote;

import android.os.IInterface;

public interface IOnMarkerDragListener extends IInterface {
   void onMarkerDragStart(l4.d_2 marker);

   void onMarkerDrag(l4.d_2 marker);

   void onMarkerDragEnd(l4.d_2 marker);
}
