package ui.toast;

import android.content.Context;
import android.widget.Toast;

import java.util.Iterator;
import java.util.Stack;

/**
 * Shows queued toasts one at a time from a shared daemon worker thread.
 */
public abstract class ToastQueue {
  /**
   * Shared by all queues and guarded by the ToastEntry class lock. The worker takes entries
   * through the iterator, which starts at the bottom, so the oldest toast shows first.
   */
  public static final Stack<ToastEntry> pending = new Stack<>();
  public static Thread worker = null;
  public final Toast toast;
  public boolean running = false;
  public class ToastEntry {
    public ToastQueue owner;
    public ToastEntry(ToastQueue owner, ToastCallbackStub callback) {
      this.owner = owner;
    }
  }
  public ToastQueue(Context context) {
    this.toast = new Toast(context);
  }
  public void enqueue() {
    synchronized (ToastEntry.class) {
      pending.push(new ToastEntry(this,null));
      // Only one worker runs at a time. It clears this field itself once the stack is empty.
      if (worker == null) {
        worker = new Thread(new Runnable(){
          long delayMillis = 3500L;
          public void run() {
            running = true;
            while (running) {
              synchronized (ToastEntry.class) {
                if (!pending.isEmpty()) {
                  Iterator<ToastEntry> iterator = pending.iterator();
                  if (iterator.hasNext()) {
                    ToastEntry entry = iterator.next();
                    iterator.remove();
                    entry.owner.toast.show();
                  }
                }
              }
              try {
                // Each toast gets 3.5 s, the length of Toast.LENGTH_LONG, before the next is
                // shown.
                Thread.sleep(delayMillis);
                delayMillis = 3500L;
              }catch(InterruptedException ie){ }
              // The worker ends once the stack is empty after a wait. The next enqueue then starts
              // a new worker; the lock keeps an enqueue from falling between the check and the
              // clearing of the field.
              synchronized (ToastEntry.class) {
                if (pending.isEmpty()) {
                  running = false;
                  worker = null;
                  break;
                }
              }
            }
          }
        });
        // Daemon, so pending toasts never keep the process alive.
        worker.setDaemon(true);
        worker.start();
      }
    }
  }
}
