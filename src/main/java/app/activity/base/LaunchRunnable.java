/*
 * Runs the last steps from splash to target as nested callbacks. After a 10 delay it cancels the
 * animations, then calls the subclass hook runAfterDelay. After that come runWithViewsHidden and
 * runBeforeLaunch, and last the target start. Each stage runs only when the stage before it calls
 * back, so a hook that never runs its callback stops the launch.
 */
package app.activity.base;

import android.content.Intent;

import app.keys.ChannelType;
import app.util.TaskUtil;

public class LaunchRunnable implements Runnable {
	public final BaseSplashActivity activity;

	public LaunchRunnable(BaseSplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		TaskUtil.runDelayed(10, new Runnable() {
			@Override
			public void run() {
				// Sets mFinished, so any later scheduleStart call on this splash returns without
				// launching.
				activity.cancelAnimations();
				activity.runAfterDelay(new Runnable() {
					@Override
					public void run() {
						try {
							TaskUtil.runWithViewsHidden(activity, 10, new Runnable() {
								@Override
								public void run() {
									activity.runBeforeLaunch(new Runnable() {
										@Override
										public void run() {
											Class<?> targetActivity = activity.getTargetClass();
											if (targetActivity == null) targetActivity = DefaultActivity.class;
											final Intent activityIntent = new Intent(activity, targetActivity);
											// The NOTIFICATION extra is copied under the enum
											// constant's name; when the incoming intent lacks it,
											// a null extra is put.
											final ChannelType key = ChannelType.NOTIFICATION;
											final Intent intent = activity.getIntent();
											if (intent != null) {
												final String keyString = key.name();
												final String extra = intent.getStringExtra(keyString);
												activityIntent.putExtra(keyString, extra);
											}
											// Request code 0; the splash then finishes, so it does
											// not stay on the back stack.
											activity.startActivityForResult(activityIntent, 0);
											activity.finish();
										}
									});
								}
							});
						} catch (Exception error) {
							// A failure here is only printed, and the target is not started.
							error.printStackTrace();
						}
					}
				});
			}
		});
	}
}
