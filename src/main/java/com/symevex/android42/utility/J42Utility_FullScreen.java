/*
 * Switches an activity in and out of full screen by setting system UI visibility bits on the decor
 * view, or the window's FLAG_FULLSCREEN for TYPE_0, and by hiding or showing views and the support
 * action bar. setFullScreenDelayed picks a FullScreenType from the ProtectMode and the display
 * cutout and orientation, stores the mode on that type, and schedules a FullScreenRunnable. That
 * runnable reaches toggleFullScreen, which records the state and then either posts a
 * FullScreenTask to a Dispatcher or calls applyFullScreen directly. The static fields and the enum
 * fields are process-wide state shared by every caller.
 */
package com.symevex.android42.utility;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;

import app.activity.base.FullScreenActivity;
import app.runtime.Dispatcher;

import com.symevex.android42.activity.J42LifeCycleObserver;

import app.util.DeviceUtils;
import app.util.FullScreenTask;
import app.util.TaskUtil;

import java.util.Collections;
import java.util.LinkedList;
import java.util.Queue;

public class J42Utility_FullScreen<T extends  Activity & LifecycleOwner >extends J42LifeCycleObserver<T>{
    public static boolean isHidden = false;
    /**
     * Records the requested state in enabled before anything runs, so refreshFullScreen sees it
     * even when the change is deferred. Without a dispatcher it applies the change at once and
     * passes the static dispatcher field, not the null argument.
     */
    public static void toggleFullScreen(Activity activity,FullScreenType type,boolean state,Dispatcher dispatcher,View[] views){
        enabled = state;
        if(dispatcher!=null){
            dispatcher.postDeferred(state,new FullScreenTask(activity,type,state,views,dispatcher));
        }else {
            applyFullScreen(activity, type, state, J42Utility_FullScreen.dispatcher, views);
        }
    }
    /**
     * A LIFO view of a linked list: add pushes and remove pops the newest entry, so saves and
     * restores nest like a stack.
     */
    public static Queue<Integer> visibilityStack = Collections.asLifoQueue(new LinkedList<Integer>());
    /** System UI flag sets; the values are View.SYSTEM_UI_FLAG_* flags. */
    public static int[][] flagSets = {
        {0},
        {2, 4, 4096},
        {2, 4},
        {2},
        {4},
        {2, 2048},
        {4, 4096},
        {2, 4096},
        {256, 512, 1024, 2, 4, 4096},
        {512, 1024, 256},
        {2, 4096, 1024, 4},
        {2, 4096, 1024}
    };
    /**
     * Pushes the decor view's current visibility bits so that a later restoreSystemUiVisibility
     * can put them back.
     */
    public static void saveSystemUiVisibility(Activity activity){
        View view = activity.getWindow().getDecorView();
        int visibility = view.getSystemUiVisibility();
        visibilityStack.add(visibility);
    }
    /**
     * Pops the most recent saved value and applies it. On an empty stack it does nothing.
     */
    public static void restoreSystemUiVisibility(Activity activity){
        if(visibilityStack.size()>0){
            Integer value = visibilityStack.remove();
            if(value!=null){
                activity.getWindow().getDecorView().setSystemUiVisibility(value);
            }
        }
    }
    /**
     * Requires a non-null views array, though it may be empty, and a type whose protect has been
     * set, as setFullScreenDelayed does.
     */
    public static void applyFullScreen(
        Activity activity, FullScreenType type, boolean state, Dispatcher dispatcher, View... views
    ){
        if(dispatcher != null)
            dispatcher.postDeferred(state, new Runnable(){
                @Override public void run(){
                }
            });
        if(state){
            // Entering full screen hides the given views but keeps their layout space, because
            // they are set to INVISIBLE and not GONE.
            for(View view: views)view.setVisibility(View.INVISIBLE);
            View decorView = activity.getWindow().getDecorView();
            if(decorView != null && type != null){
                int newUiOptions = decorView.getSystemUiVisibility();
                if(type != FullScreenType.TYPE_0){
                    // Adds the type's bits to the bits already set. For example, TYPE_A with
                    // keepStatus ORs in hide-navigation, immersive-sticky, layout-fullscreen and
                    // fullscreen, then drops fullscreen, so only the navigation bar is hidden.
                    for(int flag : type.flags)newUiOptions |= flag;
                    // With keepNavigation or keepStatus, the hide-navigation or full-screen bit is
                    // cleared after the OR, so that bar stays visible.
                    if(type.protect.keepStatus)newUiOptions &= ~View.SYSTEM_UI_FLAG_FULLSCREEN;
                    decorView.setSystemUiVisibility(
                        type.protect.keepNavigation
                        && (newUiOptions & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            ? newUiOptions & ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            : newUiOptions
                    );
                }else{
                    // TYPE_0 adds no visibility bits. Instead it uses the window-level fullscreen
                    // flag, which must be written back through setAttributes to take effect.
                    WindowManager.LayoutParams layout = activity.getWindow().getAttributes();
                    layout.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    activity.getWindow().setAttributes(layout);
                }
            }
            // The action bar changes only for an AppCompatActivity, only when the type hides it,
            // and only when the mode does not keep it.
            if(!type.protect.keepActionBar && activity instanceof AppCompatActivity){
                ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
                if(actionBar != null && type.hidesActionBar){
                    actionBar.hide();
                }
            }
        }else{
            if(!type.protect.keepActionBar && activity instanceof AppCompatActivity){
                ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
                if(actionBar != null && type.hidesActionBar){
                    actionBar.show();
                }
            }
            for(View view: views)view.setVisibility(View.VISIBLE);
            View decorView = activity.getWindow().getDecorView();
            if(decorView != null){
                int newUiOptions = decorView.getSystemUiVisibility();
                if(type != FullScreenType.TYPE_0){
                    // Clears only this type's bits. Other bits stay set, including any that a
                    // different type set on entry.
                    for(int flag : type.flags)newUiOptions &= ~flag;
                    decorView.setSystemUiVisibility(newUiOptions);
                }else{
                    WindowManager.LayoutParams layout = activity.getWindow().getAttributes();
                    layout.flags &= ~(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    activity.getWindow().setAttributes(layout);
                }
            }
        }
        if(dispatcher != null)
            dispatcher.post(state, new Runnable(){
                @Override public void run(){
                }
            });
    }

    /**
     * Starts from TYPE_A and changes it only on devices with a display cutout. A plain protect
     * mode that matches the current orientation picks TYPE_1, and a _STATUS mode that matches
     * picks TYPE_B. For example, PROTECT_BOTH_STATUS in landscape gives TYPE_B.
     * PROTECT_PORTRAIT_NAVIGATION matches neither block, so it always stays on TYPE_A.
     */
    public static void setFullScreenDelayed(
        Activity context,boolean state,ProtectMode mode,Dispatcher dispatcher,Runnable callback,View... sourceViews
    ){
        // Delay passed to TaskUtil.runDelayed before the change is applied.
        int ADJUST_TIME = 5;
        // A null mode falls back to PROTECT_NOTHING, so the mode.self checks below never
        // dereference null.
        if(mode == null)
            mode = ProtectMode.PROTECT_NOTHING;
        boolean hasCutout = DeviceUtils.hasDisplayCutout(context);
        FullScreenType useType = FullScreenType.TYPE_A;
        useType.protect = mode;
        if(hasCutout){
            boolean portraitCond = mode.self == ProtectMode.PROTECT_PORTRAIT
                                   || mode.self == ProtectMode.PROTECT_BOTH;
            boolean landscapeCond = mode.self == ProtectMode.PROTECT_LANDSCAPE
                                   || mode.self == ProtectMode.PROTECT_BOTH;
            if(portraitCond && !DeviceUtils.isLandscape(context))
                useType = FullScreenType.TYPE_1;
            if(landscapeCond && DeviceUtils.isLandscape(context))
                useType = FullScreenType.TYPE_1;
        }
        if(hasCutout){
            boolean portraitCond = mode.self == ProtectMode.PROTECT_PORTRAIT_STATUS
                                   || mode.self == ProtectMode.PROTECT_BOTH_STATUS;
            boolean landscapeCond = mode.self == ProtectMode.PROTECT_LANDSCAPE_STATUS
                                   || mode.self == ProtectMode.PROTECT_BOTH_STATUS;
            if(portraitCond && !DeviceUtils.isLandscape(context)){
                useType = FullScreenType.TYPE_B;
            }
            if(landscapeCond && DeviceUtils.isLandscape(context)){
                useType = FullScreenType.TYPE_B;
            }
        }
        // The mode is stored on the shared enum constant, so it stays on that FullScreenType for
        // every later user until it is assigned again.
        useType.protect = mode;
        TaskUtil.runDelayed(ADJUST_TIME,new FullScreenRunnable(context,state,useType,dispatcher,sourceViews,callback));
    }
    /**
     * Used by toggleFullScreen when no dispatcher is passed. It starts as null, so applyFullScreen
     * then posts nothing.
     */
    public static Dispatcher dispatcher = null;
    /** Last requested full-screen state. */
    public static boolean enabled=false;
    /** Set once a screen has set up its full-screen handling. */
    public static boolean initialized=false;
    /** While set, back does not leave full screen. */
    public static boolean isLocked=false;

    /**
     * Enters full screen again with the screen's own protection, for example when a dialog closes.
     */
    public static void enterFullScreen(Activity activity){
        // Passes a null dispatcher and callback and no views, so only the system bars and the
        // action bar change.
        setFullScreenDelayed(activity, true, protectionOf(activity), null, null);
    }

    /**
     * Applies the last requested state again, after a dialog's window or a pause changed the bars.
     */
    public static void refreshFullScreen(Activity activity){
        // Uses enabled, so it repeats whichever state toggleFullScreen last recorded, on or off.
        setFullScreenDelayed(activity, enabled, protectionOf(activity), null, null);
    }

    /** The protection that a full-screen activity keeps in its display state. */
    private static ProtectMode protectionOf(Activity activity){
        return activity instanceof FullScreenActivity
                ? ((FullScreenActivity) activity).displayState.protectMode
                : ProtectMode.PROTECT_NOTHING;
    }

    public J42Utility_FullScreen(T context){
        super(context);
    }

    /** Full-screen variants. */
    public enum FullScreenType{
        TYPE_0(false, View.SYSTEM_UI_FLAG_VISIBLE),
        TYPE_1(true, View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, View.SYSTEM_UI_FLAG_FULLSCREEN,
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY),
        TYPE_1_QUICK_EXIT(false, View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, View.SYSTEM_UI_FLAG_FULLSCREEN,
                View.SYSTEM_UI_FLAG_IMMERSIVE),
        TYPE_2(false, View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, View.SYSTEM_UI_FLAG_FULLSCREEN),
        TYPE_5(false, View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, View.SYSTEM_UI_FLAG_IMMERSIVE),
        TYPE_7(false, View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY),
        TYPE_8(false, View.SYSTEM_UI_FLAG_LAYOUT_STABLE, View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION,
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN, View.SYSTEM_UI_FLAG_HIDE_NAVIGATION,
                View.SYSTEM_UI_FLAG_FULLSCREEN, View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY),
        TYPE_A(true, View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY,
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN, View.SYSTEM_UI_FLAG_FULLSCREEN),
        TYPE_A_QUICK_EXIT(true, View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, View.SYSTEM_UI_FLAG_IMMERSIVE,
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN, View.SYSTEM_UI_FLAG_FULLSCREEN),
        TYPE_B(false, View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY,
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN),
        TYPE_B_QUICK_EXIT(false, View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, View.SYSTEM_UI_FLAG_IMMERSIVE,
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN),
        TYPE_HIDE_STATUS(false, View.SYSTEM_UI_FLAG_FULLSCREEN,
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY),
        TYPE_HIDE_NAVIGATION(false, View.SYSTEM_UI_FLAG_HIDE_NAVIGATION,
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY),
        TYPE_HIDE_NAVIGATION_STABLE(false, View.SYSTEM_UI_FLAG_LAYOUT_STABLE,
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY),
        TYPE_STRETCH_LAYOUT(false, View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION),
        TYPE_STRETCH_LAYOUT__HIDE_NAVIGATION__KEEP_STATUS(false, View.SYSTEM_UI_FLAG_HIDE_NAVIGATION,
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION),
        TYPE_DEBUG(false, View.SYSTEM_UI_FLAG_VISIBLE, View.SYSTEM_UI_FLAG_LOW_PROFILE,
                View.SYSTEM_UI_FLAG_FULLSCREEN, View.SYSTEM_UI_FLAG_LAYOUT_STABLE,
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY, View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION,
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        /**
         * Mutable and shared, since each constant is a single instance. applyFullScreen reads the
         * keep flags from it, and setFullScreenDelayed writes it.
         */
        public ProtectMode protect;
        /**
         * When true, entering hides the support action bar and leaving shows it again, unless the
         * mode keeps it.
         */
        public final boolean hidesActionBar;
        /**
         * ORed into the decor view's visibility on entry and cleared on exit. TYPE_0 skips them
         * and uses the window flag instead.
         */
        public final int[] flags;

        FullScreenType(boolean hidesActionBar, int... flags){
            this.hidesActionBar = hidesActionBar;
            this.flags = flags;
        }
    }

    /**
     * The _STATUS values lead to TYPE_B on cutout devices, and PROTECT_PORTRAIT, PROTECT_LANDSCAPE
     * and PROTECT_BOTH lead to TYPE_1.
     */
    public enum ProtectMode{
        PROTECT_NOTHING,
        PROTECT_BOTH,
        PROTECT_PORTRAIT_NAVIGATION,
        PROTECT_PORTRAIT_STATUS,
        PROTECT_BOTH_STATUS,
        PROTECT_LANDSCAPE_STATUS,
        PROTECT_LANDSCAPE,
        PROTECT_PORTRAIT;

        /**
         * The keep flags start false on every constant. applyFullScreen reads them to leave the
         * status bar, the navigation bar or the action bar in place.
         */
        public boolean keepStatus = false;
        public boolean keepNavigation = false;
        public boolean keepActionBar = false;
        /**
         * Points to the constant itself, so a test on mode.self gives the same result as a test on
         * mode.
         */
        public final ProtectMode self = this;
    }
}
