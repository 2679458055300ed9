/*
 * Collects the layout ids of the tutorial's developer-mode and mock-location slides, each with
 * vendor-specific and default variants, plus the layout of the price sheet.
 */
package app.location;

import com.fenlelia.leku.R;

// Layout ids of the tutorial slides and the price sheet.
public abstract class SlideResources {
    public static final int devModeSamsung = R.layout.slide_dev_mode_samsung;
    public static final int devModeMiui = R.layout.slide_dev_mode_miui;
    public static final int devModeAlternate = R.layout.slide_dev_mode_alternate;
    /**
     * Under Robolectric, PremiumTutorialTest sees only the default layouts.
     */
    public static final int devModeDefault = R.layout.slide_dev_mode_default;
    public static final int mockLocationSamsung = R.layout.slide_mock_location_samsung;
    public static final int mockLocationMiui = R.layout.slide_mock_location_miui;
    public static final int mockLocationDefault = R.layout.slide_mock_location_default;
    public static final int priceSheet = R.layout.price_sheet;
}
