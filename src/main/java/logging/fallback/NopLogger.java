/*
 * Logger whose every logging method does nothing, shared through one INSTANCE. The protected
 * constructor allows only this package and subclasses to create others. Its name is NOP, so
 * toString ends in "(NOP)".
 */
package logging.fallback;

public class NopLogger extends NopBaseLogger {

    public final static NopLogger INSTANCE = new NopLogger();

    @Override
    public final void a(String msg, Object arg) {

    }

    @Override
    public final void b(String msg, Throwable t) {

    }

    @Override
    public final void c(String msg) {

    }

    @Override
    public final void d(String format, Object arg1, Object arg2) {

    }

    @Override
    public final void e(String msg) {

    }

    @Override
    public final void f(String format, Object... argArray) {

    }

    @Override
    public String getLoggerName() {
        return "NOP";
    }

    protected NopLogger() {
    }

}
