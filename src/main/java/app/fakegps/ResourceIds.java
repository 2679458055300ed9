/*
 * Compile-time integer resource identifiers for three labels.
 */
package app.fakegps;

public abstract class ResourceIds {
    public static final int PRIMARY_LABEL_ID = 2131821193;
    public static final int SECONDARY_LABEL_ID = 2131821190;
    public static final int TERTIARY_LABEL_ID = 2131821192;
}
