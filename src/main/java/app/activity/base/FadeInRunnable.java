/*
 * A deferred step for LocaleCheckCallback: it runs five seconds after the status view fades in and
 * calls fadeOutAfter on that view, with the callback's context cast to Activity.
 */
package app.activity.base;

import android.app.Activity;

import app.analytics.AnalyticsHelper;

public class FadeInRunnable implements Runnable {
	public final LocaleCheckCallback localeCheckCallback;

	public FadeInRunnable(LocaleCheckCallback localeCheckCallback) {
		this.localeCheckCallback = localeCheckCallback;
	}

	@Override
	public void run() {
		AnalyticsHelper.fadeOutAfter((Activity) localeCheckCallback.context, 10, 1000, localeCheckCallback.statusView, null);
	}
}
