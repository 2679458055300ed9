/*
 * Slider change callback that captures two labels, a slider and a toggle group, then forwards each
 * change, with the source slider, value and user flag, to LocationPickerActivity.X.
 */
package app.fakegps;

import android.widget.TextView;

import com.fenlelia.leku.LocationPickerActivity;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.slider.Slider;

public final class SliderChangeListener implements Slider.OnChangeListener {

    public SliderChangeListener(
            TextView startLabel, Slider slider, TextView endLabel, MaterialButtonToggleGroup toggleGroup) {
        this.startLabel = startLabel;
        this.slider = slider;
        this.endLabel = endLabel;
        this.toggleGroup = toggleGroup;
    }

    public final TextView startLabel;
    public final Slider slider;
    public final TextView endLabel;
    public final MaterialButtonToggleGroup toggleGroup;

    /**
     * The source arrives as Object and is cast, so a source that is not a Slider throws
     * ClassCastException.
     */
    @Override
    public final void onValueChange(Slider slider, float value, boolean fromUser) {
            onSliderChanged(
                    (com.google.android.material.slider.Slider) slider,
                    value,
                    fromUser);
    }

    public final void onSliderChanged(
            com.google.android.material.slider.Slider _slider,
            float value,
            boolean isUser) {
        // Both the slider bound at construction and the one that fired the event are passed, so X
        // receives each of them.
        LocationPickerActivity.X(
                startLabel, slider, endLabel, toggleGroup, _slider, value, isUser);
    }
}
