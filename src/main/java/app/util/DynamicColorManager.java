/*
 * Applies one of seventeen color palettes to an Android activity and its view tree at run time.
 * Five parallel tables map a palette index to color resource ids, and the get*Color methods
 * resolve the current palette's color, or compute one in HSV from themeMode at the inherit index,
 * always returning an opaque color. When given an AppCompatActivity, applyToActivity colors the
 * action bar, the window background, the system bars and the recent-task entry. It then hands the
 * root to applyToView, which picks one case per view by type and tags and recurses into
 * containers. All state is static and shared across passes: bypassFlags and childBypassDepth carry
 * bypass rules down a subtree, gradientOrientation shapes every gradient, and tracked lists keep
 * the switches whose drawables were rebuilt. Until markInitialized is called, checkManaged logs on
 * each use; the Lifecycle hooks keep a count that decides when onDestroy empties the tracked
 * lists.
 */
package app.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.media.tv.TvView;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TableRow;
import android.widget.TextClock;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.VideoView;
import android.widget.ViewAnimator;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.WindowDecorActionBar;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.internal.BaselineLayout;
import com.google.android.material.internal.NavigationMenuView;
import com.google.android.material.navigation.NavigationView;
import com.symevex.android42.types.J42TextView;
import com.symevex.android42.types.J42Toolbar;
import com.symevex.android42.types.android.J42Button_LED;
import com.symevex.tools.applausemeter.R;

import app.analytics.AnalyticsHelper;
import app.diagnostics.DebugLogger;
import app.runtime.ThrottleException;
import app.toolbar.CircleSwitch;
import app.toolbar.Lifecycle;
import app.toolbar.widget.AttachNotifyView;
import app.ui.dialog.Localizer;

import java.util.ArrayList;
import java.util.List;

/**
 * Manager class for the color palette.
 * Access to the current color palette is
 * provided by this class. The controller
 * also handles the implementation details
 * regarding how colors should be applied.
 */
public class DynamicColorManager implements Lifecycle
{
    /**
     * Callbacks invoked around the tinting of a single view.
     */
    public interface TintListener {

        /**
         * applyToView calls onBeforeTint on entry, before the view is touched, and onAfterTint at
         * the very end, after the view and its whole subtree are done.
         */
        void onAfterTint(Context context, View view);
        void onBeforeTint(Context context, View view);

    }

    /**
     * Controls whether colors should be
     * normal or inverted.
     */
    public enum ThemeMode {

        /**
         * Display color palette in normal mode.
         */
        NORMAL,

        /**
         * Display color palette in inverted mode.
         */
        REVERSE

    }

    /**
     * Set to true by markInitialized and never reset in this class. While it is false the getters
     * and the tint pass still run, but each checkManaged call reports through DebugLogger.
     */
    public static boolean managed;

    /**
     * Number of calls to applyToActivity since the last reset.
     */
    public static int applyCount;

    /**
     * Palette selected at class load. The getters read index 4 of each of the five tables until
     * paletteIndex is changed.
     */
    private static final int PALETTE_DEFAULT    = 4;
    /**
     * Special palette index. When paletteIndex equals it, the dark, medium, system and accent
     * getters ignore the resource tables and build their colors in HSV, and the primary getter
     * starts from color 0.
     */
    private static final int PALETTE_INHERIT    = 14;

    /**
     * Bit set made of the BYPASS_* masks below, shared by every tint pass, so a bit left set also
     * affects later passes. applyToView sets and clears BYPASS_TIMEPICKER and BYPASS_GRADIENT
     * itself around a subtree; the other bits are only read here.
     */
    public static long bypassFlags;

    /**
     * When set, LinearLayout backgrounds are left alone. Of the views that fall past the
     * LinearLayout case, only AppCompatImageView instances are still tinted.
     */
    private static final long BYPASS_SWITCHES   = 1L;

    /**
     * When set, a plain TextView without the gradient tag gets a solid primary background in
     * addition to its text color.
     */
    private static final long BYPASS_TEXTVIEW   = 4L;

    /**
     * Set while a TimePicker's children are walked, so that every TextView under the picker keeps
     * its own text color.
     */
    private static final long BYPASS_TIMEPICKER = 8L;

    /**
     * Set while a FrameLayout whose background was tinted has its subtree walked. LinearLayouts
     * inside it then keep their backgrounds.
     */
    private static final long BYPASS_GRADIENT   = 16L;

    /*
     * Switches whose drawables were already replaced.
     */
    public static List<Switch> trackedSwitches = new ArrayList<>();

    /**
     * Same role as trackedSwitches, for SwitchCompat switches. It holds strong references until
     * onDestroy clears it.
     */
    public static List<SwitchCompat> trackedSwitchCompats = new ArrayList<>();

    /**
     * Emptied together with the other tracked lists in onDestroy. The SeekBar case of applyToView
     * does not add to it.
     */
    public static List<SeekBar> trackedSeekBars = new ArrayList<>();

    /**
     * Nesting depth of views whose children are not tinted.
     */
    public static long childBypassDepth;

    /**
     * Orientation used by createGradient and createSoftGradient for every gradient they build. The
     * J42Toolbar case switches it to LEFT_RIGHT for one call and then sets it to TOP_BOTTOM, not
     * back to whatever value it held before.
     */
    public static GradientDrawable.Orientation
        gradientOrientation = GradientDrawable.Orientation.TOP_BOTTOM;

    /**
     * Size of the five palette tables, fixed when they are allocated at class load, so valid
     * palette indexes run from 0 to 16. Assigning this field later does not resize the arrays.
     */
    public static int NUM_COLOR_SETS = 17;

    /**
     * Current palette index. Every getter indexes the tables with it, so a value outside 0..16
     * makes getResources lookups fail with ArrayIndexOutOfBoundsException.
     */
    public static int paletteIndex = PALETTE_DEFAULT;

    /**
     * The five tables are parallel: the same index in each gives the primary, accent, medium, dark
     * and system color resource of one palette.
     */
    public static int[] primaryColors = new int[NUM_COLOR_SETS];

    public static int[] accentColors = new int[NUM_COLOR_SETS];

    public static int[] primaryMediumColors = new int[NUM_COLOR_SETS];

    public static int[] primaryDarkColors = new int[NUM_COLOR_SETS];

    public static int[] systemColors = new int[NUM_COLOR_SETS];

    /**
     * Read only when paletteIndex is PALETTE_INHERIT. There it picks between the two HSV recipes
     * in the dark, medium and system getters; the accent getter uses one recipe for both modes.
     */
    public static ThemeMode themeMode = ThemeMode.NORMAL;

    public static float lightOffset = 0.0f;

    public static float satScale = 1.0f;

    public static float valScale = 1.0f;

    public static boolean colorsLocked = false;

    /**
     * Raised by onFocusChanged and lowered by onVisibilityChanged. onDestroy empties the tracked
     * view lists only when it is exactly zero.
     */
    public static int activeCount;

    /**
     * Cached value of primary palette color.
     */
    public static int cachedPrimary = 0;

    /**
     * Cached value of accent palette color.
     */
    public static int cachedAccent = 0;

    /**
     * Cached value of medium palette color.
     */
    public static int cachedMedium = 0;

    /**
     * Cached value of dark palette color.
     */
    public static int cachedDark = 0;

    /**
     * Cached value of system palette color.
     */
    public static int cachedSystem = 0;

    static {

        // Entries are color resource ids, not colors. The getters resolve them with
        // getResources().getColor on every call, so a palette change takes effect on the next pass
        // without any cache reset.
        primaryColors[0]            = R.color.colorPrimary;
        primaryColors[1]            = R.color.j42Color_cyan_colorPrimary;
        primaryColors[2]            = R.color.j42Color_brown_colorPrimary;
        primaryColors[3]            = R.color.j42Color_green_colorPrimary;
        primaryColors[4]            = R.color.j42Color_magenta_colorPrimary;
        primaryColors[5]            = R.color.j42Color_red_colorPrimary;
        primaryColors[6]            = R.color.j42Color_bw_colorPrimary;
        primaryColors[7]            = R.color.j42Color_orange_colorPrimary;
        primaryColors[8]            = R.color.j42Color_black_colorPrimary;
        primaryColors[9]            = R.color.j42Color_warn_colorPrimary;
        primaryColors[10]           = R.color.j42Color_bronze_colorPrimary;
        primaryColors[11]           = R.color.j42Color_bw11_colorPrimary;
        primaryColors[12]           = R.color.j42Color_transparent_colorPrimary;
        primaryColors[13]           = R.color.j42Color_usa_colorPrimary;
        primaryColors[14]           = R.color.j42Color_dynamic_colorPrimary;
        primaryColors[15]           = R.color.j42Color_bw15_colorPrimary;
        primaryColors[16]           = R.color.j42Color_bwNeg_colorPrimary;

        accentColors[0]             = R.color.colorAccent;
        accentColors[1]             = R.color.j42Color_cyan_colorAccent;
        accentColors[2]             = R.color.j42Color_brown_colorAccent;
        accentColors[3]             = R.color.j42Color_green_colorAccent;
        accentColors[4]             = R.color.j42Color_magenta_colorAccent;
        accentColors[5]             = R.color.j42Color_red_colorAccent;
        accentColors[6]             = R.color.j42Color_bw_colorAccent;
        accentColors[7]             = R.color.j42Color_orange_colorAccent;
        accentColors[8]             = R.color.j42Color_black_colorAccent;
        accentColors[9]             = R.color.j42Color_warn_colorAccent;
        accentColors[10]            = R.color.j42Color_bronze_colorAccent;
        accentColors[11]            = R.color.j42Color_bw11_colorAccent;
        accentColors[12]            = R.color.j42Color_transparent_colorAccent;
        accentColors[13]            = R.color.j42Color_usa_colorAccent;
        accentColors[14]            = R.color.j42Color_dynamic_colorAccent;
        accentColors[15]            = R.color.j42Color_bw15_colorAccent;
        accentColors[16]            = R.color.j42Color_bwNeg_colorAccent;

        primaryMediumColors[0]      = R.color.colorPrimaryMedium;
        primaryMediumColors[1]      = R.color.j42Color_cyan_colorPrimaryMedium;
        primaryMediumColors[2]      = R.color.j42Color_brown_colorPrimaryMedium;
        primaryMediumColors[3]      = R.color.j42Color_green_colorPrimaryMedium;
        primaryMediumColors[4]      = R.color.j42Color_magenta_colorPrimaryMedium;
        primaryMediumColors[5]      = R.color.j42Color_red_colorPrimaryMedium;
        primaryMediumColors[6]      = R.color.j42Color_bw_colorPrimaryMedium;
        primaryMediumColors[7]      = R.color.j42Color_orange_colorPrimaryMedium;
        primaryMediumColors[8]      = R.color.j42Color_black_colorPrimaryMedium;
        primaryMediumColors[9]      = R.color.j42Color_warn_colorPrimaryMedium;
        primaryMediumColors[10]     = R.color.j42Color_bronze_colorPrimaryMedium;
        primaryMediumColors[11]     = R.color.j42Color_bw11_colorPrimaryMedium;
        primaryMediumColors[12]     = R.color.j42Color_transparent_colorPrimaryMedium;
        primaryMediumColors[13]     = R.color.j42Color_usa_colorPrimaryMedium;
        primaryMediumColors[14]     = R.color.j42Color_dynamic_colorPrimaryMedium;
        primaryMediumColors[15]     = R.color.j42Color_bw15_colorPrimaryMedium;
        primaryMediumColors[16]     = R.color.j42Color_bwNeg_colorPrimaryMedium;

        primaryDarkColors[0]        = R.color.colorPrimaryDark;
        primaryDarkColors[1]        = R.color.j42Color_cyan_colorPrimaryDark;
        primaryDarkColors[2]        = R.color.j42Color_brown_colorPrimaryDark;
        primaryDarkColors[3]        = R.color.j42Color_green_colorPrimaryDark;
        primaryDarkColors[4]        = R.color.j42Color_magenta_colorPrimaryDark;
        primaryDarkColors[5]        = R.color.j42Color_red_colorPrimaryDark;
        primaryDarkColors[6]        = R.color.j42Color_bw_colorPrimaryDark;
        primaryDarkColors[7]        = R.color.j42Color_orange_colorPrimaryDark;
        primaryDarkColors[8]        = R.color.j42Color_black_colorPrimaryDark;
        primaryDarkColors[9]        = R.color.j42Color_warn_colorPrimaryDark;
        primaryDarkColors[10]       = R.color.j42Color_bronze_colorPrimaryDark;
        primaryDarkColors[11]       = R.color.j42Color_bw11_colorPrimaryDark;
        primaryDarkColors[12]       = R.color.j42Color_transparent_colorPrimaryDark;
        primaryDarkColors[13]       = R.color.j42Color_usa_colorPrimaryDark;
        primaryDarkColors[14]       = R.color.j42Color_dynamic_colorPrimaryDark;
        primaryDarkColors[15]       = R.color.j42Color_bw15_colorPrimaryDark;
        primaryDarkColors[16]       = R.color.j42Color_bwNeg_colorPrimaryDark;

        systemColors[0]             = R.color.colorPrimarySystem;
        systemColors[1]             = R.color.j42Color_cyan_colorPrimarySystem;
        systemColors[2]             = R.color.j42Color_brown_colorPrimarySystem;
        systemColors[3]             = R.color.j42Color_green_colorPrimarySystem;
        systemColors[4]             = R.color.j42Color_magenta_colorPrimarySystem;
        systemColors[5]             = R.color.j42Color_red_colorPrimarySystem;
        systemColors[6]             = R.color.j42Color_bw_colorPrimarySystem;
        systemColors[7]             = R.color.j42Color_orange_colorPrimarySystem;
        systemColors[8]             = R.color.j42Color_black_colorPrimarySystem;
        systemColors[9]             = R.color.j42Color_warn_colorPrimarySystem;
        systemColors[10]            = R.color.j42Color_bronze_colorPrimarySystem;
        systemColors[11]            = R.color.j42Color_bw11_colorPrimarySystem;
        systemColors[12]            = R.color.j42Color_transparent_colorPrimarySystem;
        systemColors[13]            = R.color.j42Color_usa_colorPrimarySystem;
        systemColors[14]            = R.color.j42Color_dynamic_colorPrimarySystem;
        systemColors[15]            = R.color.j42Color_bw15_colorPrimarySystem;
        systemColors[16]            = R.color.j42Color_bwNeg_colorPrimarySystem;

        // These assignments run after the ones above and replace the entry at each index in all
        // five tables. The numbered _00 to _16 resources are therefore the ones the getters
        // resolve.
        primaryColors[0]            = R.color.colorPrimary_00;
        accentColors[0]             = R.color.colorPrimaryAccent_00;
        primaryMediumColors[0]      = R.color.colorPrimaryMedium_00;
        primaryDarkColors[0]        = R.color.colorPrimaryDark_00;
        systemColors[0]             = R.color.colorPrimarySystem_00;

        primaryColors[1]            = R.color.colorPrimary_01;
        accentColors[1]             = R.color.colorPrimaryAccent_01;
        primaryMediumColors[1]      = R.color.colorPrimaryMedium_01;
        primaryDarkColors[1]        = R.color.colorPrimaryDark_01;
        systemColors[1]             = R.color.colorPrimarySystem_01;

        primaryColors[2]            = R.color.colorPrimary_02;
        accentColors[2]             = R.color.colorPrimaryAccent_02;
        primaryMediumColors[2]      = R.color.colorPrimaryMedium_02;
        primaryDarkColors[2]        = R.color.colorPrimaryDark_02;
        systemColors[2]             = R.color.colorPrimarySystem_02;

        primaryColors[3]            = R.color.colorPrimary_03;
        accentColors[3]             = R.color.colorPrimaryAccent_03;
        primaryMediumColors[3]      = R.color.colorPrimaryMedium_03;
        primaryDarkColors[3]        = R.color.colorPrimaryDark_03;
        systemColors[3]             = R.color.colorPrimarySystem_03;

        primaryColors[4]            = R.color.colorPrimary_04;
        accentColors[4]             = R.color.colorPrimaryAccent_04;
        primaryMediumColors[4]      = R.color.colorPrimaryMedium_04;
        primaryDarkColors[4]        = R.color.colorPrimaryDark_04;
        systemColors[4]             = R.color.colorPrimarySystem_04;

        primaryColors[5]            = R.color.colorPrimary_05;
        accentColors[5]             = R.color.colorPrimaryAccent_05;
        primaryMediumColors[5]      = R.color.colorPrimaryMedium_05;
        primaryDarkColors[5]        = R.color.colorPrimaryDark_05;
        systemColors[5]             = R.color.colorPrimarySystem_05;

        primaryColors[6]            = R.color.colorPrimary_06;
        accentColors[6]             = R.color.colorPrimaryAccent_06;
        primaryMediumColors[6]      = R.color.colorPrimaryMedium_06;
        primaryDarkColors[6]        = R.color.colorPrimaryDark_06;
        systemColors[6]             = R.color.colorPrimarySystem_06;

        primaryColors[7]            = R.color.colorPrimary_07;
        accentColors[7]             = R.color.colorPrimaryAccent_07;
        primaryMediumColors[7]      = R.color.colorPrimaryMedium_07;
        primaryDarkColors[7]        = R.color.colorPrimaryDark_07;
        systemColors[7]             = R.color.colorPrimarySystem_07;

        primaryColors[8]            = R.color.colorPrimary_08;
        accentColors[8]             = R.color.colorPrimaryAccent_08;
        primaryMediumColors[8]      = R.color.colorPrimaryMedium_08;
        primaryDarkColors[8]        = R.color.colorPrimaryDark_08;
        systemColors[8]             = R.color.colorPrimarySystem_08;

        primaryColors[9]            = R.color.colorPrimary_09;
        accentColors[9]             = R.color.colorPrimaryAccent_09;
        primaryMediumColors[9]      = R.color.colorPrimaryMedium_09;
        primaryDarkColors[9]        = R.color.colorPrimaryDark_09;
        systemColors[9]             = R.color.colorPrimarySystem_09;

        primaryColors[10]           = R.color.colorPrimary_10;
        accentColors[10]            = R.color.colorPrimaryAccent_10;
        primaryMediumColors[10]     = R.color.colorPrimaryMedium_10;
        primaryDarkColors[10]       = R.color.colorPrimaryDark_10;
        systemColors[10]            = R.color.colorPrimarySystem_10;

        primaryColors[11]           = R.color.colorPrimary_11;
        accentColors[11]            = R.color.colorPrimaryAccent_11;
        primaryMediumColors[11]     = R.color.colorPrimaryMedium_11;
        primaryDarkColors[11]       = R.color.colorPrimaryDark_11;
        systemColors[11]            = R.color.colorPrimarySystem_11;

        primaryColors[12]           = R.color.colorPrimary_12;
        accentColors[12]            = R.color.colorPrimaryAccent_12;
        primaryMediumColors[12]     = R.color.colorPrimaryMedium_12;
        primaryDarkColors[12]       = R.color.colorPrimaryDark_12;
        systemColors[12]            = R.color.colorPrimarySystem_12;

        primaryColors[13]           = R.color.colorPrimary_13;
        accentColors[13]            = R.color.colorPrimaryAccent_13;
        primaryMediumColors[13]     = R.color.colorPrimaryMedium_13;
        primaryDarkColors[13]       = R.color.colorPrimaryDark_13;
        systemColors[13]            = R.color.colorPrimarySystem_13;

        primaryColors[14]           = R.color.colorPrimary_14;
        accentColors[14]            = R.color.colorPrimaryAccent_14;
        primaryMediumColors[14]     = R.color.colorPrimaryMedium_14;
        primaryDarkColors[14]       = R.color.colorPrimaryDark_14;
        systemColors[14]            = R.color.colorPrimarySystem_14;

        primaryColors[15]           = R.color.colorPrimary_15;
        accentColors[15]            = R.color.colorPrimaryAccent_15;
        primaryMediumColors[15]     = R.color.colorPrimaryMedium_15;
        primaryDarkColors[15]       = R.color.colorPrimaryDark_15;
        systemColors[15]            = R.color.colorPrimarySystem_15;

        primaryColors[16]           = R.color.colorPrimary_16;
        accentColors[16]            = R.color.colorPrimaryAccent_16;
        primaryMediumColors[16]     = R.color.colorPrimaryMedium_16;
        primaryDarkColors[16]       = R.color.colorPrimaryDark_16;
        systemColors[16]            = R.color.colorPrimarySystem_16;

        activeCount = 0;

    }

    /**
     * Entry point for callers that need no callbacks. A null view skips the whole pass, including
     * the window and task steps. Any Throwable from the pass, errors included, is wrapped and
     * logged instead of reaching the caller.
     */
    public static void applyColors(Context context, View view,
        boolean fillWindow, boolean fillBar) {

        try {

            if (view != null) {
                DynamicColorManager.applyToActivity(
                    context, view, fillWindow, fillBar, null
                );
            }

        } catch (Throwable e) {

            DebugLogger.logException(new ThrottleException(
                "J42UC1250E: Apply color failure.", e
            ));

        }

    }

    /**
     * Tint all views (recursively) that
     * reference any controlled color.
     *
     * @param context
     * @param view
     */
    public static void applyToActivity(Context context,
        View view, boolean fillWindow, boolean fillBar,
        TintListener listener) {

        // Only logs when the class is not yet managed; the pass goes on either way.
        checkManaged();

        // Counts passes; onVisibilityChanged sets it back to zero.
        applyCount += 1;

        // Window, system bar and recent-task colors are only set when the context is an
        // AppCompatActivity. For any other context, only the view tree is tinted.
        if (context instanceof AppCompatActivity) {

            AppCompatActivity activity = (AppCompatActivity) context;

            ActionBar actionBar =
                activity.getSupportActionBar();

            // Only a WindowDecorActionBar gets the non-inverted vertical medium gradient. Any
            // other ActionBar implementation, or none, is left as it is.
            if (actionBar instanceof WindowDecorActionBar) {

                actionBar.setBackgroundDrawable(
                    createGradient(
                        getMediumColor(context),
                        false
                    )
                );

            }

            final Window window =
                activity.getWindow();

            if (window != null) {
                // The window flags are read once here and reused below to skip the bars the theme
                // made translucent.
                final int flags =
                    window.getAttributes().flags;

                final View decorView =
                    window.getDecorView();

                final Window parentWindow =
                    window.getContainer();

                if (parentWindow != null) {
                    parentWindow.getDecorView();
                }

                if (decorView != null) {
                    decorView.getBackground();
                }

                // The 24x24 bitmap is filled with a single color, so the BitmapDrawable stretched
                // over the window shows a solid system-color background.
                if (fillWindow) {
                    int mCol = getSystemColor(activity);
                    Bitmap imgBitmap = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
                    Canvas imgCanvas = new Canvas(imgBitmap);

                    imgCanvas.drawColor(mCol);

                    Resources res = context.getResources();

                    BitmapDrawable finalBg = new BitmapDrawable(res, imgBitmap);

                    activity.getWindow().setBackgroundDrawable(finalBg);

                }

                if (fillBar) {

                    // A translucent status bar lets content draw under it, so its color is only
                    // set when FLAG_TRANSLUCENT_STATUS is clear. The navigation bar below follows
                    // the same rule with its own flag.
                    if ((flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) == 0) {
                        final int secondaryColor = getSystemColor(activity);
                        activity.getWindow().setStatusBarColor(secondaryColor);
                    }

                    if ((flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION) == 0) {
                        activity.getWindow().setNavigationBarColor(
                            getSystemColor(activity)
                        );
                        // The divider color is computed on every version but only applied from
                        // Android P (API 28), where setNavigationBarDividerColor exists.
                        int dividerColor = getDividerColor(activity);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            activity.getWindow().setNavigationBarDividerColor(
                                    dividerColor
                            );
                        }
                    }

                }

            }

            // Any failure while building the recent-task entry is logged by the catch at the end,
            // and the view tint that follows still runs.
            try { // set recent task icon

                checkManaged();

                Drawable task_icon;

                // A failed lookup is logged and turned into null. The null check below then
                // throws, so the outer catch logs it again under the recent-task message.
                try {
                    task_icon = context.getResources().getDrawable(R.drawable.j42_logo_064x064_transparent);
                } catch (Exception err) {
                    DebugLogger.logException(
                        new ThrottleException(
                            "J42UC0577E:", err
                        )
                    );
                    task_icon = null;
                }

                if (task_icon == null) {
                    throw new Exception("Missing drawable.");
                }

                // The logo is converted to a Bitmap and tinted with the medium color by
                // DrawableUtils.tint; the third argument is passed through as it stands.
                Bitmap task_icon_bitmap =
                    DrawableUtils.tint(
                        DrawableUtils.convert(
                            context,
                            Bitmap.class,
                            task_icon
                        ),
                        getMediumColor(context),
                        20
                    );

                final int task_bg_color =
                    getSystemColor(context);

                // The recents entry gets a null label, the tinted icon and the system color.
                ActivityManager.TaskDescription
                    taskDescription =
                        new ActivityManager.TaskDescription(
                            null,
                            task_icon_bitmap,
                            task_bg_color
                        );

                activity.setTaskDescription(
                    taskDescription
                );

            } catch (Exception e) {

                DebugLogger.logException(
                    "J42UC1360E: Recent Task Icon.", e
                );

            }

        }

        /*
         * Apply color to View.
         */
        try {

            // The view walk runs for every context, even when the window steps above were skipped.
            // An exception anywhere in the recursion ends the rest of the walk and is logged here.
            applyToView(
                context, view, listener
            );

        } catch (Exception e) {

            DebugLogger.logException(
                "J42UC0907E: Apply color", e
            );

        }

    }

    /**
     * Tint a single View (recursively).
     *
     * @param context
     * @param view
     */
    public static void applyToView(final Context context,
        final View view, TintListener listener) {

        checkManaged();

        final Localizer localizer =
            Localizer.getInstance();

        // Read once on entry, so changes to bypassFlags made by nested calls do not alter this
        // call's choice.
        final boolean
            bypassSwitches =
                (bypassFlags &
                BYPASS_SWITCHES) > 0L;

        // Runs for every view, before onBeforeTint and before any case, so Buttons, CheckBoxes and
        // other TextView subclasses get the default typeface too. A null
        // FontDefaults.defaultTypeface leaves every font as it is.
        if (!AnalyticsHelper.hasDynamicTag(context, view, R.string.j42tag_DYNAMIC_FONT_BYPASS)) {

            final Typeface defaultTypeface =
                FontDefaults.defaultTypeface;

            if (
                defaultTypeface != null &&
                view instanceof TextView
            ) {

                final TextView TV =
                    (TextView) view;

                TV.setTypeface(
                    defaultTypeface, Typeface.NORMAL
                );

            }

        }

        if (listener != null) {
            listener.onBeforeTint(context, view);
        }

        // From here exactly one case runs, chosen by the first matching type. Subclasses must
        // therefore be tested before their parents: TimePicker, NumberPicker, AppBarLayout and
        // TableRow before LinearLayout; CheckBox and the switches before CompoundButton and
        // Button; FloatingActionButton before ImageView; TextClock and J42TextView before
        // TextView.
        final boolean isLedButton =
            view instanceof J42Button_LED;

        final boolean
            isNavigationMenu =
                view instanceof NavigationMenuView;

        // This test runs ahead of the bypassSwitches gate, so the menu list is colored whatever
        // bypassFlags holds. It also precedes the RecyclerView case, which would tint the
        // background without visiting the rows.
        if (isNavigationMenu) {

            final NavigationMenuView
                menuView =
                    (NavigationMenuView)
                        view;

            menuView.setBackgroundColor(
                getPrimaryColor(context)
            );

            for (int idx = 0; idx != menuView.getChildCount(); ++idx) {

                View child =
                    menuView.getChildAt(idx);

                applyToView(context, child, listener);

            }

        } else if (view instanceof SeekBar) {

            // The bypass tag skips the whole SeekBar. Otherwise every value is read fresh on each
            // pass.
            if (!AnalyticsHelper.hasDynamicTag(context, view, R.string.j42tag_DYNAMIC_COLOR_BYPASS)) {

                final SeekBar SB = (SeekBar) view;

                Drawable bg =
                    SB.getBackground();

                // A SeekBar without a background gets a non-inverted medium gradient. An existing
                // background is kept and multiplied by the medium color.
                if (bg == null) {
                    bg = createGradient(
                        getMediumColor(context), false
                    );
                    SB.setBackground(bg);
                } else {

                    bg.setColorFilter(
                        getMediumColor(context),
                        PorterDuff.Mode.MULTIPLY
                    );

                }

                final Drawable PD =
                    SB.getProgressDrawable();

                LayerDrawable PDL;

                // Expects the usual three-layer progress drawable. Layers 0 and 2 get the dark and
                // medium colors with SRC_IN, which keeps each layer's shape and replaces its
                // color; layer 1, the secondary progress, keeps its own color.
                if (PD instanceof LayerDrawable) {

                    PDL = (LayerDrawable) PD;

                    Drawable backgroundLayer = PDL.getDrawable(0);
                    Drawable secondaryLayer = PDL.getDrawable(1);
                    Drawable progressLayer = PDL.getDrawable(2);

                    backgroundLayer.setColorFilter(
                        getDarkColor(context),
                        PorterDuff.Mode.SRC_IN
                    );

                    progressLayer.setColorFilter(
                        getMediumColor(context),
                        PorterDuff.Mode.SRC_IN
                    );

                    // Nudge the progress to force a redraw, then put it back as it was
                    final int progress = SB.getProgress();
                    // For example, a progress of 40 is set to 41 and back to 40, so the bar
                    // redraws with the new filters and ends on its old value. An attached
                    // OnSeekBarChangeListener sees both changes, with fromUser false.
                    SB.setProgress(progress + 1);
                    SB.setProgress(progress);

                }

                Drawable t = SB.getThumb();

                // The thumb is painted in the system color with SRC_IN, which keeps its outline. A
                // SeekBar without a thumb skips this step.
                if (t != null) {
                    PorterDuffColorFilter tf = new PorterDuffColorFilter(
                            getSystemColor(context), PorterDuff.Mode.SRC_IN);
                    t.setColorFilter(tf);
                }

            }

        } else if (view instanceof TimePicker) {

            TimePicker timePicker =
                (TimePicker) view;

            // Cleared again after the child loop. While it is set, the TextView case leaves the
            // text color of every view under the picker alone.
            bypassFlags |= BYPASS_TIMEPICKER;

            timePicker.setBackgroundColor(
                getMediumColor(context)
            );

            for (int idx = 0; idx != timePicker.getChildCount(); ++idx) {

                applyToView(
                    context,
                    timePicker.getChildAt(idx),
                    listener
                );

            }

            /*
             * Remove time picker bypass flag.
             */
            bypassFlags &= ~BYPASS_TIMEPICKER;

        } else if (view instanceof NumberPicker) {

            NumberPicker picker =
                (NumberPicker) view;

            // The picker gets the inverted medium gradient: dark at value 0.25 at both ends and
            // value 0.95 in the middle.
            picker.setBackground(
                createGradient(getMediumColor(context), true)
            );

            for (int idx = 0; idx != picker.getChildCount(); ++idx) {

                applyToView(
                    context, picker.getChildAt(idx), listener
                );

            }

        } else if (view instanceof AppBarLayout) {

            // With the children-bypass tag, the app bar and everything under it are skipped
            // outright. LinearLayout and FrameLayout instead count depth and still walk their
            // children.
            AppBarLayout appBar =
                (AppBarLayout)
                    view;

            /*
             * Skip view if tagged.
             */
            if (!AnalyticsHelper.hasDynamicTag(context,
                appBar, R.string.j42tag_DYNAMIC_COLOR_BYPASS_CHILDREN)) {

                Drawable bg =
                    appBar.getBackground();

                // An app bar that already has a background gets the soft medium gradient; one
                // without gets a solid primary color.
                if (bg != null) {

                    appBar.setBackground(
                        createSoftGradient(getMediumColor(context))
                    );

                } else {

                    appBar.setBackgroundColor(
                        getPrimaryColor(context)
                    );

                }

                /*
                 * Override colors of children.
                 */
                for (int idx = 0; idx != appBar.getChildCount(); ++idx) {

                    View child =
                        appBar.getChildAt(idx);

                    applyToView(context, child, listener);

                }

            }

        } else if (view instanceof TableRow) {

            TableRow tableRow =
                (TableRow)
                    view;

            // Only the row's own background is set; its cells are not visited.
            tableRow.setBackgroundColor(
                getMediumColor(context)
            );

        } else if (view instanceof J42Toolbar) {

            J42Toolbar toolbar =
                (J42Toolbar) view;

            // The bypass tag keeps the toolbar's background. In either event this case does not
            // visit the toolbar's children.
            if (AnalyticsHelper.hasDynamicTag(context, toolbar, R.string.j42tag_DYNAMIC_COLOR_BYPASS)) {
                // do not set bg
            } else {

                if (AnalyticsHelper.hasDynamicTag(context, toolbar, R.string.j42tag_DYNAMIC_COLOR_GRADIENT_ROTATE)) {
                    // The rotate tag gives a left-to-right gradient by switching the shared
                    // orientation for this one createGradient call only.
                    gradientOrientation = GradientDrawable.Orientation.LEFT_RIGHT;
                    toolbar.setBackground(
                        createGradient(getMediumColor(context), false)
                    );
                    gradientOrientation = GradientDrawable.Orientation.TOP_BOTTOM;
                } else {
                    toolbar.setBackground(
                        createGradient(getMediumColor(context), false)
                    );
                }
            }

            AnalyticsHelper.hasDynamicTag(context,
                toolbar, R.string.j42tag_DYNAMIC_COLOR_BYPASS_CHILDREN);

        } else if (view instanceof LinearLayout) {

            LinearLayout
                linearLayout =
                    (LinearLayout)
                        view;

            Object
                viewTag =
                    linearLayout.getTag();

            // The background is only touched when the switch bypass is off, no tinted FrameLayout
            // above has set BYPASS_GRADIENT, and neither the bypass tag nor a children-bypass
            // ancestor applies.
            if (!bypassSwitches &&
                (bypassFlags & BYPASS_GRADIENT) == 0L &&
                !isBypassed(context, linearLayout)) {

                Drawable
                    layoutBg =
                        linearLayout.getBackground();

                // Image backgrounds keep their pixels and are multiplied. With no tag the medium
                // color is used. A tag whose string equals the localized TINT text picks medium,
                // one equal to TINT2 picks primary, and any other tag leaves the image untouched.
                if (layoutBg instanceof BitmapDrawable ||
                    layoutBg instanceof NinePatchDrawable) {

                    /*
                     * Set tint for image.
                     */
                    if (viewTag == null) {

                        layoutBg.setColorFilter(
                            new PorterDuffColorFilter(
                                getMediumColor(context), PorterDuff.Mode.MULTIPLY));

                    } else {

                        if (viewTag.toString().equals(
                            localizer.getString(
                                R.string.j42tag_DYNAMIC_COLOR_TINT
                            ))) {

                            layoutBg.setColorFilter(
                                new PorterDuffColorFilter(
                                    getMediumColor(context), PorterDuff.Mode.MULTIPLY));

                        }

                        if (viewTag.toString().equals(
                            localizer.getString(
                                R.string.j42tag_DYNAMIC_COLOR_TINT2
                            ))) {

                            layoutBg.setColorFilter(
                                new PorterDuffColorFilter(
                                    getPrimaryColor(context), PorterDuff.Mode.MULTIPLY));

                        }

                    }

                } else if (AnalyticsHelper.hasDynamicTag(context,
                    linearLayout, R.string.j42tag_DYNAMIC_COLOR_GRADIENT_TINT_MEDIUM)) {

                    // A non-image background is replaced. The gradient tag gives the inverted
                    // medium gradient; otherwise a solid color is used, system when tagged SYSTEM
                    // and primary by default.
                    linearLayout.setBackground(
                        createGradient(
                            getMediumColor(context),
                            true
                        )
                    );

                } else {

                    linearLayout.setBackgroundColor(
                        (AnalyticsHelper.hasDynamicTag(context, linearLayout, R.string.j42tag_DYNAMIC_COLOR_SYSTEM)) ?
                            getSystemColor(context) :
                                getPrimaryColor(context)
                    );

                }

            }

            // The children-bypass tag raises childBypassDepth only around the child loop, so the
            // layout's own background above was decided before it took effect. While the loop
            // runs, isBypassed reports true for every descendant. The tag is tested again after
            // the loop so that the decrement matches the increment.
            if (AnalyticsHelper.hasDynamicTag(context,
                linearLayout, R.string.j42tag_DYNAMIC_COLOR_BYPASS_CHILDREN)) {

                ++childBypassDepth;

            }

            // Children are walked even when this layout's own background was left alone.
            for (int idx = 0; idx != linearLayout.getChildCount(); ++idx) {

                final View child =
                    linearLayout.getChildAt(idx);

                applyToView(context, child, listener);

            }

            if (AnalyticsHelper.hasDynamicTag(context,
                linearLayout, R.string.j42tag_DYNAMIC_COLOR_BYPASS_CHILDREN)) {

                --childBypassDepth;

            }

        } else if (!bypassSwitches ||
            view instanceof AppCompatImageView) {

            // Views reach this chain only when BYPASS_SWITCHES is clear or when they are
            // AppCompatImageViews; an AppCompatImageView then falls through to the ImageView case
            // below.
            if (view instanceof CircleSwitch) {

                // Nothing is tinted for a CircleSwitch; the traversal goes on with the next view.
                CircleSwitch switchView =
                    (CircleSwitch) view;

                switchView.getManager();

            } else
            if (view instanceof AttachNotifyView) {

                AttachNotifyView attachView =
                    (AttachNotifyView) view;

                // The bypass tag keeps the view's own background; otherwise the background becomes
                // a solid system color.
                if (!AnalyticsHelper.hasDynamicTag(context, view, R.string.j42tag_DYNAMIC_COLOR_BYPASS)) {
                    attachView.setBackgroundColor(
                        getSystemColor(context)
                    );
                }

            } else if (view instanceof CheckBox) {

                CheckBox CB =
                    (CheckBox) view;

                // tintTextView runs first, but the dark color set further down replaces its text
                // color unless the font-bypass tag is present.
                tintTextView(context, CB);

                try {

                    // A single accent ColorStateList serves the check mark and each non-null
                    // compound drawable, so every state shows the same accent.
                    ColorStateList C = ColorStateList.valueOf(getAccentColor(context));
                    CB.setButtonTintList(C);

                    final Drawable[] D = CB.getCompoundDrawables();
                    for (Drawable f_item: D) {
                        if (f_item != null) {
                            f_item.setTintList(C);
                        }
                    }

                    // The background, when present, is multiplied by the medium color. Failures in
                    // any of these steps are logged and the text step after the catch still runs.
                    Drawable swmImg = CB.getBackground();
                    if (swmImg != null) { swmImg.setColorFilter(getMediumColor(context), PorterDuff.Mode.MULTIPLY); }

                    AnalyticsHelper.refreshView(context, CB);

                } catch (Exception e) {

                    DebugLogger.logException("J42UC0668E: Apply Switch color", e);

                }

                if (!AnalyticsHelper.hasDynamicTag(context, CB, R.string.j42tag_DYNAMIC_FONT_BYPASS)) {
                    CB.setTextColor(getDarkColor(context));
                }

            } else if (view instanceof Switch) {

                final Switch sw =
                    (Switch) view;

                final int target_bg =
                    getMediumColor(context);

                final int target_fg =
                    getDarkColor(context);

                // The SWITCH_DISABLE_TRACK tag is passed to the new drawables and also makes the
                // track a new, empty 10x10 bitmap.
                boolean disableTrack =
                    AnalyticsHelper.hasDynamicTag(context, sw, R.string.j42tag_SWITCH_DISABLE_TRACK);

                // The off color is the dark color. The track always uses it, and the thumb uses it
                // while the switch is unchecked.
                final int off_loc = target_fg;

                // Decided from the checked state at the moment of this pass: a checked switch gets
                // a medium thumb, an unchecked one a dark thumb. Toggling later does not recolor
                // it here until the next pass.
                final int final_mediumColor =
                    sw.isChecked() ? target_bg : off_loc;

                // The list remembers switches whose drawables were already rebuilt, so a later
                // pass only refreshes the filters and builds the bitmap wrappers once per switch.
                // contains and add work on a list of strong references that only onDestroy
                // empties.
                final boolean first_time = !trackedSwitches.contains(sw);

                if (first_time) {
                    trackedSwitches.add(sw);
                }

                try {

                    if (first_time) {
                        // The track and thumb are flattened to bitmaps and wrapped in this
                        // package's drawable types; the thumb wrapper is also given the switch
                        // itself.
                        Bitmap rawBitmap =
                                DrawableUtils.toBitmap(sw.getTrackDrawable());
                        BitmapDrawable finalDrawable =
                                new DimmableBitmapDrawable(context.getResources(), rawBitmap, disableTrack);
                        if (disableTrack) {
                            // With the tag, the DimmableBitmapDrawable built above is dropped and
                            // the blank bitmap becomes the track instead.
                            Bitmap transparentBitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
                            finalDrawable =
                                    new BitmapDrawable(context.getResources(), transparentBitmap);
                        }
                        sw.setTrackDrawable(finalDrawable);

                        Bitmap switchImg =
                                DrawableUtils.toBitmap(sw.getThumbDrawable());
                        SwitchBitmapDrawable finalSwitch =
                                new SwitchBitmapDrawable(context.getResources(), switchImg, disableTrack, sw);
                        sw.setThumbDrawable(finalSwitch);
                    }

                    // setColorFilter replaces any earlier filter rather than stacking on it, so
                    // repeated passes give the same result.
                    sw.getThumbDrawable().setColorFilter(final_mediumColor, PorterDuff.Mode.MULTIPLY);
                    sw.getTrackDrawable().setColorFilter(off_loc, PorterDuff.Mode.MULTIPLY);

                    final Drawable background =
                        sw.getBackground();

                    if (background != null) {
                        background.setColorFilter(
                            getMediumColor(context),
                            PorterDuff.Mode.MULTIPLY
                        );
                    }

                } catch (Exception e) {

                    DebugLogger.logException(
                        "J42UC0668E: Apply Switch color", e
                    );

                }

                // The text is mapped after the drawables, and only if the switch is not bypassed.
                tintTextView(context, sw);

            } else if (view instanceof SwitchCompat) {

                // Same steps as the Switch case, but tracked in trackedSwitchCompats and wrapped
                // in DisabledBitmapDrawable and CheckedArrowDrawable.
                SwitchCompat b =
                    (SwitchCompat) view;

                checkManaged();

                final int target_bg =
                    getMediumColor(context);

                final int target_fg =
                    getDarkColor(context);

                boolean disableTrack =
                    AnalyticsHelper.hasDynamicTag(context, b, R.string.j42tag_SWITCH_DISABLE_TRACK);

                final int off_loc = target_fg;

                // As with Switch, a checked switch gets a medium thumb and an unchecked one a dark
                // thumb, while the track stays dark.
                final int final_mediumColor =
                    b.isChecked() ? target_bg : off_loc;

                final boolean first_time = !trackedSwitchCompats.contains(b);

                if (first_time) {
                    trackedSwitchCompats.add(b);
                }

                try {

                    if (first_time) {
                        Bitmap rawBitmap =
                                DrawableUtils.toBitmap(b.getTrackDrawable());
                        BitmapDrawable finalDrawable =
                                new DisabledBitmapDrawable(context.getResources(), rawBitmap, disableTrack);
                        if (disableTrack) {
                            Bitmap transparentBitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
                            finalDrawable =
                                    new BitmapDrawable(context.getResources(), transparentBitmap);
                        }
                        b.setTrackDrawable(finalDrawable);

                        Bitmap switchImg =
                                DrawableUtils.toBitmap(b.getThumbDrawable());
                        CheckedArrowDrawable finalSwitch =
                                new CheckedArrowDrawable(context.getResources(), switchImg, disableTrack, b);
                        b.setThumbDrawable(finalSwitch);
                    }

                    b.getThumbDrawable().setColorFilter(final_mediumColor, PorterDuff.Mode.MULTIPLY);
                    b.getTrackDrawable().setColorFilter(off_loc, PorterDuff.Mode.MULTIPLY);

                    final Drawable background =
                        b.getBackground();

                    if (background != null) {
                        background.setColorFilter(
                            getMediumColor(context),
                            PorterDuff.Mode.MULTIPLY
                        );
                    }

                } catch (Exception e) {

                    DebugLogger.logException(
                        "J42UC0668E: Apply Switch color", e
                    );

                }

                tintTextView(context, b);

            } else if (view instanceof CompoundButton) {

                final CompoundButton CB =
                    (CompoundButton) view;

                checkManaged();

                // Only the background depends on bypass. The dark text color below is set for
                // every CompoundButton that reaches this case, such as RadioButton or
                // ToggleButton.
                if (!isBypassed(context, CB)) {
                    try {

                        Drawable bg =
                            CB.getBackground();

                        if (bg != null) {

                            bg.setColorFilter(
                                getMediumColor(context),
                                PorterDuff.Mode.MULTIPLY
                            );

                        }

                    } catch (Exception e) {

                        DebugLogger.logException(
                            "J42UC0795E: Apply CompoundButton color", e
                        );

                    }
                }

                CB.setTextColor(getDarkColor(context));

            } else if (view instanceof Button) {

                Button button =
                    (Button) view;

                // The gradient tag sends the button to applyBackgroundTint, which checks bypass
                // itself. Otherwise an existing background is multiplied by medium unless the
                // button is bypassed.
                if (AnalyticsHelper.hasDynamicTag(context,
                    view, R.string.j42tag_DYNAMIC_COLOR_GRADIENT_TINT_MEDIUM)) {

                    applyBackgroundTint(context, button);

                } else if (!isBypassed(context, button)) {
                    Drawable bg =
                        button.getBackground();

                    if (bg != null) {
                        bg.setColorFilter(
                            getMediumColor(context),
                            PorterDuff.Mode.MULTIPLY
                        );
                    }
                }

                // The text turns dark unless the font-bypass tag is present; the color-bypass tags
                // do not stop this step.
                if (!AnalyticsHelper.hasDynamicTag(context, button, R.string.j42tag_DYNAMIC_FONT_BYPASS)) {
                    button.setTextColor(getDarkColor(context));
                }

            } else if (view instanceof ListView) {

                ListView
                    listView = (ListView)
                        view;

                if (!isBypassed(context, listView)) {
                    Drawable
                        listBg =
                            listView.getBackground();

                    // An existing list background is multiplied by primary; a list without one
                    // gets the inverted medium gradient. Rows are not visited here.
                    if (listBg != null) {
                        listBg.setColorFilter(
                            getPrimaryColor(context), PorterDuff.Mode.MULTIPLY
                        );
                    } else {
                        listView.setBackground(
                            createGradient(
                                getMediumColor(context),
                                true
                            )
                        );
                    }
                }

            } else if (view instanceof RecyclerView) {

                // Only the background is tinted; this walk does not visit the item views.
                applyBackgroundTint(context, (RecyclerView) view);

            } else if (view instanceof TextClock) {

                TextClock
                    textClock =
                        (TextClock) view;

                // tintTextView maps the background and the text, then the accent color replaces
                // whatever text color it chose.
                tintTextView(context, textClock);
                textClock.setTextColor(getAccentColor(context));

            } else if (view instanceof J42TextView) {

                J42TextView
                    text =
                        (J42TextView)
                            view;

                // The custom view repaints through its manager from its own paint setup; no
                // palette color is passed from here.
                J42TextView.TextViewManager controller =
                    text.getManager();

                controller.textView.initPaints(controller.context);
                controller.textView.postInvalidate();

            } else if (view instanceof TextView) {

                TextView textView =
                    (TextView) view;

                // Text color is left alone when tagged bypass or while inside a TimePicker, set
                // dark when tagged REVERSE, and otherwise mapped by tintTextView.
                if (AnalyticsHelper.hasDynamicTag(context, view, R.string.j42tag_DYNAMIC_COLOR_BYPASS) || (bypassFlags & BYPASS_TIMEPICKER) > 0L) {

                    // do not set text color
                } else if (AnalyticsHelper.hasDynamicTag(context, view, R.string.j42tag_DYNAMIC_COLOR_REVERSE)) {

                    textView.setTextColor(getDarkColor(context));

                } else {

                    tintTextView(context, textView);

                }

                if (AnalyticsHelper.hasDynamicTag(context, view, R.string.j42tag_DYNAMIC_COLOR_BYPASS)) {

                    // do not set bg

                } else {

                    // For the background, the gradient tag wins over BYPASS_TEXTVIEW; with
                    // neither, the background is not touched.
                    if (AnalyticsHelper.hasDynamicTag(context, view, R.string.j42tag_DYNAMIC_COLOR_GRADIENT_TINT_MEDIUM)) {
                        textView.setBackground(
                            createGradient(
                                getMediumColor(context),
                                true
                            )
                        );
                    } else if ((bypassFlags & BYPASS_TEXTVIEW) > 0L) {
                        textView.setBackgroundColor(
                            getPrimaryColor(context)
                        );
                    }

                }

            } else if (view instanceof ProgressBar) {

                final ProgressBar PB =
                    (ProgressBar) view;

                // Expects a non-null indeterminate drawable. The determinate progress drawable
                // gets no filter here.
                PB.getIndeterminateDrawable().setColorFilter(
                    getDarkColor(context),
                    PorterDuff.Mode.MULTIPLY
                );

            } else if (view instanceof FloatingActionButton) {

                FloatingActionButton fab =
                    (FloatingActionButton) view;

                // Unless bypassed, the background tint list is replaced by a single medium color
                // that applies to every state.
                if (!isBypassed(context, fab)) {
                    fab.setBackgroundTintList(
                        ColorStateList.valueOf(
                            getMediumColor(context)
                        )
                    );
                }

            } else if (view instanceof ImageView) {

                final ImageView iv =
                    (ImageView) view;

                if (!isBypassed(context, iv)) {

                    final Drawable d =
                        iv.getDrawable();

                    // The image is multiplied by accent when tagged REVERSE and by medium
                    // otherwise. A view without a drawable only goes through the background step
                    // below.
                    if (d != null)
                    d.setColorFilter(
                        (AnalyticsHelper.hasDynamicTag(context, iv, R.string.j42tag_DYNAMIC_COLOR_REVERSE)) ?
                            new PorterDuffColorFilter(getAccentColor(context), PorterDuff.Mode.MULTIPLY) :
                                new PorterDuffColorFilter(getMediumColor(context), PorterDuff.Mode.MULTIPLY)
                    );

                }

                final Drawable bg =
                    iv.getBackground();

                // The background is filtered only when the TINT tag is present, and this step does
                // not consult isBypassed.
                if (bg != null) {
                    if (AnalyticsHelper.hasDynamicTag(context, iv, R.string.j42tag_DYNAMIC_COLOR_TINT)) {
                        bg.setColorFilter(new PorterDuffColorFilter(getMediumColor(context), PorterDuff.Mode.MULTIPLY));
                    }
                }

            } else if (view instanceof Toolbar) {

                Toolbar toolbar =
                    (Toolbar)
                        view;

                /*
                 * Skip view if tagged.
                 */
                if (!AnalyticsHelper.hasDynamicTag(context,
                    toolbar, R.string.j42tag_DYNAMIC_COLOR_BYPASS_CHILDREN)) {

                    /* use gradient by default */
                    if (!AnalyticsHelper.hasDynamicTag(context, toolbar, R.string.j42tag_DYNAMIC_COLOR_BYPASS)) {

                        toolbar.setBackground(
                            createGradient(
                                getMediumColor(context),
                                false
                            )
                        );

                    }

                    // Children are walked first, then menu titles get the accent span, then every
                    // focusable and every touchable view under the toolbar is walked again. A view
                    // in more than one of these sets is processed more than once, so listeners can
                    // see the same view repeatedly.
                    for (int idx = 0; idx != toolbar.getChildCount(); ++idx) {

                        View child =
                            toolbar.getChildAt(idx);

                        applyToView(context, child, listener);

                    }

                    Menu menu = toolbar.getMenu();

                    if (menu != null) {
                        for (int i = 0; i != menu.size(); ++i) {
                            MenuItem item = menu.getItem(i);
                            tintMenuItemTitle(context, item);
                        }
                    }

                    for (View focusItem: toolbar.getFocusables(View.FOCUS_FORWARD)) {

                        applyToView(context, focusItem, listener);

                    }

                    for (View touchItem: toolbar.getTouchables()) {

                        applyToView(context, touchItem, listener);

                    }

                }

            } else if (view instanceof NavigationView) {

                final NavigationView n =
                    (NavigationView) view;

                // The drawer gets a solid primary background before its menu and its child views
                // are handled.
                n.setBackgroundColor(
                    getPrimaryColor(context)
                );

                final Menu m =
                    n.getMenu();

                // Icons are handled at every submenu depth by tintMenuIcons, while the title loop
                // below reaches only one submenu level.
                tintMenuIcons(context, m);

                for (int j = 0; j != m.size(); ++j) {

                    final MenuItem mi =
                        m.getItem(j);

                    tintMenuItemTitle(context, mi);

                    final SubMenu sm =
                        mi.getSubMenu();

                    if (sm != null) {

                        for (int k = 0; k != sm.size(); ++k) {

                            final MenuItem smi =
                                sm.getItem(k);

                            tintMenuItemTitle(context, smi);

                        }

                    }

                }

                // Child views are walked with the same rules, so a NavigationMenuView among them
                // goes to the first case of this method.
                for (int idx = 0; idx != n.getChildCount(); ++idx) {

                    View child =
                        n.getChildAt(idx);

                    applyToView(context, child, listener);

                }

                final int header_count =
                    n.getHeaderCount();

                /*
                 * Headers get nothing of their own: they sit in the menu view's list, which the
                 * loop above visits.
                 */
                if (header_count != 0) {

                    // the traversal goes on with the next view

                }

            } else if (isNavigationMenu) {

                final NavigationMenuView
                    menuView =
                        (NavigationMenuView)
                            view;

                menuView.setBackgroundColor(
                    getPrimaryColor(context)
                );

                for (int idx = 0; idx != menuView.getChildCount(); ++idx) {

                    View child =
                        menuView.getChildAt(idx);

                    applyToView(context, child, listener);

                }

            } else if (view instanceof DrawerLayout) {

                // Drawer, coordinator, view-animator and calendar containers all follow one
                // pattern: a solid primary background, then every child walked.
                ViewGroup f =
                    (DrawerLayout)
                        view;

                f.setBackgroundColor(
                    getPrimaryColor(context)
                );

                for (int idx = 0; idx != f.getChildCount(); ++idx) {

                    View child =
                        f.getChildAt(idx);

                    applyToView(context, child, listener);

                }

            } else if (view instanceof CoordinatorLayout) {

                /*
                 * Set coordinator layout(s).
                 */
                CoordinatorLayout coordinator =
                    (CoordinatorLayout)
                        view;

                coordinator.setBackgroundColor(
                    getPrimaryColor(context)
                );

                for (int idx = 0; idx != coordinator.getChildCount(); ++idx) {

                    View child =
                        coordinator.getChildAt(idx);

                    applyToView(context, child, listener);

                }

            } else if (view instanceof RelativeLayout) {

                RelativeLayout
                    rl =
                        (RelativeLayout)
                            view;

                // A RelativeLayout without a background gets solid primary, and an existing one is
                // multiplied by medium. Its children are walked even when the layout itself is
                // bypassed.
                if (!isBypassed(context, rl)) {
                    Drawable bg =
                        rl.getBackground();

                    if (bg == null) {
                        rl.setBackgroundColor(getPrimaryColor(context));
                    } else {
                        bg.setColorFilter(
                            getMediumColor(context),
                            PorterDuff.Mode.MULTIPLY
                        );
                    }
                }

                for (int idx = 0; idx != rl.getChildCount(); ++idx) {

                    View child =
                        rl.getChildAt(idx);

                    applyToView(context, child, listener);

                }

            } else if (view instanceof ScrollView) {

                final ScrollView sv = (ScrollView) view;

                // tintGroupBackground makes its own bypass check; the children are walked either
                // way.
                tintGroupBackground(context, sv);

                for (int idx = 0; idx != sv.getChildCount(); ++idx) {

                    View child =
                        sv.getChildAt(idx);

                    applyToView(context, child, listener);

                }

            } else if (view instanceof ViewAnimator) {

                final ViewAnimator
                    vaLayout =
                        (ViewAnimator)
                            view;

                vaLayout.setBackgroundColor(
                    getPrimaryColor(context)
                );

                for (int idx = 0; idx != vaLayout.getChildCount(); ++idx) {

                    View child =
                        vaLayout.getChildAt(idx);

                    applyToView(context, child, listener);

                }

            } else if (view instanceof CalendarView) {

                final CalendarView
                    calendar =
                        (CalendarView)
                            view;

                calendar.setBackgroundColor(
                    getPrimaryColor(context)
                );

                for (int idx = 0; idx != calendar.getChildCount(); ++idx) {

                    View child =
                        calendar.getChildAt(idx);

                    applyToView(context, child, listener);

                }

            } else if (view instanceof BottomNavigationItemView) {

                FrameLayout fl =
                    (BottomNavigationItemView)
                        view;

                // Only an item that already has a background gets the soft gradient; items without
                // one are left without a background.
                if (fl.getBackground() != null) {
                    fl.setBackground(
                        createSoftGradient(getMediumColor(context))
                    );
                }

                // Only direct children are handled: AppCompatImageView children get a medium filter and
                // BaselineLayout children get dark text. Other children are not visited.
                for (int idx = 0; idx != fl.getChildCount(); ++idx) {

                    final View subView =
                        fl.getChildAt(idx);

                    if (subView instanceof AppCompatImageView) {

                        ((AppCompatImageView) subView)
                            .setColorFilter(
                                new PorterDuffColorFilter(
                                    getMediumColor(context),
                                    PorterDuff.Mode.MULTIPLY
                                )
                        );

                    } else if (subView instanceof BaselineLayout) {

                        // Dark text is forced on every TextView under the label layout that
                        // isBypassed does not exclude.
                        tintTextRecursive(
                            context,
                            subView,
                            getDarkColor(context)
                        );

                    }

                }

            } else if (view instanceof BottomNavigationMenuView) {

                ViewGroup f =
                    (BottomNavigationMenuView)
                        view;

                // The menu view itself is not colored. Each item view is walked and lands in the
                // item case above.
                for (int idx = 0; idx != f.getChildCount(); ++idx) {

                    applyToView(
                        context,
                        f.getChildAt(idx),
                        listener
                    );

                }

            } else if (view instanceof BottomNavigationView) {

                FrameLayout bnm =
                    (BottomNavigationView)
                        view;

                // A bypassed bottom navigation keeps its background, and its items are not walked
                // at all.
                if (!isBypassed(context, bnm)) {

                    bnm.setBackground(
                        createSoftGradient(
                            getMediumColor(
                                context
                            )
                        )
                    );

                    for (int idx = 0; idx != bnm.getChildCount(); ++idx) {

                        final View subView =
                            bnm.getChildAt(idx);

                        applyToView(
                            context,
                            subView, listener
                        );

                    }

                }

            } else {

                // Not an else-if: a CollapsingToolbarLayout is also a FrameLayout and goes on to
                // the FrameLayout case below. Its scrim is replaced only when one is already set,
                // and the dark ColorDrawable set last is the one that remains.
                if (view instanceof CollapsingToolbarLayout) {

                    CollapsingToolbarLayout collapsing =
                        (CollapsingToolbarLayout) view;

                    if (collapsing.getContentScrim() != null) {

                        int scrimColor = getSystemColor(context);
                        checkManaged();
                        collapsing.setContentScrim(createGradient(scrimColor, false));
                        collapsing.setContentScrim(new ColorDrawable(getDarkColor(context)));

                    }

                }

                if (view instanceof FrameLayout) {

                    FrameLayout frame =
                        (FrameLayout) view;

                    Drawable frameBg =
                        frame.getBackground();

                    final long gradientBefore =
                        bypassFlags & BYPASS_GRADIENT;

                    if (!isBypassed(context, frame) && frameBg != null) {
                        // While BYPASS_GRADIENT is set, the LinearLayout branch leaves the
                        // backgrounds of this frame's descendants untouched. It is cleared after
                        // the children unless an enclosing frame had set it.
                        bypassFlags |= BYPASS_GRADIENT;
                        frame.setBackground(
                            createSoftGradient(getMediumColor(context))
                        );
                    }

                    // Same depth counting as in the LinearLayout case: descendants see isBypassed
                    // report true while this loop runs.
                    if (AnalyticsHelper.hasDynamicTag(context,
                        frame, R.string.j42tag_DYNAMIC_COLOR_BYPASS_CHILDREN)) {

                        ++childBypassDepth;

                    }

                    for (int idx = 0; idx != frame.getChildCount(); ++idx) {

                        applyToView(context, frame.getChildAt(idx), listener);

                    }

                    if (AnalyticsHelper.hasDynamicTag(context,
                        frame, R.string.j42tag_DYNAMIC_COLOR_BYPASS_CHILDREN)) {

                        --childBypassDepth;

                    }

                    // Example: an outer tinted frame sets the bit after recording 0. An inner
                    // tinted frame records the bit as already set and leaves it on. Only the outer
                    // frame clears it, after its whole subtree has been walked.
                    if (gradientBefore == 0L) {
                        bypassFlags &= ~BYPASS_GRADIENT;
                    }

                } else if (view instanceof ViewPager) {

                    ViewGroup
                        f =
                            (ViewPager)
                                view;

                    // Only the pages currently attached as children are walked; the pager itself
                    // keeps its background.
                    for (int idx = 0; idx != f.getChildCount(); ++idx) {

                        View child =
                            f.getChildAt(idx);

                        applyToView(context, child, listener);

                    }

                } else if (view instanceof ActionMenuView) {

                    final ActionMenuView
                        menuView =
                            (ActionMenuView)
                                view;

                    // The soft-roll tag selects the soft gradient; otherwise the non-inverted
                    // gradient is used. A bypassed menu view is skipped along with its item views.
                    if (!isBypassed(context, menuView)) {

                        final Drawable gradient =
                            AnalyticsHelper.hasDynamicTag(context,
                                view, R.string.j42tag_DYNAMIC_COLOR_GRADIENT_SOFT_ROLL) ?
                                createSoftGradient(getMediumColor(context)) :
                                    createGradient(getMediumColor(context), false);

                        menuView.setBackground(gradient);

                        for (int idx = 0; idx != menuView.getChildCount(); ++idx) {

                            applyToView(context, menuView.getChildAt(idx), listener);

                        }

                    }

                } else if (view instanceof AppCompatSpinner && !isBypassed(context, view)) {

                    final AppCompatSpinner
                        spinner =
                            (AppCompatSpinner)
                                view;

                    // A bypassed spinner fails the test above and ends up in the generic ViewGroup
                    // case. Here only direct TextView children are colored, and the dropdown popup
                    // gets a solid primary background.
                    for (int idx = 0; idx != spinner.getChildCount(); ++idx) {

                        View child =
                            spinner.getChildAt(idx);

                        if (child instanceof TextView) {

                            Drawable bg =
                                child.getBackground();

                            if (bg == null) {
                                child.setBackground(new ColorDrawable(getMediumColor(context)));
                            } else {
                                bg.setColorFilter(
                                    getMediumColor(context),
                                    PorterDuff.Mode.MULTIPLY
                                );
                            }

                        }

                    }

                    spinner.setPopupBackgroundDrawable(
                        new ColorDrawable(getPrimaryColor(context)))
                    ;

                } else if (view instanceof BaselineLayout) {

                    final BaselineLayout
                        item =
                            (BaselineLayout)
                                view;

                    for (int idx = 0; idx != item.getChildCount(); ++idx) {

                        final View child =
                            item.getChildAt(idx);

                        if (child instanceof AppCompatTextView) {

                            final TextView
                                tv =
                                    (AppCompatTextView)
                                        child;

                            // getResourceEntryName throws Resources.NotFoundException for an id
                            // with no resource name, such as View.NO_ID. AppCompatTextView
                            // children are not recolored by this case; other children are walked.
                            final String idName =
                                context.getResources().getResourceEntryName(
                                    tv.getId()
                                );

                            if (idName != null) {
                                idName.equals("largeLabel");
                            }

                        } else {

                            applyToView(context, child, listener);

                        }

                    }

                } else if (view instanceof WebView) {

                    final WebView
                        www =
                            (WebView)
                                view;

                    // A WebView only gets a solid primary background color.
                    www.setBackgroundColor(
                        getPrimaryColor(context)
                    );

                } else if (view instanceof TvView) {

                    final TvView
                        avl =
                            (TvView)
                                view;

                    // TvView, ViewStub and VideoView get fixed framework colors here rather than
                    // palette colors.
                    avl.setBackgroundColor(
                        Color.GREEN
                    );

                } else if (view instanceof ViewStub) {

                    final ViewStub
                        vs =
                            (ViewStub)
                                view;

                    vs.setBackgroundColor(
                        Color.RED
                    );

                } else if (view instanceof VideoView) {

                    final VideoView
                        vid =
                            (VideoView)
                                view;

                    vid.setBackgroundColor(
                        Color.BLUE
                    );

                } else if (view instanceof ViewGroup) {

                    ViewGroup
                        vg =
                            (ViewGroup)
                                view;

                    // Any other container gets its background through tintGroupBackground, then
                    // every child is walked. A plain view that is not a container and matches no
                    // case is left untouched.
                    tintGroupBackground(context, vg);

                    for (int idx = 0; idx != vg.getChildCount(); ++idx) {

                        View child =
                            vg.getChildAt(idx);

                        applyToView(context, child, listener);

                    }

                }

            }

        }

        // Runs even for views that every bypass skipped. An exception thrown above skips it for
        // this view and all its ancestors.
        if (listener != null) {
            listener.onAfterTint(context, view);
        }

    }

    /**
     * Resolves the primary color of the current palette. Under PALETTE_INHERIT the starting color
     * is 0, whose hue, saturation and value are all zero, so the result is opaque black. Every
     * getter ends in adjustColor, which with zero offsets only round-trips the color through HSV
     * and so forces full alpha.
     */
    public static int getPrimaryColor(Context context) {

        final int original =
            context.getResources().getColor(
                R.color.colorPrimary
            );

        checkManaged();

        int modeColor;

        if (paletteIndex == PALETTE_INHERIT) {

            ThemeMode mode = themeMode;

            mode.ordinal();

            modeColor = 0;

        } else {
            modeColor =
                context.getResources().getColor(
                    primaryColors[paletteIndex]
                );
        }

        return adjustColor(
            /* baseColor  */ modeColor,
            /* hueOffset  */ 0,
            /* satOffset  */ (float) 0,
            /* litOffset  */ (float) 0
        );

    }

    /**
     * Resolves the current palette's accent color, or derives one in HSV under PALETTE_INHERIT.
     * NORMAL and REVERSE share the same recipe there, so themeMode does not change the accent.
     */
    public static int getAccentColor(Context context) {

        final int original =
            context.getResources().getColor(
                R.color.colorAccent
            );

        checkManaged();

        int modeColor;

        if (paletteIndex == PALETTE_INHERIT) {

            ThemeMode mode = themeMode;

            switch (mode) {

                case NORMAL:
                case REVERSE: {

                    // Color 0 converts to value 0, which is below 0.5, so the first branch runs.
                    // It remaps value from 0..0.5 onto 0.65..1.0 and cuts saturation to a quarter.
                    // The second branch maps value from 0.5..1.0 onto 0.0..0.35 and raises
                    // saturation by a quarter.
                    float[] hsv = new float[3];
                    Color.colorToHSV(0, hsv);
                    if (hsv[2] < 0.5) {
                        hsv[2] = (float) Math.abs(MathUtils.remap(hsv[2], 0.0, 0.5, 0.65, 1.0));
                        hsv[1] = hsv[1] * 0.25f;
                    } else {
                        hsv[2] = (float) Math.abs(MathUtils.remap(hsv[2], 0.5, 1.0, 0.0, 0.35));
                        hsv[1] = hsv[1] * 1.25f;
                    }
                    modeColor = Color.HSVToColor(hsv);

                    break;

                }

                default: {

                    modeColor = 0;

                    break;

                }

            }

        } else {
            modeColor =
                context.getResources().getColor(
                    accentColors[paletteIndex]
                );
        }

        return adjustColor(
            /* baseColor  */ modeColor,
            /* hueOffset  */ 0,
            /* satOffset  */ (float) 0,
            /* litOffset  */ (float) 0
        );

    }

    /**
     * Under PALETTE_INHERIT, NORMAL asks for value 20 and saturation 90 on a 0..100 scale and
     * REVERSE for value 100 and saturation 0, both on hue 0. Lightness is set before saturation
     * because black round-trips with saturation 0: withSaturation(0, 90) alone stays black, and a
     * later withLightness would then give a grey.
     */
    public static int getDarkColor(Context context) {

        final int original =
            context.getResources().getColor(
                R.color.colorPrimaryDark
            );

        checkManaged();

        int modeColor;

        if (paletteIndex == PALETTE_INHERIT) {

            ThemeMode mode = themeMode;

            switch (mode) {

                case NORMAL: {

                    modeColor =
                        withSaturation(
                            withLightness(
                                0, 20
                            ), 90
                        );

                    break;

                }

                case REVERSE: {

                    modeColor =
                        withSaturation(
                            withLightness(
                                0, 100
                            ), 0
                        );

                    break;

                }

                default: {

                    modeColor = 0;

                    break;

                }

            }

        } else {
            modeColor =
                context.getResources().getColor(
                    primaryDarkColors[paletteIndex]
                );
        }

        return adjustColor(
            /* baseColor  */ modeColor,
            /* hueOffset  */ 0,
            /* satOffset  */ (float) 0,
            /* litOffset  */ (float) 0
        );

    }

    /**
     * Under PALETTE_INHERIT, NORMAL asks for value 100 and saturation 20 and REVERSE for value 100
     * and saturation 50, both on hue 0. The same lightness-first order applies as in getDarkColor.
     */
    public static int getMediumColor(Context context) {

        final int original =
            context.getResources().getColor(
                R.color.colorPrimaryMedium
            );

        checkManaged();

        int modeColor;

        if (paletteIndex == PALETTE_INHERIT) {

            ThemeMode mode = themeMode;

            switch (mode) {

                case NORMAL: {

                    modeColor =
                        withSaturation(
                            withLightness(
                                0, 100
                            ), 20
                        );

                    break;

                }

                case REVERSE: {

                    modeColor =
                        withSaturation(
                            withLightness(
                                0, 100
                            ), 50
                        );

                    break;

                }

                default: {

                    modeColor = 0;

                    break;

                }

            }

        } else {
            modeColor =
                context.getResources().getColor(
                    primaryMediumColors[paletteIndex]
                );
        }

        return adjustColor(
            /* baseColor  */ modeColor,
            /* hueOffset  */ 0,
            /* satOffset  */ (float) 0,
            /* litOffset  */ (float) 0
        );

    }

    /**
     * Under PALETTE_INHERIT, NORMAL asks for value 33 and saturation 25 and REVERSE for value 50
     * and saturation 50, both on hue 0. The window, bars, thumbs and task entry all take this
     * color.
     */
    public static int getSystemColor(Context context) {

        final int original =
            context.getResources().getColor(
                R.color.colorPrimarySystem
            );

        checkManaged();

        int modeColor;

        if (paletteIndex == PALETTE_INHERIT) {

            ThemeMode mode = themeMode;

            switch (mode) {

                case NORMAL: {

                    modeColor =
                        withSaturation(
                            withLightness(
                                0, 33
                            ), 25
                        );

                    break;

                }

                case REVERSE: {

                    modeColor =
                            withSaturation(
                                    withLightness(
                                            0, 50
                                    ), 50
                            );

                    break;

                }

                default: {

                    modeColor = 0;

                    break;

                }

            }

        } else {
            modeColor =
                context.getResources().getColor(
                    systemColors[paletteIndex]
                );
        }

        return adjustColor(
            /* baseColor  */ modeColor,
            /* hueOffset  */ 0,
            /* satOffset  */ (float) 0,
            /* litOffset  */ (float) 0
        );

    }

    /**
     * Navigation bar divider colour, from the system colour.
     */
    public static int getDividerColor(Context context) {

        // The system color supplies hue and saturation; only the value channel is replaced below.
        int color = getSystemColor(context);
        checkManaged();
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Divider uses the system hue at zero brightness
        hsv[2] = (float) MathUtils.remap(
            0,
            0.0, 100.0,
            0.0, 1.0
        );
        // The clamp keeps the value within 0..1. At value 0, HSVToColor returns opaque black
        // whatever the hue and saturation are.
        hsv[2] = hsv[2] < 0.0f ? 0.0f : (hsv[2] > 1.0f ? 1.0f : hsv[2]);
        return Color.HSVToColor(hsv);

    }

    /**
     * Reports use of the controller before it was marked as managed.
     */
    public static void checkManaged() {

        // Never throws and never stops the caller. When managed is false it builds a
        // ThrottleException, and DebugLogger.logOnce decides whether this call gets logged.
        if (!managed) {
            if (DebugLogger.logOnce("")) {
                DebugLogger.logException(
                    new ThrottleException(
                        "J42UC4271D: Controller is not managed."
                    )
                );
            }
        }

    }

    /**
     * Skips bypassed views. A missing background or a GradientDrawable is replaced by a fresh
     * inverted medium gradient.
     */
    public static void applyBackgroundTint(
        Context context, View target) {

        if (isBypassed(context, target)) {
            return;
        }

        Drawable
            targetBg =
                target.getBackground();

        boolean
            isGradient =
                targetBg instanceof GradientDrawable;

        if (targetBg == null || isGradient) {

            target.setBackground(
                createGradient(
                        getMediumColor(context),
                        true
                )
            );

        } else {

            // Any other drawable is kept but given a SRC filter, which draws the medium color in
            // place of the drawable's own colors instead of multiplying them as the MULTIPLY
            // filters elsewhere do.
            targetBg.setColorFilter(
                getMediumColor(context),
                PorterDuff.Mode.SRC
            );

        }

    }

    /**
     * @param context
     * @param m
     */
    public static void tintMenuIcons(Context context, Menu m) {

        // Each icon is converted to a BitmapDrawable and lit with LightingColorFilter: multiplying
        // by white keeps every channel, then the accent is added and clamped. For example, a black
        // pixel becomes the accent while a white pixel stays white. When the conversion yields
        // null the item keeps its old icon.
        for (int i = 0; i != m.size(); ++i) {
            final MenuItem item = m.getItem(i);
            Drawable icon = item.getIcon();
            if (icon != null) {
                BitmapDrawable bitmapIcon =
                        DrawableUtils.convert(context, BitmapDrawable.class, icon);
                if (bitmapIcon != null) {
                    bitmapIcon.setColorFilter(new LightingColorFilter(0xFFFFFFFF, getAccentColor(context)));
                    item.setIcon(bitmapIcon);
                }
            }
            SubMenu subMenu = item.getSubMenu();
            if (subMenu != null) {
                // Submenus are handled recursively, so icons at every depth are lit.
                tintMenuIcons(context, subMenu);
            }
        }

    }

    /**
     * @param context
     * @param item
     */
    public static void tintMenuItemTitle(Context context, MenuItem item) {

        // Null items and null or empty titles are skipped. SpannableString copies any spans the
        // title already carries, and one accent ForegroundColorSpan is laid over the whole text.
        if (item != null) {
            CharSequence s =
                item.getTitle();
            if (s != null &&
                s.length() > 0) {
                final SpannableString fs =
                        new SpannableString(s);
                int accentColor = getAccentColor(context);
                fs.setSpan(
                    new ForegroundColorSpan(accentColor),
                    0,
                    s.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
                item.setTitle(fs);
            }
        }

    }

    /**
     * @param baseColor
     * @param hueOffset
     * @param satOffset
     * @param litOffset
     * @return
     */
    public static int adjustColor(int baseColor,
        int hueOffset, float satOffset, float litOffset) {

        // Shifts hue, saturation and value by the offsets, then folds out-of-range results back
        // into range. Every getter here passes zero offsets, so the only effect is the HSV round
        // trip, which returns an opaque color.
        checkManaged();

        float[]
            hsv =
                new float[3];

        Color.colorToHSV(
            baseColor, hsv
        );

        float hueSeed =
            hsv[0], satSeed =
                hsv[1], litSeed =
                    hsv[2];

        hueSeed += hueOffset;
        hueSeed = (hueSeed <= 360 ? hueSeed : (360 - hueSeed));
        hueSeed = (hueSeed >= 0 ? hueSeed : 360 + hueSeed);

        satSeed += satOffset;
        // Fold example: saturation 0.9 with offset 0.3 gives 1.2, which is above 1 and becomes 1 -
        // 1.2 = -0.2. The next line turns that into 1 + -0.2 = 0.8.
        satSeed = (satSeed <= 1.0f ? satSeed : (1.0f - satSeed));
        satSeed = (satSeed >= 0.0f ? satSeed : 1.0f + satSeed);

        litSeed += litOffset;
        litSeed = (litSeed <= 1.0f ? litSeed : (1.0f - litSeed));
        litSeed = (litSeed >= 0.0f ? litSeed : 1.0f + litSeed);

        hsv[0] = hueSeed;
        hsv[1] = satSeed;
        hsv[2] = litSeed;

        baseColor =
            Color.HSVToColor(
                hsv
            );

        return baseColor;

    }

    /**
     * @param context
     * @param target
     */
    public static void tintGroupBackground(Context context,
        ViewGroup target) {

        // Skips bypassed groups. Bitmap and nine-patch backgrounds keep their pixels and are
        // multiplied by medium; any other background, including none, is replaced by solid
        // primary. Errors are logged rather than thrown.
        checkManaged();

        if (isBypassed(context, target)) {
            return;
        }

        try {

            Drawable background =
                target.getBackground();

            if ((background instanceof BitmapDrawable ||
                background instanceof NinePatchDrawable)) {

                background.setColorFilter(
                    getMediumColor(context),
                    PorterDuff.Mode.MULTIPLY
                );

            } else {

                target.setBackgroundColor(
                    getPrimaryColor(context)
                );

            }

        } catch (Exception e) {

            DebugLogger.logException(
                "J42UC4148E: Apply BG Tint color", e
            );

        }

    }

    /**
     * Dark / light / dark gradient built from the hue and saturation of the color.
     */
    public static GradientDrawable createGradient(int color, boolean inverse) {

        // Keeps the input's hue and saturation and builds three stops at value 0.25, then 0.75 (or
        // 0.95 when inverse), then 0.25 again, in the current gradientOrientation. Input alpha is
        // lost because HSVToColor returns opaque colors.
        checkManaged();

        float[] HSV =
            new float[3];

        Color.colorToHSV(color, HSV);
        Color.colorToHSV(0, new float[3]);

        // Example: a color with hue 200 and saturation 0.6 gives stops (200, 0.6, 0.25) at both
        // ends and (200, 0.6, 0.75) in the middle, or value 0.95 there when inverse is set.
        HSV[2] = 0.25f;
        int black =
            Color.HSVToColor(HSV);

        HSV[2] = 0.75f;
        int light =
            Color.HSVToColor(HSV);

        HSV[2] = 0.95f;
        int white =
            Color.HSVToColor(HSV);

        int[] colors =
            new int[] {
                black,
                inverse ? white : light,
                black };

        // A new drawable is created on every call, so no two views share one gradient instance.
        final GradientDrawable toolbarTintBackground =
            new GradientDrawable(
                gradientOrientation, colors
            );

        return toolbarTintBackground;

    }

    /**
     * @param color
     * @return
     */
    public static GradientDrawable createSoftGradient(int color) {

        // Same shape as createGradient with a smaller swing in value: the edges sit at 0.5 and the
        // middle at 0.8. It has no inverse form.
        checkManaged();

        float[] HSV =
            new float[3];

        Color.colorToHSV(color, HSV);
        Color.colorToHSV(0, new float[3]);

        HSV[2] = 0.5f;
        int edge =
            Color.HSVToColor(HSV);

        HSV[2] = 0.8f;

        int[] colors =
                new int[] {
                        edge, Color.HSVToColor(HSV), edge
                };

        final GradientDrawable toolbarTintBackground =
                new GradientDrawable(
                        gradientOrientation, colors
                );

        return toolbarTintBackground;

    }

    /**
     * @param view
     * @return
     */
    public static boolean isBypassed(final Context context, View view) {

        // True for a view carrying the bypass tag, or for any view while a children-bypass
        // ancestor is being walked (childBypassDepth above zero). The children-bypass tag on the
        // view itself does not count here.
        return AnalyticsHelper.hasDynamicTag(context,
                view, R.string.j42tag_DYNAMIC_COLOR_BYPASS) || childBypassDepth > 0L;
    }

    /**
     * @param value
     * @param newLit
     * @return
     */
    public static int withLightness(int value, int newLit) {

        // Keeps hue and saturation and replaces value with newLit, scaled by MathUtils.remap from
        // the 0..100 range onto 0..1. The clamp below keeps the result within 0..1. The returned
        // color is opaque.
        checkManaged();

        float[] hsv =
            new float[3];

        Color.colorToHSV(
            value, hsv
        );

        hsv[2] = (float)
            MathUtils.remap(
                newLit, 0.0, 100.0,
                0.0, 1.0
            );

        hsv[2] = hsv[2] < 0.0f ? 0.0f : (hsv[2] > 1.0f ? 1.0f : hsv[2]);

        value =
            Color.HSVToColor(
                hsv
            );

        return value;

    }

    static public int withSaturation(int value, int newSat) {

        // Same as withLightness, but for the saturation channel. On a color whose value is 0 the
        // new saturation does not survive the next round trip, which is why the getters set
        // lightness first.
        checkManaged();

        float [] hsv = new float [3];

        Color.colorToHSV ( value, hsv );

        hsv [ 1 ] = (float) MathUtils.remap(
            newSat,
            0.0, 100.0, 0.0, 1.0
        );

        hsv [ 1 ] = hsv [ 1 ] < 0.0f ? 0.0f : (hsv [ 1 ] > 1.0f ? 1.0f : hsv [ 1 ]);

        value = Color.HSVToColor ( hsv );

        return value;

    }

    public static void tintTextRecursive(Context context, View rootView, int fore) {

        // Groups are walked without any bypass check on the group itself; only leaf TextViews are
        // tested with isBypassed. Views that are neither are ignored.
        if (rootView instanceof ViewGroup) {

            final ViewGroup parent =
                (ViewGroup) rootView;

            for (int i = 0; i != parent.getChildCount(); ++i) {

                final View child =
                    parent.getChildAt(i);

                tintTextRecursive(
                    context,
                    child, fore
                );

            }

        } else if (rootView instanceof TextView) {

            if (!isBypassed(context, rootView)) {
                ((TextView)
                    rootView
                ).setTextColor(fore);
            }

        }

    }

    /**
     * @param context
     * @param view
     */
    public static void tintTextView(Context context, View view) {

        // Casts without checking, so callers must pass a TextView; every call site in applyToView
        // does. A ColorDrawable background is remapped when its color is one of the base theme
        // colors.
        if (isBypassed(context, view)) {
            return;
        }

        TextView textView =
            (TextView) view;

        Drawable bgDrawable =
            textView.getBackground();

        int defaultTextColor =
            textView.getCurrentTextColor();

        if (bgDrawable instanceof ColorDrawable) {

            int bgColor =
                ((ColorDrawable)
                    bgDrawable).getColor();

            int mappedColor =
                mapColor(context, bgColor);

            if (bgColor != mappedColor) {
                textView.setBackgroundColor(
                    mappedColor
                );
            }

        }

        int textColor =
            textView.getCurrentTextColor();

        // The text color is remapped the same way. A color that maps to itself falls back to the
        // accent, and that includes a theme color whose palette value equals the base one.
        // Example: text in the base colorPrimaryDark becomes getDarkColor, while a non-theme color
        // such as plain black becomes the accent.
        int mappedColor =
            mapColor(context, textColor);

        if (textColor != mappedColor) {
            textView.setTextColor(
                mappedColor
            );
        } else {

            textView.setTextColor(getAccentColor(context));

        }

    }

    /**
     * @param context
     * @param color
     * @return
     */
    public static int mapColor(Context context, int color) {

        // The five base theme colors are read once, with a cachedPrimary of 0 meaning not yet
        // loaded; if the base primary itself resolves to 0, all five are reread on each call. The
        // cache holds base colors, not palette colors, so palette changes do not require resetting
        // it.
        if (cachedPrimary == 0) {

            cachedPrimary =
                context.getResources().getColor(
                    R.color.colorPrimary
                );

            cachedAccent =
                context.getResources().getColor(
                    R.color.colorAccent
                );

            cachedDark =
                context.getResources().getColor(
                    R.color.colorPrimaryDark
                );

            cachedMedium =
                context.getResources().getColor(
                    R.color.colorPrimaryMedium
                );

            cachedSystem =
                context.getResources().getColor(
                    R.color.colorPrimarySystem
                );

        }

        // The comparisons run primary, accent, dark, medium, then system, so when two base colors
        // are equal the earlier one wins.
        if (color == cachedPrimary) {

            return getPrimaryColor(context);

        } else
        if (color == cachedAccent) {

            return getAccentColor(context);

        } else
        if (color == cachedDark) {

            return getDarkColor(context);

        } else
        if (color == cachedMedium) {

            return getMediumColor(context);

        } else
        if (color == cachedSystem) {

            return getSystemColor(context);

        }

        // Colors that match no base theme color come back unchanged.
        return color;

    }

    @Override
    public void onCreate(Context context) {

    }

    @Override
    public void onPause(Context context) {

    }

    /**
     * Both a show and a hide lower activeCount; the visible flag is not read.
     */
    @Override
    public void onVisibilityChanged(Context context, boolean visible) {

        /*
         * Reset the apply counter.
         */
        applyCount = 0;

        --activeCount;

    }

    @Override
    public void onFocusChanged(Context context, boolean focused) {

        // Raised on focus gain and loss alike. Together with onVisibilityChanged this count
        // decides whether onDestroy empties the tracked lists.
        ++activeCount;

    }

    /**
     * Set managed status.
     */
    @Override
    public void markInitialized() {

        // After this call checkManaged stops logging; nothing in this class turns it back off.
        managed = true;

    }

    @Override
    public void onDestroy() {

        // The tracked lists hold strong references to switches and seek bars and are released only
        // when activeCount is exactly zero. With any other count, including a negative one, the
        // lists stay filled and their views stay referenced.
        if (activeCount == 0) {

            trackedSwitchCompats.clear();
            trackedSwitches.clear();
            trackedSeekBars.clear();

            activeCount = 0;

        }

    }

}
