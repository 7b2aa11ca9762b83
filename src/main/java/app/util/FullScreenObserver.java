/*
 * Connects an activity's lifecycle to a J42Utility_FullScreen helper. Attach, start and stop
 * register or unregister this observer through LifeCycleHooks, while resume and pause act on the
 * helper's activity. The helper comes in through the constructor and must be non-null, because
 * resume and pause read its activity field.
 */
package app.util;

import android.app.Activity;

import app.activity.LifeCycleHooks;
import com.symevex.android42.activity.J42LifeCycleObserver;
import com.symevex.android42.utility.J42Utility_FullScreen;

/**
 * Forwards lifecycle events. Pause saves and resume restores the host's system UI visibility, and
 * destroy clears the shared dispatcher.
 */
public class FullScreenObserver implements J42LifeCycleObserver.LifecycleDelegate {

	public final J42Utility_FullScreen fullScreen;

	@Override public void onAttach(Activity activity) {LifeCycleHooks.attachActivity(this, activity);}
	@Override public void onStart() {LifeCycleHooks.startObserving(this);}
	@Override public void onResume() {J42Utility_FullScreen.restoreSystemUiVisibility(fullScreen.activity);}
	@Override public void onPause() {J42Utility_FullScreen.saveSystemUiVisibility(fullScreen.activity);}
	@Override public void onStop() {LifeCycleHooks.stopObserving(this);}
	/**
	 * dispatcher is static, so one observer's destroy clears it for every FullScreenTask that runs
	 * afterwards.
	 */
	@Override public void onDestroy() {J42Utility_FullScreen.dispatcher = null;}

	public FullScreenObserver(final J42Utility_FullScreen fullScreen) {
		this.fullScreen = fullScreen;
	}
}
