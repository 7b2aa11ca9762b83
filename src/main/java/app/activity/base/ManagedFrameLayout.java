/*
 * A FrameLayout that builds an empty FrameManager at construction and returns it from getManager;
 * MeterSplashActivity uses it as its root view.
 */
package app.activity.base;

import android.content.Context;
import android.widget.FrameLayout;

public class ManagedFrameLayout extends FrameLayout {

	public class FrameManager {}

	public ManagedFrameLayout(Context context) {
		super(context);

	}

	private ManagedFrameLayout getOverlayLayout() {
		return this;
	}

	public FrameManager getManager() {
		return mManager;
	}

	public FrameManager mManager = new FrameManager();
}
