/*
 * Shows a splash screen with an animated logo, then hands off to the activity that the subclass
 * picks. onCreate first checks Google Play services. If they are usable, startSplash runs at once;
 * otherwise a message dialog appears and startSplash runs when that dialog is dismissed.
 * startSplash builds the layout, works out start values for the scale, translation and fade
 * effects, and then either animates the logo through ViewAnimator or waits mSplashDelayMillis and
 * calls scheduleStart. cancelAnimations sets mFinished, and scheduleStart then returns without
 * launching, so a back press stops a pending timer launch.
 */
package app.activity.base;

import android.animation.Animator;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.Button;
import android.widget.ImageView;

import app.auth.signin.CrashReporter;
import app.ui.dialog.DialogBuilder;
import app.ui.dialog.Localizer;
import app.ui.dialog.ViewAnimator;
import app.util.DeviceUtils;
import app.util.TaskUtil;

import com.symevex.tools.applausemeter.R;

import java.util.Random;

/**
 * Lightweight activity displaying an animated logo splash screen
 * while an application initializes.
 */
public abstract class BaseSplashActivity extends androidx.appcompat.app.AppCompatActivity {

	/**
	 * The activity started at the end of the splash; LaunchRunnable falls back to DefaultActivity
	 * when this returns null.
	 */
	public abstract Class<?> getTargetClass();
	public abstract Drawable getLogoDrawable();
	/**
	 * Called by LaunchRunnable with views hidden; the target activity starts only if the subclass
	 * runs the callback.
	 */
	public abstract void runBeforeLaunch(Runnable callback);
	/**
	 * Called by LaunchRunnable right after cancelAnimations; hiding views and launching go on only
	 * when the callback is run.
	 */
	public abstract void runAfterDelay(Runnable callback);
	/**
	 * Set only by cancelAnimations, which runs on back press and at the start of the launch step;
	 * scheduleStart returns early once it is true.
	 */
	public boolean mFinished = false;
	/**
	 * Zero skips setContentView, so the activity's existing content is searched for the launcher
	 * views.
	 */
	public int mLayoutResId = R.layout.j42_activity_launcher_splash_02;
	public static final int DEFAULT_FLAGS = 0;
	/**
	 * Filled by ViewAnimator.animateViews; each non-null entry is cancelled in cancelAnimations.
	 */
	public ViewPropertyAnimator[] mAnimators = null;
	/**
	 * Set only when launcherImageView is an ImageView; while it stays null, no rotation or random
	 * offset is applied.
	 */
	public ImageView mLogoView = null;
	public SplashState mSplashState = new SplashState();
	/**
	 * Each enabled effect flag adds one to the task count in startSplash; with all three false, a
	 * plain timer replaces the animation.
	 */
	public boolean mAnimateTranslation = true;
	public boolean mAnimateScale = true;
	public boolean mAnimateFade = true;
	/**
	 * False hides both the launcher text and the progress bar.
	 */
	public boolean mShowText = true;
	/**
	 * Used both as the animation duration and as the plain timer's wait.
	 */
	public long mSplashDelayMillis = 3000;

	@Override
	public void onCreate(Bundle savedInstance) {
		// The locale is applied here and again in startSplash, because startSplash can also run
		// later from the dialog's dismiss callback.
		Localizer.getInstance().applyLocale(this);
		super.onCreate(savedInstance);
		int checkError = DeviceUtils.pid;
		final com.google.android.gms.common.GoogleApiAvailability googleApi = com.google.android.gms.common.GoogleApiAvailability.getInstance();
		int resultCode = googleApi.isGooglePlayServicesAvailable(this, com.google.android.gms.common.GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE);
		final boolean status;
		if (resultCode == com.google.android.gms.common.ConnectionResult.SUCCESS) status = true;
		else {
			status = false;
			// Logs the non-success code from the availability check before the problem dialog is
			// built.
			CrashReporter.logCustomMessage("J42UD0706E: Error:" + resultCode);
		}
		if (status) startSplash();
		else {
			// The message is shown on a Button, so tapping the text dismisses the dialog through
			// the click listener below.
			final Button view = new Button(this);
			final String googleServices = Localizer.getInstance().getString(R.string.app_text_unexpected_system_problem);
			final String updateAvailable = Localizer.getInstance().getString(R.string.app_text_update_available);
			final String messageText = googleServices + "\n\n" + updateAvailable + "\n\n" + Localizer.getInstance().getString(R.string.app_text_google_app_missing_q);
			view.setText(messageText);
			final DialogBuilder dialog = new DialogBuilder();
			// The dismiss callback starts the splash for every dismiss reason, so missing services
			// only delay the launch and never block it.
			dialog.showWithSize(this, "", view, 100, ViewGroup.LayoutParams.WRAP_CONTENT, new DialogBuilder.DialogCallback(){
				@Override
				public void onDismiss(DialogBuilder dialog, DialogInterface anInterface, DialogBuilder.DialogCallback.DismissReason dismissReason) {
					dialog.dismissCurrent();
					startSplash();
				}
			});
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismissCurrent();
				}
			});
		}
	}

	public final void startSplash() {
		Localizer.getInstance().applyLocale(this);
		if (mLayoutResId != 0) setContentView(mLayoutResId);
		if (!mShowText) {
			final View launcherTextView = findViewById(R.id.launcherTextView);
			if (launcherTextView != null) launcherTextView.setVisibility(View.GONE);
			final View launcherProgressBar = findViewById(R.id.app_launcher_progress_bar);
			if (launcherProgressBar != null) launcherProgressBar.setVisibility(View.GONE);
		}
		final View launcherView = findViewById(R.id.launcherImageView);
		if (launcherView instanceof ImageView) {
			mLogoView = (ImageView) launcherView;
			// A null logo keeps the image that the layout gives.
			final Drawable logo = getLogoDrawable();
			if (logo != null) mLogoView.setImageDrawable(logo);
		}
		float scaleX = 1f;
		float scaleY = 1f;
		float translationX = 0;
		float translationY = 0;
		int rotation = 0;
		float alpha = 1f;
		final Random random = new Random();
		int tasks = 0;
		if (mLogoView != null) {
			final Drawable shown = mLogoView.getDrawable();
			// getIntrinsicWidth returns -1 when the drawable has no intrinsic size.
			int intrinsicWidth = shown == null ? -1 : shown.getIntrinsicWidth();
			// -1 means no drawable or no intrinsic size, so 150dp is used instead.
			if (intrinsicWidth == -1) intrinsicWidth = DeviceUtils.dpToPx(150);
			rotation = 720;
			// Each offset falls in 1..intrinsicWidth px: with a width of 200, nextInt(200) gives
			// 0..199, so the offset is 200 minus that, 1..200.
			translationX = intrinsicWidth - random.nextInt(intrinsicWidth);
			translationY = intrinsicWidth - random.nextInt(intrinsicWidth);
		}
		// tasks counts the enabled effects. The values set here are the start values handed to
		// ViewAnimator.
		if (mAnimateScale) {
			++tasks;
			scaleX = scaleY = 0.25f;
		}
		if (mAnimateTranslation) {
			++tasks;
		}
		else {
			// Turning off translation also clears the two-turn rotation, since both come from the
			// random start set above.
			rotation = 0;
			translationX = translationY = 0;
		}
		if (mAnimateFade) {
			++tasks;
			alpha = 0f;
		}
		// No effect is enabled, so the timer path ends directly at scheduleStart.
		if (tasks == 0) {
			TaskUtil.runDelayed(mSplashDelayMillis, new Runnable() {
				@Override
				public void run() {
					scheduleStart(BaseSplashActivity.this);
				}
			});
		}
		else {
			final ViewAnimator.AnimationListener listener = new AnimationEndHandler(this);
			// The effects move from these start values to the view's resting state; duration and
			// rotation are passed to animateViews for launcherView.
			ViewAnimator animator = new ViewAnimator(this, 0, alpha, scaleX, scaleY, translationX, translationY, listener);
			mAnimators = animator.animateViews(rotation, ViewAnimator.Direction.CW, mSplashDelayMillis, launcherView);
		}
	}

	@Override
	public void onBackPressed() {
		// Cancelling first sets mFinished, so a timer still pending calls scheduleStart and does
		// nothing.
		cancelAnimations();
		DismissListener.notifyBackPressed();
		super.finishAfterTransition();
	}

	/**
	 * Marks the splash finished, cancels every stored animator and clears the listener on the
	 * logo's animator, so a later end callback finds no listener.
	 */
	public final void cancelAnimations() {
		mFinished = true;
		if (mAnimators != null) for (ViewPropertyAnimator animator : mAnimators) {
			if (animator != null) animator.cancel();
		}
		if (mLogoView != null) {
			mLogoView.animate().setListener(null);
		}
	}

	/**
	 * Hands the end of the logo animation on to scheduleStart.
	 */
	public static class AnimationEndHandler extends ViewAnimator.AnimationListener {
		/**
		 * The splash activity that this listener was created for.
		 */
		public final BaseSplashActivity activity;

		public AnimationEndHandler(BaseSplashActivity activity) {
			this.activity = activity;
		}
	}

	/**
	 * Returns if the splash is finished. Otherwise it runs LaunchRunnable through
	 * runWithViewsHidden with 10; an exception is only printed, and no launch follows.
	 */
	public static void scheduleStart(final BaseSplashActivity splash) {
		if (splash.mFinished) return;
		try {
			TaskUtil.runWithViewsHidden(splash, 10, new LaunchRunnable(splash));
		}
		catch (Exception error) {
			//noinspection CallToPrintStackTrace
			error.printStackTrace();
		}
	}

	public class SplashState {
		public SplashState() {}
	}
}
