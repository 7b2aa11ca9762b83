/*
 * A pair of final fields: a success flag and its payload. For success with value 5, toString gives
 * "CallbackResult[success=true, value=5]".
 */
package app.runtime;

/**
 * The outcome of an asynchronous call handed to a Converter: whether it succeeded, and its value or
 * message.
 */
public class CallbackResult<T> {
  public final boolean success;
  public final T value;

  public CallbackResult(boolean success, T value) {
    this.success = success;
    this.value = value;
  }

  @Override
  public String toString() {
    return "CallbackResult[success=" + success + ", value=" + value + "]";
  }
}
