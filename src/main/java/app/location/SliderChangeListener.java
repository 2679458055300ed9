/*
 * Instances are registered as a Slider.OnChangeListener, and the views captured at construction
 * stay fixed for the listener's life, so each change updates those same views through showSpeed.
 */
package app.location;

import android.widget.TextView;

import com.fenlelia.leku.LocationPickerActivity;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.slider.Slider;

/**
 * Keeps the views from construction and forwards every slider change, along with them, to
 * LocationPickerActivity.showSpeed.
 */
public final class SliderChangeListener implements Slider.OnChangeListener {

    public final TextView valueView;
    public final Slider slider;

    public final TextView labelView;

    public final MaterialButtonToggleGroup toggleGroup;

    public SliderChangeListener(TextView valueView, Slider slider, TextView labelView, MaterialButtonToggleGroup toggleGroup) {
        this.valueView = valueView;
        this.slider = slider;
        this.labelView = labelView;
        this.toggleGroup = toggleGroup;
    }

    @Override
    public final void onValueChange(Slider slider, float value, boolean fromUser) {
        dispatchSliderChange(slider, value, fromUser);
    }

    /**
     * The captured slider field and the slider that raised the event are passed separately;
     * nothing here requires them to be the same object.
     */
    public final void dispatchSliderChange(Slider slider, float value, boolean fromUser) {
        LocationPickerActivity.showSpeed(this.valueView, this.slider, this.labelView, this.toggleGroup, slider, value, fromUser);
    }
}
