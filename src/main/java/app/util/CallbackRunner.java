package app.util;

import app.runtime.Converter;

/**
 * When run, passes value, which may be null, to the callback.
 */
public class CallbackRunner implements Runnable {
  public final Converter<?, Boolean> callback;
  public final Boolean value;

  public CallbackRunner(final Converter<?, Boolean> callback, final Boolean value) {
    this.callback = callback;
    this.value = value;
  }

  @Override
  public void run() {
    callback.convert(value);
  }

}
