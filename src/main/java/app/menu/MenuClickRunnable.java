/*
 * Handles one menu selection. It first clears the views under the settings panel's parent, then
 * compares the chosen MenuItem against the HintView items held in the display state's menu
 * configuration. A match does one of these: hands an action wrapping the display state to that
 * item's hint, re-enables hints, opens a notice dialog with a help listener, shows developer
 * messages, or calls the configured GDPR converter. Every branch except the action-hint ones first
 * logs a click event. Apart from that chain, a selection whose id equals the settings item's id
 * shows the settings panel inside a section dialog.
 */
package app.menu;

import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.activity.base.AppHelpListener;
import app.activity.base.BaseActivity;
import app.activity.base.ColorToggle;
import app.activity.base.DebugCrash;
import app.activity.base.DeveloperPageHelpListener;
import app.activity.base.DeviceInfoLauncher;
import app.activity.base.FatalDebugCrash;
import app.activity.base.FeedbackHelpListener;
import app.activity.base.FullScreenActivity;
import app.activity.base.FullScreenNotched;
import app.activity.base.RatingHelpListener;
import app.activity.base.SoundHelpListener;
import app.activity.base.TtsHelpListener;
import app.applause.ui.NoOpTask;
import app.applause.ui.RecordingSession;
import app.runtime.Converter;
import app.diagnostics.DebugLogger;
import app.toolbar.HintView;
import app.ui.dialog.DialogBuilder;
import app.ui.dialog.Localizer;
import app.ui.dialog.MenuBuilder;
import app.util.ViewRemover;
import app.util.ViewUtil;

import com.symevex.android42.application.J42ApplicationMain_DATA;
import com.symevex.tools.applausemeter.ActivityMain;
import com.symevex.tools.applausemeter.R;

import java.util.Collections;
import java.util.Objects;

public class MenuClickRunnable implements Runnable {
    public final SettingsScreen holder;
    public final ActivityMain activity;
    /**
     * session and its state are used only when the settings item is chosen while colorToggled is
     * set.
     */
    public final RecordingSession session;
    public final J42ApplicationMain_DATA appData;
    /**
     * The chain compares menuItem by reference with each HintView's menuItem, but the settings
     * check compares it by item id.
     */
    public final MenuItem menuItem;

    public MenuClickRunnable(
            final SettingsScreen holder,
            final ActivityMain activity,
            final RecordingSession session,
            final J42ApplicationMain_DATA appData, final MenuItem menuItem) {
        this.holder = holder;
        this.activity = activity;
        this.session = session;
        this.appData = appData;
        this.menuItem = menuItem;
    }

    @Override
    public void run() {
        Runnable action;
        ViewGroup view;

        // Remove the views below the settings panel's parent
        view = holder.binding.panel;

        // The clearing happens before the item is examined, so it runs for every selection,
        // including one that matches no branch at all.
        view = (ViewGroup) view.getParent();
        ViewUtil.forEachView(activity, View.class, view, new ViewRemover());

        FullScreenActivity.DisplayState state = activity.displayState;
        // text starts as the app name. Most help branches overwrite it with a dialog title. The
        // feedback branch keeps its title in a separate variable, so FeedbackHelpListener still
        // receives the app name.
        String text = activity.resources.getString(R.string.app_name);

        // Every notice dialog opened below gets this same dismiss reason.
        DialogBuilder.DialogCallback.DismissReason dismissReason = DialogBuilder.DialogCallback.DismissReason.ENABLE_NOW_LATER;
        // A null configuration skips the whole item chain; only the settings check after it still
        // runs.
        MenuBuilder.MenuConfig menuConfig = state.menuConfig;
        // Handle the selected item
        if (menuConfig != null) {

            // Each else-if reassigns hintView inside its own condition and matches by reference.
            // The first configured item whose menuItem is the selected one wins, and later
            // branches are not tested. An item left null in the config is skipped.
            HintView hintView = menuConfig.crashItem;
            if (hintView != null && menuItem == hintView.menuItem) {
                // The crash, fatal crash, device info, color and notched branches build an action
                // around the display state and give it to the matched item's showHint, rather than
                // running it here.
                action = new DebugCrash(state);
                hintView.showHint(action);

            } else if ((hintView = menuConfig.fatalCrashItem) != null && menuItem == hintView.menuItem) {
                action = new FatalDebugCrash(state);
                hintView.showHint(action);

            } else if ((hintView = menuConfig.deviceInfoItem) != null && menuItem == hintView.menuItem) {
                action = new DeviceInfoLauncher(state);
                hintView.showHint(action);

            } else if ((hintView = menuConfig.colorItem) != null && menuItem == hintView.menuItem) {
                action = new ColorToggle(state);
                hintView.showHint(action);

            } else if ((hintView = menuConfig.notchedItem) != null && menuItem == hintView.menuItem) {
                action = new FullScreenNotched(state);
                hintView.showHint(action);

            } else if ((hintView = menuConfig.resetHintsItem) != null && menuItem == hintView.menuItem) {
                FullScreenActivity fullScreen = state.activity;
                // "Enable Hints"
                BaseActivity.ActivityDelegate delegate = fullScreen.delegate;
                BaseActivity activity = delegate.activity;
                // The event is logged before hints are re-enabled, and this item opens no dialog.
                activity.eventCounter.logUserEvent(activity, delegate.appData, "CLK_ENABLE_HINTS");
                fullScreen.enableHints();

            } else if ((hintView = menuConfig.appSettingsItem) != null && menuItem == hintView.menuItem) {
                FullScreenActivity fullScreen = state.activity;
                // "App Settings"
                BaseActivity.ActivityDelegate delegate = fullScreen.delegate;
                BaseActivity activity = delegate.activity;
                activity.eventCounter.logUserEvent(activity, delegate.appData, "CLK_HELP_APP");
                Objects.requireNonNull(fullScreen);
                // In every help branch, an exception thrown while loading the strings or showing
                // the dialog is logged with a branch-specific code and swallowed, so run still
                // returns normally.
                try {
                    text = fullScreen.resources.getString(R.string.j42_app_device_application_settings_permission_title);
                    String text2 = fullScreen.resources.getString(R.string.app_text_app_device_application_settings_permission);
                    // The help listener receives both the activity and the matched hintView.
                    AppHelpListener appHelpListener = new AppHelpListener(fullScreen, hintView);
                    // In each help branch the dialog icon is set on the Localizer instance right
                    // before showNoticeDialog is called.
                    Localizer.getInstance().setDialogIcon(R.drawable.logo_java42_050x050);
                    // The app, sound and TTS settings dialogs all pass the same dialog id string;
                    // the rating, developer page and feedback dialogs each pass their own.
                    fullScreen.helpDialog.showNoticeDialog(fullScreen, "J42MO0565", dismissReason,
                            text, text2, appHelpListener);
                }
                catch (Exception e) {
                    DebugLogger.logException("J42MO0532E: AppSettings", e);
                }
            } else if ((hintView = menuConfig.soundSettingsItem) != null && menuItem == hintView.menuItem) {
                FullScreenActivity fullScreen = state.activity;
                // "Sound Settings"
                BaseActivity.ActivityDelegate delegate = fullScreen.delegate;
                BaseActivity activity = delegate.activity;
                activity.eventCounter.logUserEvent(activity, delegate.appData, "CLK_HELP_SOUND");
                Objects.requireNonNull(fullScreen);
                try {
                    text = fullScreen.resources.getString(R.string.j42_app_device_sound_settings_permission_title);
                    String text2 = fullScreen.resources.getString(R.string.app_text_app_device_sound_settings_permission);
                    SoundHelpListener soundHelpListener = new SoundHelpListener(fullScreen, hintView);
                    Localizer.getInstance().setDialogIcon(R.drawable.logo_java42_050x050);
                    fullScreen.helpDialog.showNoticeDialog(fullScreen, "J42MO0565", dismissReason, text, text2, soundHelpListener);
                }
                catch (Exception e) {
                    DebugLogger.logException("J42MO0673E: Sound Settings", e);
                }
            } else if ((hintView = menuConfig.ttsSettingsItem) != null && menuItem == hintView.menuItem) {
                FullScreenActivity fullScreen = state.activity;
                // "TTS Settings"
                BaseActivity.ActivityDelegate delegate = fullScreen.delegate;
                BaseActivity activity = delegate.activity;
                activity.eventCounter.logUserEvent(activity, delegate.appData, "CLK_HELP_TTS");
                Objects.requireNonNull(fullScreen);
                try {
                    text = fullScreen.resources.getString(R.string.j42_app_device_tts_settings_permission_title);
                    String text2 = fullScreen.resources.getString(R.string.app_text_device_tts_settings_permission);
                    TtsHelpListener ttsHelpListener = new TtsHelpListener(fullScreen, hintView);
                    Localizer.getInstance().setDialogIcon(R.drawable.logo_java42_050x050);
                    fullScreen.helpDialog.showNoticeDialog(fullScreen, "J42MO0565", dismissReason, text, text2, ttsHelpListener);
                }
                catch (Exception e) {
                    DebugLogger.logException("J42MO0730E: TTS Settings", e);
                }
            } else if ((hintView = menuConfig.ratingItem) != null && menuItem == hintView.menuItem) {
                FullScreenActivity fullScreen = state.activity;
                // "Your Rating"
                BaseActivity.ActivityDelegate delegate = fullScreen.delegate;
                BaseActivity activity = delegate.activity;
                activity.eventCounter.logUserEvent(activity, delegate.appData, "CLK_HELP_RATING");
                Objects.requireNonNull(fullScreen);
                try {
                    text = fullScreen.resources.getString(R.string.j42_your_rating_permission_title);
                    String text2 = fullScreen.resources.getString(R.string.app_text_your_rating_permission);
                    // The rating link names this app's own package.
                    String appLink = new StringBuilder().append("https://play.google.com/store/apps/details?id=")
                            .append(fullScreen.getPackageName()).toString();
                    // The link is built from the running package name, so it follows whichever
                    // package this code runs in.
                    RatingHelpListener helpListener = new RatingHelpListener(fullScreen, appLink, hintView);
                    Localizer.getInstance().setDialogIcon(R.drawable.logo_java42_050x050);
                    fullScreen.helpDialog.showNoticeDialog(fullScreen, "J42MO0319", dismissReason, text, text2, helpListener);
                }
                catch (Exception e) {
                    DebugLogger.logException("J42MO0358E: Your Rating", e);
                }
            } else if ((hintView = menuConfig.developerPageItem) != null && menuItem == hintView.menuItem) {
                FullScreenActivity fullScreen = state.activity;
                // "Developer page"
                BaseActivity.ActivityDelegate delegate = fullScreen.delegate;
                BaseActivity activity = delegate.activity;
                activity.eventCounter.logUserEvent(activity, delegate.appData, "CLK_HELP_J42MOBILE");
                Objects.requireNonNull(fullScreen);
                try {
                    text = fullScreen.resources.getString(R.string.j42_java42_mobile_permission_title);
                    String text2 = fullScreen.resources.getString(R.string.app_text_java42_mobile_permission);
                    // Unlike the rating branch, this link is a fixed string and does not depend on
                    // the package name.
                    DeveloperPageHelpListener helpListener = new DeveloperPageHelpListener(
                            fullScreen,
                            "https://play.google.com/store/apps/developer?id=Example+Developer",
                            hintView);
                    Localizer.getInstance().setDialogIcon(R.drawable.logo_java42_050x050);
                    fullScreen.helpDialog.showNoticeDialog(fullScreen, "J42MO0378", dismissReason, text, text2, helpListener);
                }
                catch (Exception e) {
                    DebugLogger.logException("J42MO0416E: Java42 Mobile", e);
                }
            } else if ((hintView = menuConfig.feedbackItem) != null && menuItem == hintView.menuItem) {
                FullScreenActivity fullScreen = state.activity;
                // "Feedback"
                BaseActivity.ActivityDelegate delegate = fullScreen.delegate;
                BaseActivity activity = delegate.activity;
                activity.eventCounter.logUserEvent(activity, delegate.appData, "CLK_HELP_FEEDBACK");
                Objects.requireNonNull(fullScreen);
                try {
                    String title = fullScreen.resources.getString(R.string.j42_feedback_permission_title);
                    String text2 = fullScreen.resources.getString(R.string.app_text_feedback_permission);
                    // text still holds the app name read at the start of run, and the version
                    // label passed next is a fixed literal.
                    FeedbackHelpListener helpListener = new FeedbackHelpListener(fullScreen, text,
                            "v" + "10.21.08.28", hintView);
                    Localizer.getInstance().setDialogIcon(R.drawable.logo_java42_050x050);
                    fullScreen.helpDialog.showNoticeDialog(fullScreen, "J42MO0498", dismissReason, title, text2, helpListener);
                }
                catch (Exception e) {
                    DebugLogger.logException("J42MO0543E: Feedback", e);
                }
            } else if ((hintView = menuConfig.developerMessagesItem) != null && menuItem == hintView.menuItem) {
                HintView helpItem = menuConfig.helpItem;
                FullScreenActivity fullScreen = state.activity;
                // "Developer Messages"
                BaseActivity.ActivityDelegate delegate = fullScreen.delegate;
                BaseActivity activity = delegate.activity;
                activity.eventCounter.logUserEvent(activity, delegate.appData, "CLK_HELP_DEV_MESSAGES");
                // Developer messages are shown with helpItem, not the developerMessagesItem view that matched.
                state.activity.showDeveloperMessages(helpItem);
            } else if ((hintView = state.menuConfig.gdprItem) != null && menuItem == hintView.menuItem) {
                // "EEA/UK GDPR"
                BaseActivity.ActivityDelegate delegate = state.activity.delegate;
                BaseActivity activity = delegate.activity;
                activity.eventCounter.logUserEvent(activity, delegate.appData, "CLK_EEA_UK_GDPR");
                // The converter comes from state.menuConfig, the same object already checked for
                // null. It is called with TRUE and its return value is discarded; when it is
                // missing, this branch only logs the event.
                Converter<Void, Boolean> result = state.menuConfig.result;
                if (result != null) {
                    result.convert(Boolean.TRUE);
                }
            }
        }
        // This check runs after the chain and apart from it, even when menuConfig is null. It
        // compares item ids rather than references, and once settingsItem is set its menuItem must
        // be non-null.
        if ((holder.settingsItem != null && menuItem.getItemId() == holder.settingsItem.menuItem.getItemId())) {
            if (holder.commonActivity.colorToggled) {
                // With colorToggled set, measuring is started for the session and its current
                // state, with a NoOpTask, before the dialog opens.
                holder.commonActivity.startMeasuring(activity, session, session.state, new NoOpTask(holder.commonActivity));
            }
            DialogBuilder dialog = new DialogBuilder();
            // This is the same panel whose parent's children were cleared at the start of run. It
            // is the only non-null entry among the three single-element lists passed to
            // showSectionDialog, and the listener closes the dialog's current content on dismiss.
            FrameLayout settingsView = holder.binding.panel;
            // dismisses the dialog once it reports back
            DismissDialogListener listener = new DismissDialogListener(holder);

            // show the settings screen as a dialog
            dialog.showSectionDialog(activity, "J42MH0153", Collections.singletonList(null),
                    Collections.singletonList(settingsView), Collections.singletonList(null), 90, false, listener);
        }
    }
}
