package app.util;

import android.app.Activity;
import android.view.View;

import app.runtime.Dispatcher;
import com.symevex.android42.utility.J42Utility_FullScreen;

public class FullScreenTask implements Runnable {

	public final Activity activity;
	public final Dispatcher callback;
	public final boolean enabled;
	public final J42Utility_FullScreen.FullScreenType state;
	public final View[] views;

	@Override public void run() {
		// Uses whatever J42Utility_FullScreen.dispatcher holds when run, not when the task was built.
		// The dispatcher then receives an empty runnable keyed by enabled.
		J42Utility_FullScreen.applyFullScreen(activity, state, enabled, J42Utility_FullScreen.dispatcher, views);
		callback.post(enabled, new Runnable() {@Override public void run() {}});
	}

	public FullScreenTask(Activity activity, J42Utility_FullScreen.FullScreenType state, boolean enabled, View[] views, final Dispatcher callback) {
		this.activity = activity;
		this.state = state;
		this.enabled = enabled;
		this.views = views;
		this.callback = callback;
	}
}
