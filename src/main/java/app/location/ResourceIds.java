/*
 * The three literal ids are compile-time constants, so callers embed the numbers; priceSheetTheme
 * takes its value from R.style.
 */
package app.location;

// Raw resource ids.
public abstract class ResourceIds {
    public static final int FIRST_ID = 2131821193;
    public static final int SECOND_ID = 2131821190;
    public static final int THIRD_ID = 2131821192;
    public static final int priceSheetTheme = com.fenlelia.leku.R.style.PriceSheetTheme;
}
