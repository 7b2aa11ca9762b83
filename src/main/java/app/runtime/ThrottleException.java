/*
 * Unchecked exception that carries a message and, optionally, a cause.
 */
package app.runtime;

public class ThrottleException extends RuntimeException {
  public ThrottleException(String message) {
    super(message);
  }

  public ThrottleException(String message, Throwable cause) {
    super(message, cause);
  }
}
