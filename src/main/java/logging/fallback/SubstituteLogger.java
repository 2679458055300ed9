/*
 * Logger that forwards every call to a delegate assigned through setDelegate. Until one is set,
 * calls go either to the shared no-op logger or to an EventRecordingLogger that adds events to the
 * given queue. The nopWhenUninitialized flag chooses between the two. logEvent passes an event to
 * the delegate's log(LoggingEvent) method, found by reflection, when the delegate has one.
 * Equality and hash code depend only on the name.
 */
package logging.fallback;

import org.slf4j.Logger;
import org.slf4j.event.EventRecordingLogger;
import org.slf4j.event.LoggingEvent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Queue;

public class SubstituteLogger implements Logger {

    /**
     * Volatile so a delegate set on one thread is visible to threads that are already logging.
     */
    private volatile Logger delegate;
    /**
     * Cached result of the reflective lookup. Null means it has not been checked yet.
     */
    private Boolean delegateEventAware;
    private Method logMethod;
    private EventRecordingLogger eventRecordingLogger;
    private final String name;
    private Queue eventQueue;

    private final boolean nopWhenUninitialized;

    public SubstituteLogger(String name, Queue eventQueue, boolean nopWhenUninitialized) {
        this.name = name;
        this.eventQueue = eventQueue;
        this.nopWhenUninitialized = nopWhenUninitialized;
    }

    /**
     * Created on first use and then reused, so every event goes to the same queue.
     */
    private Logger getEventRecordingLogger() {
        if (eventRecordingLogger == null) {
            eventRecordingLogger = new EventRecordingLogger(this, eventQueue);
        }
        return eventRecordingLogger;
    }

    @Override
    public void a(String msg, Object arg) {
        getDelegate().a(msg, arg);
    }

    @Override
    public void b(String msg, Throwable t) {
        getDelegate().b(msg, t);
    }

    @Override
    public void c(String msg) {
        getDelegate().c(msg);
    }

    @Override
    public void d(String s, Object o, Object o1) {
        getDelegate().d(s, o, o1);
    }

    @Override
    public void e(String s) {
        getDelegate().e(s);
    }

    /**
     * Two loggers are equal when they share a class and a name, whatever their delegate or queue.
     * hashCode matches this rule.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        SubstituteLogger that = (SubstituteLogger) o;

        if (!name.equals(that.name)) {
            return false;
        }

        return true;
    }

    @Override
    public void f(String s, Object... objects) {
        getDelegate().f(s, objects);
    }

    /**
     * Resolution order: the set delegate, then the no-op logger, then the recording logger.
     */
    Logger getDelegate() {

        if (delegate != null) {
            return delegate;
        } else if (nopWhenUninitialized) {
            return NopLogger.INSTANCE;
        } else {
            return getEventRecordingLogger();
        }
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    public String getName() {
        return name;
    }

    /**
     * Needs a delegate to be set, or delegate.getClass() throws NullPointerException. The answer
     * is cached on the first call and setDelegate does not clear it.
     */
    public boolean hasLogMethod() {
        if (delegateEventAware != null)
            return delegateEventAware;
        try {
            logMethod = delegate.getClass().getMethod("log", LoggingEvent.class);
            delegateEventAware = Boolean.TRUE;
        } catch (NoSuchMethodException e) {
            delegateEventAware = Boolean.FALSE;
        }
        return delegateEventAware;
    }

    public boolean isDelegateNOP() {
        return delegate instanceof NopLogger;
    }

    public boolean isDelegateNull() {
        return delegate == null;
    }

    /**
     * Exceptions from the reflective call are dropped. Nothing happens when the delegate has no
     * such method.
     */
    public void logEvent(LoggingEvent event) {
        if (hasLogMethod()) {
            try {
                logMethod.invoke(delegate, event);
            } catch (IllegalAccessException e) {
            } catch (IllegalArgumentException e) {
            } catch (InvocationTargetException e) {
            }
        }
    }

    public void setDelegate(Logger delegate) {
        this.delegate = delegate;
    }

}
