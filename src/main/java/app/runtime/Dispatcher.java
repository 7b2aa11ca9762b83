/*
 * Interface for posting a Runnable with an urgency flag, either directly or deferred.
 */
package app.runtime;

public interface Dispatcher {
  void post(final boolean urgent, final Runnable runnable);

  void postDeferred(final boolean urgent, final Runnable runnable);
}
