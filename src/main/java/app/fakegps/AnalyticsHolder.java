/*
 * Singleton holding an event listener that starts as a listener which drops every event; nothing
 * in this class ever replaces it.
 */
package app.fakegps;

public final class AnalyticsHolder {
    public static final AnalyticsHolder INSTANCE = new AnalyticsHolder();
    private static final NoOpEventListener NO_OP_LISTENER = new NoOpEventListener();
    private static y1.a_2 listener = INSTANCE.NO_OP_LISTENER;

    public final y1.a_2 getListener() {
        return this.listener;
    }

    private AnalyticsHolder() {
    }

    public static final class NoOpEventListener implements y1.a_2 {
        @Override
        public void a(y1.b_2 event) {
            // Ignores every event.
        }

    }
}
