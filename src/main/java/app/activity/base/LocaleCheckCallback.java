/*
 * One link of a Converter chain that takes a Boolean. When the input is true, it reads a
 * remote-config feature flag. If the flag is on, it records NLS and display diagnostics as string
 * counters; either way it then compares appVersion with the remotely expected version and, if the
 * app is older, shows an update toast and fades in the status view. The same input is always
 * passed on to next. A null input throws NullPointerException on unboxing, and a non-Boolean input
 * throws ClassCastException.
 */
package app.activity.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import app.analytics.AnalyticsHelper;
import app.auth.signin.RemoteConfigHelper;
import app.diagnostics.DebugLogger;
import app.runtime.ThrottleException;
import app.runtime.Converter;
import app.ui.dialog.EventCounter;
import app.ui.dialog.Localizer;
import app.util.DeviceUtils;
import app.util.TaskUtil;
import app.util.ToastUtil;
import ui.toggle.render.ToggleController;

import com.symevex.android42.application.J42ApplicationMain_DATA;
import com.symevex.android42.types.android.J42TextView;
import com.symevex.tools.applausemeter.R;

import java.lang.reflect.Field;
import java.util.Locale;

public class LocaleCheckCallback implements Converter {
	public final Context context;
	public final int appVersion;
	/**
	 * Receives the same Boolean after this step, including false.
	 */
	public final Converter next;
	public final BaseActivity.ActivityDelegate delegate;
	/**
	 * Null skips the update toast, but the status view is still shown.
	 */
	public final Drawable icon;
	public final int titleResId;
	/**
	 * Faded in when an update is due and faded out later by FadeInRunnable; null skips both.
	 */
	public final TextView statusView;

	public LocaleCheckCallback(BaseActivity.ActivityDelegate delegate, Context context,
				int appVersion, Drawable icon, int titleResId, TextView statusView, Converter next) {
		this.delegate = delegate;
		this.context = context;
		this.appVersion = appVersion;
		this.icon = icon;
		this.titleResId = titleResId;
		this.statusView = statusView;
		this.next = next;
	}

	@Override
	public Object convert(Object input) {
		final boolean doNlsTest = (Boolean) input;
		if (doNlsTest) {
			final J42ApplicationMain_DATA.ConfigDefault nlsTestKey = J42ApplicationMain_DATA.ConfigDefault.FEATURE_TEST_NLS;
			final String key = nlsTestKey.name();
			boolean doNlsBoolean = false;
			// Each break leaves the block before the defaults fallback, so that fallback runs only
			// when remote config is not initialized.
			domain: {
				try {
					// With a live config the flag comes from it; a null config leaves the flag
					// false.
					if (RemoteConfigHelper.initialized) {
						final com.google.firebase.remoteconfig.FirebaseRemoteConfig config = RemoteConfigHelper.getRemoteConfig();
						if (config != null) {
							doNlsBoolean = config.getBoolean(key);
						}
						break domain;
					}
				} catch (Exception error) {
					DebugLogger.logException(error);
					break domain;
				}
				// Remote config not initialized: fall back to the defaults
				try {
					final Object defaultObject = RemoteConfigHelper.remoteDefaults.get(key);
					String defaultString = "" + defaultObject;
					// Boolean.parseBoolean gives true only for "true" in any case; anything else,
					// or an exception, leaves the flag false.
					doNlsBoolean = Boolean.parseBoolean(RemoteConfigHelper.getString(nlsTestKey));
				} catch (Exception ignored) {}
			}
			final String nlsMessage = "J42RC0671D: RemoteKey:" + key + " " + doNlsBoolean;
			DebugLogger.logToCrashlytics(nlsMessage);
			if (doNlsBoolean) {
				final StringBuffer sb = new StringBuffer();
				try {
					final Localizer localizer = delegate.strings;
					final Context context = this.context;
					final J42ApplicationMain_DATA appData = delegate.appData;
					final EventCounter counter = EventCounter.getInstance();
					Locale defaultLocale = Locale.getDefault();
					String localizedValue = "Missing NLS";
					{
						// The local is replaced by a copy, so setLocale leaves the localizer's shared
						// englishConfig English.
						Configuration config = localizer.englishConfig;
						if (config != null) {
							config = new Configuration(config);
							config.setLocale(defaultLocale);
							Context confContext = context.createConfigurationContext(config);
							if (confContext != null) {
								Resources resources = confContext.getResources();
								if (resources != null) localizedValue = resources.getString(R.string.app_text_welcome);
							}
						}
						// For a de_DE default locale this is "[de-DE]:" followed by the resolved
						// welcome text.
						String counterString = "[" + defaultLocale.getLanguage() + "-" + defaultLocale.getCountry() + "]:" + localizedValue;
						if (counter != null) {
							String counterStringS = "NLS_TEST_DEV1_" + defaultLocale.toString();
							counter.incrementStringCounter(appData, counterStringS, counterString);
						}
					}
					{
						// The same welcome text, taken this time through the localizer's own
						// locale.
						String helloStringS = localizer.getString(R.string.app_text_welcome);
						String counterString = "[" + defaultLocale.getLanguage() + "-" + defaultLocale.getCountry() + "]:" + helloStringS;
						if (counter != null) {
							String counterStringS = "NLS_TEST_DEV2_" + localizer.getLocale(context).toString();
							counter.incrementStringCounter(appData, counterStringS, counterString);
						}
						if (counter != null) {
							final String counterStringS = "NLS_TEST_PASS_" + defaultLocale.toString() + "/" + localizer.getLocale(context).toString();
							// Records "true" or "false" under a key naming both locales, telling
							// whether the two lookups agree.
							final String counterString2 = "" + helloStringS.equals(localizedValue);
							counter.incrementStringCounter(appData, counterStringS, counterString2);
						}
					}
					{
						// Screen size in px, dp and sp, recorded under the localizer's locale.
						String displayString = "PX:(" + DeviceUtils.getScreenSizePx(context).toPaddedString();
						displayString += ") DP:(" + DeviceUtils.getScreenSizeDp(context).toPaddedString();
						displayString += ") SP:(" + DeviceUtils.getScreenSizeSp(context).toPaddedString() + ")";
						if (counter != null) {
							final String counterStringS = "NLS_TEST_DSPL_" + localizer.getLocale(context).toString();
							counter.incrementStringCounter(appData, counterStringS, displayString);
						}
					}
					// NLS language test, OS category
					if (counter != null) {
						try {
							final String keyType = "NLS_OS_VERSION";
							// Each VERSION_CODES field is read as a static int (the object
							// argument is ignored); a field that can't be read stays -1. The first
							// field equal to SDK_INT wins.
							Field[] fieldList = Build.VERSION_CODES.class.getFields();
							boolean found = false;
							for (Field field : fieldList) {
								String fieldName = field.getName();
								int fieldInt = -1;
								try {
									fieldInt = field.getInt(new Object());
								} catch (Exception ignored) {}
								if (fieldInt == Build.VERSION.SDK_INT) {
									String stringValue = fieldName + "_" + Build.VERSION.SDK_INT + "_" + Build.VERSION.RELEASE;
									counter.incrementStringCounter(appData, keyType, stringValue);
									// A recorded value looks like NAME_33_13, built from field name, SDK_INT
									// and RELEASE.
									found = true;
									break;
								}

							}
							// No field matched SDK_INT, so "Unknown" is recorded.
							if (!found) {
								counter.incrementStringCounter(appData, keyType, "Unknown");
							}
						} catch (Exception error) {
							counter.incrementStringCounter(appData, "NLS_OS_VERSION", "Unknown");
						}
					}
					final String message = sb.toString();
				} catch (Exception error) {
					try {
						DebugLogger.logException(new ThrottleException("J42HN0283E: NLS test error.", error));
					} catch (Exception logError) {
						DebugLogger.logException("J42HN0398E:", logError);
					}
				}
			}
			// Runs whenever the input was true, whether or not the NLS flag was on.
			final long expectedVersion = RemoteConfigHelper.getLong(J42ApplicationMain_DATA.ConfigDefault.CURRENT_VERSION);
			final String versionString = "J42AM1957D: Version actual:" + appVersion + " expected:" + expectedVersion;
			DebugLogger.logToCrashlytics(versionString);
			// For example, appVersion 41 with an expected 42 shows the prompts; 42 or higher shows
			// nothing.
			if (appVersion < expectedVersion) {
				if (icon != null) {
					final Localizer localizer = Localizer.getInstance();
					// A centered long toast with the app title and the update text.
					ToastUtil.showCustomToast(context, Gravity.CENTER, icon, localizer.getString(titleResId),
							localizer.getString(R.string.app_text_update_available), Toast.LENGTH_LONG, 80, 0xFF373538, null);
				}
				try {
					// A J42TextView also gets a border and a pale background through its toggle
					// state; any view starts at alpha 0 and fades in with 10 and 1000.
					if (statusView instanceof J42TextView) {
						final J42TextView statusView = (J42TextView) LocaleCheckCallback.this.statusView;
						final ToggleController.ToggleState state = statusView.getManager().state;
						state.showBorder = true;
						state.backgroundColor = 0xFFFFFFCB;
						statusView.setAlpha(0.f);
						AnalyticsHelper.fadeInAfter((Activity) LocaleCheckCallback.this.context, 10, 1000, statusView, null);
					}
					else if (statusView != null) {
						statusView.setAlpha(0.f);
						AnalyticsHelper.fadeInAfter((Activity) LocaleCheckCallback.this.context, 10, 1000, statusView, null);
					}
					if (statusView != null) {
						// After 5000 FadeInRunnable fades the status view out again.
						TaskUtil.scheduleTask(5000, new FadeInRunnable(LocaleCheckCallback.this));
					}
				} catch (Exception error) {
					DebugLogger.logException("J42MA0284E:", error);
				}
			}
		}
		if (next != null) next.convert(doNlsTest);
		return null;
	}
}
