/*
 * Base for no-op loggers. Its toString gives the class name followed by the subclass's logger name
 * in parentheses.
 */
package logging.fallback;

public abstract class NopBaseLogger extends AbstractLoggerBase {

  @Override
  public String toString() {
    return getClass().getName() + "(" + getLoggerName() + ")";
  }

  public abstract String getLoggerName();
}
