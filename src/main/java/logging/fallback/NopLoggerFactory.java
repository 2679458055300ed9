/*
 * Factory that ignores the requested name and always returns the shared no-op logger.
 */
package logging.fallback;

import org.slf4j.ILoggerFactory;
import org.slf4j.Logger;

public class NopLoggerFactory implements ILoggerFactory {

  @Override
  public Logger getLogger(String name) {
    return NopLogger.INSTANCE;
  }
}
