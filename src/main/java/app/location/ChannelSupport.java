package app.location;

// Called before the channel is built; the platform needs no preparation, so it does nothing.
public abstract class ChannelSupport {
    public static void prepare() {
    }
}
