/*
 * Static helpers that report messages to standard error and read system properties without letting
 * a SecurityException escape.
 */
package logging.fallback;

abstract public class StaticLoggerUtil {

  public final static void reportInfo(String msg) {
    System.err.println("SLF4J: " + msg);
  }

  /**
   * Prints the message, a marker line and then the stack trace. A null throwable throws
   * NullPointerException.
   */
  public final static void reportException(String msg, Throwable e) {
    System.err.println(msg);
    System.err.println("Reported exception:");
    e.printStackTrace();
  }

  /**
   * Only a case-insensitive "true" counts. An unset or unreadable property gives false.
   */
  public static boolean isPropertyTrue(String propertyName) {
    String propertyValue = getSystemProperty(propertyName);
    if (propertyValue == null) {
      return false;
    }
    return "true".equalsIgnoreCase(propertyValue);
  }

  public static String getSystemProperty(String name) {
    if (name == null) {
      throw new IllegalArgumentException("null input");
    }

    String result = null;
    // When reading is forbidden, the result stays null, as for an unset property.
    try {
      result = System.getProperty(name);
    } catch (SecurityException sm) {
      // ignore
    }
    return result;
  }

}
