package app.util;

/**
 * When run, passes value, which may be null, to the listener reached through callback.
 */
public class CallbackRunner implements Runnable {
  public final BooleanTask.Worker.Callback callback;
  public final Boolean value;

  public CallbackRunner(final BooleanTask.Worker.Callback callback, final Boolean value) {
    this.callback = callback;
    this.value = value;
  }

  @Override
  public void run() {
    callback.outer.listener.onResult(value);
  }

}
