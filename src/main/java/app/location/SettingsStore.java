/*
 * Holds one static string shared by all callers; it is null until setValue runs.
 */
package app.location;

public abstract class SettingsStore {
    private static String value;

    public static final String getValue() {
        return value;
    }

    public static final void setValue(String str) {
        value = str;
    }
}
