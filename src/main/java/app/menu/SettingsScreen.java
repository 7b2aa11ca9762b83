/*
 * Builds the settings panel and the options menu for the main activity. The constructor inflates
 * the settings layout, binds its five button rows and gives each button a handler. Each handler
 * flips the button's LED, stores the new value under a Setting name in the app data and calls
 * refresh. refresh reads all five stored values back and sets each button's label and LED state
 * and the visibility of the matching views on the main screen. populateMenu separately fills the
 * options menu from the shared menuConfig, adding a Settings entry and a Help popup.
 */
package app.menu;

import android.app.Application;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupMenu;

import app.activity.base.DataApplication;
import app.activity.base.FullScreenActivity;
import app.ads.consent.ConsentManager;
import app.diagnostics.DebugLogger;
import app.publish.view.ButtonRowViews;
import app.publish.view.MainViews;
import app.publish.view.PanelViews;
import app.runtime.Converter;
import app.toolbar.CompatPopupMenu;
import app.toolbar.HintView;
import app.ui.dialog.LayoutBuilder;
import app.ui.dialog.Localizer;
import app.ui.dialog.MenuBuilder;
import app.util.TaskUtil;
import app.util.ViewEffects;

import com.symevex.android42.application.J42ApplicationMain_DATA;
import com.symevex.android42.types.android.J42Button_LED;
import com.symevex.android42.utility.J42Utility_FullScreen;
import com.symevex.tools.applausemeter.ActivityMain;
import com.symevex.tools.applausemeter.R;
import com.symevex.tools.applausemeter.vumeter.ActivityMainCommon;

import java.util.Objects;

public class SettingsScreen {

    /**
     * Passed together with the first refresh to TaskUtil.runWithViewsHidden at the end of the
     * constructor.
     */
    private static final long UPDATE_INTERVAL_MS = 1000L;

    public final MainViews presenter;
    public final ActivityMainCommon commonActivity;
    /**
     * Assigned only after all five rows are found. refresh and the click handlers dereference it,
     * so refresh must not run before construction has succeeded.
     */
    public PanelViews binding;
    /**
     * One config object is reused for every menu build. populateMenu rewrites its flags and item
     * fields and also hands it to the activity's display state.
     */
    public MenuBuilder.MenuConfig menuConfig = new MenuBuilder.MenuConfig();
    /**
     * Set by SettingsListener.onBind during each populateMenu call and replaced on the next call.
     * It stays null until a menu build reaches that step.
     */
    public HintView settingsItem;

    /**
     * Fills the options menu from menuConfig. Flags are written first and read afterwards by the
     * builder steps, so a flag changed later affects only the next call. Item creation is inside a
     * try, and items added before an exception stay in the menu.
     */
    public void populateMenu(ActivityMain activity, J42ApplicationMain_DATA appData, Menu menu) {
        Drawable iconDrawable;
        CompatPopupMenu popup;
        MenuBuilder itemBuilder;
        FullScreenActivity.DisplayState state;
        MenuBuilder.MenuConfig config;

        // The returned instances are discarded. Localizer is looked up again further down, where
        // it is used.
        Localizer.getInstance();
        LayoutBuilder.getInstance(activity);

        // config is the menuConfig field itself, so these writes persist between calls and are seen
        // by anything else holding menuConfig.
        config = this.menuConfig;
        config.showDeveloperMessages = true;
        config.showFeedback = true;
        config.showResetHints = true;
        config.showAppSettings = true;

        Objects.requireNonNull(config);
        config.showRating = true;
        config.showDeveloperPage = true;
        // With these two set false, the Color check and the Debug block further down are skipped
        // on this call.
        config.showColor = false;
        config.visibleFlag1 = false;

        // Loaded on every call. The Help entry uses it and falls back to the outline help drawable
        // only when this is null.
        config.icon = activity.resources.loadDrawable(R.drawable.shape_help_24dp);
        // Style value passed to createLedMenuItem for the Help entry; the Debug entry passes 0
        // instead.
        config.style = 3;
        // The request must be a Boolean. requestConsent is called for this activity and appData
        // only when the request is true and the app's end-user consent handler is a
        // ConsentManager. The converter always returns null.
        config.result = new Converter() {
            @Override
            public Object convert(Object request) {
                ConsentManager consentManager;
                if ((Boolean) request && appData.getEndUserConsentHandler() instanceof ConsentManager) {
                    consentManager = (ConsentManager) appData.getEndUserConsentHandler();
                    consentManager.requestConsent(activity, appData, true, false, null);
                }
                return null;
            }
        };
        config.showGdpr = true;
        // It must be a SettingsListener, because the bind step inside the try casts
        // config.listener to that class.
        config.listener = new SettingsListener();

        // Checked outside the try, so a null display state throws before any item is added and is
        // not logged under the menu's error tag.
        state = activity.displayState;
        Objects.requireNonNull(state);

        try {
            // The builder gets the data registered on the Application, which need not be the
            // appData parameter that the consent handler uses.
            Application application = state.activity.getApplication();
            J42ApplicationMain_DATA applicationData = DataApplication.getData(application);
            itemBuilder = new MenuBuilder(state.activity, applicationData, menu);
            // From here the display state and this object share one config, so item fields written
            // below can be seen through either of them.
            state.menuConfig = config;
            // Runs before any other item is created, so Settings is the first entry this method
            // adds.
            MenuBuilder.MenuListener listener = config.listener;
            if (listener != null) {
                ((SettingsListener) listener).onBind(itemBuilder);
            }

            // Debug and crash entries are only offered before these fixed points in time.
            long now2 = System.currentTimeMillis();
            // Each flag is true while the current time is below its constant. The second constant
            // is the smaller one, so expired2m being true implies expired24h is true as well.
            boolean expired24h = now2 < 1630286780676L;
            long now = System.currentTimeMillis();
            boolean expired2m = now < 1630200440676L;
            // The block needs both the later time limit and visibleFlag1, which is set false
            // above.
            if (expired24h && config.visibleFlag1) {
                if (expired2m) {
                    DebugLogger.logPlain("*****************************************");
                    DebugLogger.logPlain("** DEV INFO menu active for 24 hours   **");
                    DebugLogger.logPlain("*****************************************");
                }
                Localizer lz = Localizer.getInstance();
                Drawable debugIcon = lz.loadDrawable(R.drawable.ic_bug_report_black_24dp);
                config.debugItem = itemBuilder.createLedMenuItem("Debug", debugIcon, 0);
                CompatPopupMenu dPopup = itemBuilder.createPopupMenu(config.debugItem.menuItem, true);
                // visibleFlag4, visibleFlag2 and visibleFlag3 are not written in this method, so
                // these entries depend on values menuConfig already holds.
                if (config.visibleFlag4) {
                    config.deviceInfoItem = itemBuilder.addMenuItemWithLabel(dPopup, "Device Info");
                }
                if (expired2m) {
                    if (expired2m) {
                        DebugLogger.logPlain("*****************************************");
                        DebugLogger.logPlain("** CRASH menu active for 2 minutes     **");
                        DebugLogger.logPlain("*****************************************");
                    }

                    if (config.visibleFlag2) {
                        config.crashItem = itemBuilder.addMenuItemWithLabel(dPopup, "Crash Non-Fatal");
                    }
                    if (config.visibleFlag3) {
                        config.fatalCrashItem = itemBuilder.addMenuItemWithLabel(dPopup, "Crash Fatal");
                    }
                }
            }
            if (config.showColor) {
                HintView colorMenuItem = itemBuilder.createMenuItem("Color", R.drawable.rgb_color_gun_64x64_a, 5);
                config.colorItem = colorMenuItem;
                colorMenuItem.hintId = -31325822;
                colorMenuItem.primaryTextRes = R.string.app_hint_color_set_title;
                colorMenuItem.secondaryTextRes = R.string.app_hint_color_set_text;
            }
            // showHelp is not written in this method, so the Help entry depends on the value
            // menuConfig already holds.
            if (config.showHelp) {
                // Entries go into the popup in the order of the checks below. All seven of their
                // flags are set true above, so when showHelp is true the popup gets all seven
                // entries.
                iconDrawable = config.icon;
                if (iconDrawable == null) {
                    Localizer localizer = Localizer.getInstance();
                    iconDrawable = localizer.loadDrawable(R.drawable.ic_help_outline_black_24dp);
                }
                // Created with config.style, which is 3 as written above. It holds the popup that
                // every following entry goes into.
                config.helpItem = itemBuilder.createLedMenuItem("Help", iconDrawable, config.style);
                popup = itemBuilder.createPopupMenu(config.helpItem.menuItem, true);
                // Kept in config so the dismiss listener after the try can find it.
                config.popup = popup;
                if (config.showDeveloperMessages) {
                    config.developerMessagesItem = itemBuilder.addMenuItem(popup, R.string.app_text_developer_messages);
                    // The developer messages entry is added hidden. The gate's latch is counted
                    // down only after the item exists, so whatever waits on that gate resumes with
                    // config.developerMessagesItem already set.
                    config.developerMessagesItem.menuItem.setVisible(false);
                    config.developerMessagesItem.setMenuIconResource(state.activity, R.drawable.ic_message_black_24dp);
                    state.activity.delegate.appData.developerMessagesThreadGate.latch.countDown();
                }
                if (config.showFeedback) {
                    config.feedbackItem = itemBuilder.addMenuItem(popup, R.string.app_text_feedback);
                    config.feedbackItem.setMenuIconResource(state.activity, R.drawable.ic_email_black_24dp);
                }
                if (config.showResetHints) {
                    config.resetHintsItem = itemBuilder.addMenuItem(popup, R.string.app_text_reset_hints);
                    config.resetHintsItem.setMenuIconResource(state.activity, R.drawable.ic_extension_black_24dp);
                }
                if (config.showAppSettings) {
                    config.appSettingsItem = itemBuilder.addMenuItem(popup, R.string.app_text_device_app_settings);
                    config.appSettingsItem.setMenuIconResource(state.activity, R.drawable.ic_settings_black_24dp);
                }
                if (config.showRating) {
                    config.ratingItem = itemBuilder.addMenuItem(popup, R.string.app_text_your_rating);
                    config.ratingItem.setMenuIconResource(state.activity, R.drawable.ic_rate_review_black_24dp);
                }
                if (config.showDeveloperPage) {
                    config.developerPageItem = itemBuilder.addMenuItem(popup, R.string.app_text_java42_mobile);
                    config.developerPageItem.setMenuIconResource(state.activity, R.drawable.logo_java42_bw_034x034_01);
                }
                if (config.showGdpr) {
                    config.gdprItem = itemBuilder.addMenuItem(popup, R.string.app_text_eea_uk_gdpr_policy);
                    // Uses the same icon as the developer page entry.
                    config.gdprItem.setMenuIconResource(state.activity, R.drawable.logo_java42_bw_034x034_01);
                }
            }

        } catch (Exception e) {
            DebugLogger.logException("J42MO0562E:", e);
        }
        PopupMenu helpPopup;
        // Read from the field rather than from this call's work. config.popup is only written when
        // the Help block runs, so a popup left from an earlier call can be returned here and gets
        // a new dismiss listener.
        helpPopup = menuConfig.popup;
        if (helpPopup != null) {
            helpPopup.setOnDismissListener(new PopupMenu.OnDismissListener() {
                @Override
                public void onDismiss(PopupMenu dismissedMenu) {
                    // After the Help popup closes, full-screen mode is requested again for the
                    // activity through the delayed helper.
                    J42Utility_FullScreen.setFullScreenDelayed(activity, true, J42Utility_FullScreen.ProtectMode.PROTECT_BOTH, null, null);
                }
            });
        }
    }

    public SettingsScreen(ActivityMain activity, ActivityMainCommon activityMainCommon, MainViews presenter, J42ApplicationMain_DATA appData) {
        this.commonActivity = activityMainCommon;
        this.presenter = presenter;
        View root = activity.getLayoutInflater().inflate(R.layout.settings, null, false);
        // The five rows are looked up in a fixed order: audio shaper, CPU usage, fun level, meter,
        // mic gain. i holds the id of the latest lookup, so a missing view falls through to the
        // throw that names that id. For example, a missing fun-level row throws with the resource
        // name of appSettingShowFunLevel, and the rows already bound are dropped.
        int i = R.id.appSettingAudioShaper;
        View audioShaper = root.findViewById(i);
        if (audioShaper != null) {
            ButtonRowViews audioRow = ButtonRowViews.bind(audioShaper);
            i = R.id.appSettingShowCpuUsage;
            View cpu = root.findViewById(i);
            if (cpu != null) {
                ButtonRowViews cpuRow = ButtonRowViews.bind(cpu);
                i = R.id.appSettingShowFunLevel;
                View fun = root.findViewById(i);
                if (fun != null) {
                    ButtonRowViews funRow = ButtonRowViews.bind(fun);
                    i = R.id.appSettingShowMeter;
                    View meter = root.findViewById(i);
                    if (meter != null) {
                        ButtonRowViews meterRow = ButtonRowViews.bind(meter);
                        i = R.id.appSettingShowMicGain;
                        View gain = root.findViewById(i);
                        if (gain != null) {
                            ButtonRowViews gainRow = ButtonRowViews.bind(gain);
                            // The layout root must be a FrameLayout, or this cast throws. binding
                            // is assigned before the handlers and the first refresh, because both
                            // read it.
                            this.binding = new PanelViews((FrameLayout) root, audioRow, cpuRow, funRow, meterRow, gainRow);

                            // Every row handler follows one pattern: toggle the LED, store TRUE
                            // when toggle returns true and FALSE otherwise under the Setting's
                            // name, then refresh everything. For example, turning the meter on
                            // stores SHOW_METER_VU as TRUE, and refresh then shows leftIcon on the
                            // main screen.
                            binding.meterRow.button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    final Setting setting = Setting.SHOW_METER_VU;
                                    ViewEffects.animateClickThen(view, null);
                                    if (((J42Button_LED) view).getManager().toggle(activity)) {
                                        appData.putProperty(activity, setting.name(), Boolean.TRUE);
                                    } else {
                                        appData.putProperty(activity, setting.name(), Boolean.FALSE);
                                    }
                                    refresh(SettingsScreen.this, activity, appData);
                                }
                            });

                            // Same pattern under SHOW_FUN_LEVEL, which refresh ties to levelLabel.
                            binding.funRow.button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    final Setting setting = Setting.SHOW_FUN_LEVEL;
                                    ViewEffects.animateClickThen(view, null);
                                    if (((J42Button_LED) view).getManager().toggle(activity)) {
                                        appData.putProperty(activity, setting.name(), Boolean.TRUE);
                                    } else {
                                        appData.putProperty(activity, setting.name(), Boolean.FALSE);
                                    }
                                    refresh(SettingsScreen.this, activity, appData);
                                }
                            });

                            // Same pattern under SHOW_MIC_GAIN, which controls both levelSeek and
                            // gainLabel.
                            binding.gainRow.button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    final Setting setting = Setting.SHOW_MIC_GAIN;
                                    ViewEffects.animateClickThen(view, null);
                                    if (((J42Button_LED) view).getManager().toggle(activity)) {
                                        appData.putProperty(activity, setting.name(), Boolean.TRUE);
                                    } else {
                                        appData.putProperty(activity, setting.name(), Boolean.FALSE);
                                    }
                                    refresh(SettingsScreen.this, activity, appData);
                                }
                            });

                            // Same pattern under SHOW_CPU_USAGE, which refresh passes on to the
                            // activity's indicator controller.
                            binding.cpuRow.button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    final Setting setting = Setting.SHOW_CPU_USAGE;
                                    ViewEffects.animateClickThen(view, null);
                                    if (((J42Button_LED) view).getManager().toggle(activity)) {
                                        appData.putProperty(activity, setting.name(), Boolean.TRUE);
                                    } else {
                                        appData.putProperty(activity, setting.name(), Boolean.FALSE);
                                    }
                                    refresh(SettingsScreen.this, activity, appData);
                                }
                            });

                            // Same pattern under AUDIO_SHAPER, for which refresh updates only this
                            // row's own button.
                            binding.audioRow.button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    final Setting setting = Setting.AUDIO_SHAPER;
                                    ViewEffects.animateClickThen(view, null);
                                    if (((J42Button_LED) view).getManager().toggle(activity)) {
                                        appData.putProperty(activity, setting.name(), Boolean.TRUE);
                                    } else {
                                        appData.putProperty(activity, setting.name(), Boolean.FALSE);
                                    }
                                    refresh(SettingsScreen.this, activity, appData);
                                }
                            });

                            // The first refresh applies the stored values to the panel and the
                            // main screen once all handlers are attached.
                            TaskUtil.runWithViewsHidden(activity, UPDATE_INTERVAL_MS, new Runnable() {
                                @Override
                                public void run() {
                                    refresh(SettingsScreen.this, activity, appData);
                                }
                            });
                            return;
                        }
                    }
                }
            }
        }
        String resourceName = root.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Static, taking the screen explicitly. It re-reads all five settings on every call and
     * rewrites every label, LED state and linked view, so one call after any single toggle brings
     * the whole panel in line. With nothing stored yet, only the sensitivity row reads on and only
     * levelSeek and gainLabel are shown; the meter, fun level, CPU and audio rows read off.
     */
    public static void refresh(SettingsScreen settings, ActivityMain activity, J42ApplicationMain_DATA appData) {
        J42Button_LED meterBtn = settings.binding.meterRow.button;
        boolean meterEnabled = appData.getPropertyBoolean(activity, Setting.SHOW_METER_VU.name(), false);
        if (meterEnabled) {
            meterBtn.setText(R.string.app_text_on);
            // Sets the LED to match the stored value, whether or not the click handler's toggle
            // already changed it.
            meterBtn.getManager().setState(activity, true, true);
            settings.presenter.leftIcon.setVisibility(View.VISIBLE);
        } else {
            meterBtn.setText(R.string.app_text_off);
            meterBtn.getManager().setState(activity, false, false);
            settings.presenter.leftIcon.setVisibility(View.GONE);
        }

        // The meter and fun-level titles and descriptions are fixed English strings, while the
        // other rows take string resources.
        settings.binding.meterRow.titleText.setText("VU Meter");
        settings.binding.meterRow.descriptionText.setText("Turn the VU meter on or off.");

        J42Button_LED funBtn = settings.binding.funRow.button;
        boolean funEnabled = appData.getPropertyBoolean(activity, Setting.SHOW_FUN_LEVEL.name(), false);
        if (funEnabled) {
            funBtn.setText(R.string.app_text_on);
            funBtn.getManager().setState(activity, true, true);
            settings.presenter.levelLabel.setVisibility(View.VISIBLE);
        } else {
            funBtn.setText(R.string.app_text_off);
            funBtn.getManager().setState(activity, false, false);
            settings.presenter.levelLabel.setVisibility(View.GONE);
        }

        settings.binding.funRow.titleText.setText("Fun Level");
        settings.binding.funRow.descriptionText.setText("Turn the fun level on or off.");

        J42Button_LED gainBtn = settings.binding.gainRow.button;
        // This is the only setting here that defaults to true when nothing is stored.
        boolean gainEnabled = appData.getPropertyBoolean(activity, Setting.SHOW_MIC_GAIN.name(), true);
        if (gainEnabled) {
            gainBtn.setText(R.string.app_text_on);
            gainBtn.getManager().setState(activity, true, true);
            settings.presenter.levelSeek.setVisibility(View.VISIBLE);
            settings.presenter.gainLabel.setVisibility(View.VISIBLE);
        } else {
            gainBtn.setText(R.string.app_text_off);
            gainBtn.getManager().setState(activity, false, false);
            settings.presenter.levelSeek.setVisibility(View.GONE);
            settings.presenter.gainLabel.setVisibility(View.GONE);
        }

        settings.binding.gainRow.titleText.setText(R.string.app_text_sensitivity);
        settings.binding.gainRow.descriptionText.setText(R.string.app_text_sensitivity_description);

        J42Button_LED cpuBtn = settings.binding.cpuRow.button;
        boolean cpuEnabled = appData.getPropertyBoolean(activity, Setting.SHOW_CPU_USAGE.name(), false);
        if (cpuEnabled) {
            cpuBtn.setText(R.string.app_text_on);
            cpuBtn.getManager().setState(activity, true, true);
            // CPU usage has no view in the presenter; it is shown or hidden through the activity's
            // indicator controller.
            activity.mIndicatorController.updateIndicator(true, null);
        } else {
            cpuBtn.setText(R.string.app_text_off);
            cpuBtn.getManager().setState(activity, false, false);
            activity.mIndicatorController.updateIndicator(false, null);
        }

        settings.binding.cpuRow.titleText.setText(R.string.app_text_cpu_usage);
        settings.binding.cpuRow.descriptionText.setText(R.string.app_text_cpu_usage_description);

        J42Button_LED audioBtn = settings.binding.audioRow.button;
        boolean audioEnabled = appData.getPropertyBoolean(activity, Setting.AUDIO_SHAPER.name(), false);
        // Audio shaper changes only its own button here; no main-screen view depends on it in this
        // method.
        if (audioEnabled) {
            audioBtn.setText(R.string.app_text_on);
            audioBtn.getManager().setState(activity, true, true);
        } else {
            audioBtn.setText(R.string.app_text_off);
            audioBtn.getManager().setState(activity, false, false);
        }

        settings.binding.audioRow.titleText.setText(R.string.app_text_audio_shaper);
        settings.binding.audioRow.descriptionText.setText(R.string.app_text_audio_shaper_description);
    }

    /** Adds the "Settings" entry when the options menu is built. */
    class SettingsListener implements MenuBuilder.MenuListener {
        /**
         * Called by populateMenu through config.listener, before any other item is built. The new
         * item replaces settingsItem on each menu build.
         */
        void onBind(MenuBuilder builder) {
            settingsItem = builder.createMenuItem("Settings", R.drawable.shape_settings_24dp, 3);
        }
    }

    /**
     * The constant names are the property keys that the handlers and refresh use, so renaming a
     * constant leaves values stored under the old name unread.
     */
    public enum Setting {
        SHOW_MIC_GAIN, SHOW_CPU_USAGE, SHOW_METER_VU, SHOW_FUN_LEVEL, AUDIO_SHAPER, LEVEL_MIC_GAIN
    }

    public enum Mode {
        NONE, MR, AR
    }

    /**
     * Several constants share a label, so the label alone does not tell them apart; code that
     * needs the exact constant must use its name or ordinal.
     */
    public enum Reaction {
        BORING(0, "Boring"),
        _BORING(0, "Boring"),
        GOODBYE(0, "Mundane"),
        _GOODBYE(0, "Mundane"),
        INTERESTING(2, "Interesting"),
        _INTERESTING(2, "Interesting"),
        __INTERESTING(2, "Interesting"),
        ___INTERESTING(2, "Interesting"),
        ____INTERESTING(2, "Interesting"),
        LIVELY(3, "Lively"),
        _LIVELY(3, "Lively"),
        __LIVELY(3, "Lively"),
        ___LIVELY(3, "Lively"),
        ____LIVELY(3, "Lively"),
        EXCITING(4, "Exciting"),
        _EXCITING(4, "Exciting"),
        __EXCITING(4, "Exciting"),
        ___EXCITING(4, "Exciting"),
        ____EXCITING(4, "Exciting"),
        _____EXCITING(4, "Exciting"),
        ______EXCITING(4, "Exciting"),
        ELECTRIFYING(5, "Electrifying"),
        _ELECTRIFYING(5, "Electrifying"),
        __ELECTRIFYING(5, "Electrifying"),
        ___ELECTRIFYING(5, "Electrifying"),
        ____ELECTRIFYING(5, "Electrifying"),
        _____ELECTRIFYING(5, "Electrifying"),
        CALL_SECURITY(6, "Call Security"),
        _CALL_SECURITY(7, "Call Security"),
        __CALL_SECURITY(8, "Call Security"),
        ___CALL_SECURITY(9, "Call Security"),
        ____CALL_SECURITY(9, "Call Security"),
        _____CALL_SECURITY(9, "Call Security");

        public String label;
        Reaction(int level, String label) {
            this.label = label;
        }
    }
}
