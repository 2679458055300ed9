/*
 * Slider change callback that captures two labels, a slider and a toggle group, then forwards each
 * change, with the source slider, value and user flag, to LocationPickerActivity.showSpeed.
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

    @Override
    public final void onValueChange(Slider slider, float value, boolean fromUser) {
            onSliderChanged(
                    slider,
                    value,
                    fromUser);
    }

    public final void onSliderChanged(
            Slider source,
            float value,
            boolean isUser) {
        // Both the slider bound at construction and the one that fired the event are passed, so
        // showSpeed receives each of them.
        LocationPickerActivity.showSpeed(
                startLabel, slider, endLabel, toggleGroup, source, value, isUser);
    }
}
