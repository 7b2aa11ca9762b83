package app.runtime;

public class QueueRunner implements Runnable {

  public final Throttle throttle;
  public final Runnable task;

  public void run() {
    // The loop ends only when throttle.thread is set to null. Each taken item runs the task once.
    while (throttle.thread != null) {

      try {

        // wait for the next queued item, then run the task
        throttle.queue.take();

        task.run();

      } catch (InterruptedException iex) {
        // An interrupt is only printed, and the loop waits again.
        iex.printStackTrace();
      }
    }
  }

  public QueueRunner(Throttle throttle, Runnable task) {
    this.throttle = throttle;
    this.task = task;
  }

}
