/*
 * Logs the framework callbacks this activity overrides, either as the callback plus its two
 * callers or as one line naming the concrete subclass and the callback. Two final flags are fixed
 * in the constructor. Each override tests them, captures the stack trace inside itself and hands
 * it to logCallSite before any superclass call, so the log entry comes before the inherited
 * behaviour runs. Because the constructor throws when either flag is true, a fully constructed
 * instance has both flags false, and each override then just does its plain non-tracing work.
 */
package app.diagnostics;

import android.app.Activity;
import android.app.TaskStackBuilder;
import android.app.assist.AssistContent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.KeyboardShortcutGroup;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.WindowManager;

import app.runtime.ThrottleException;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import app.reflect.ObjectDumper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.List;

/** Base class for Activities that can trace their lifecycle callbacks.
 * Construction fails while either trace is enabled.
 */
public abstract class TraceActivity extends AppCompatActivity {
    /**
     * Selects the three-frame output of logCallSite; each override reads it together with
     * traceSequence to decide whether to capture a stack trace at all.
     */
    public final boolean traceLifecycle;
    /**
     * Selects the one-line output; only this mode prints the optional message argument, such as
     * the view name passed from onCreateView.
     */
    public final boolean traceSequence;
    /**
     * Field initialisers run after super() and before the constructor body, and getClass() returns
     * the runtime class, so a subclass named MainActivity stores "MainActivity" here, not
     * "TraceActivity".
     */
    public final String className = getClass().getSimpleName();
    
    
    
    /** @param lifecycle_ is true if the caller chain of each callback should be logged.
     *  @param sequence_ is true if each callback should be logged as one sequence line.
     */
    public TraceActivity(boolean lifecycle_, boolean sequence_) {
        super();

        new HashMap<>();

        traceLifecycle = lifecycle_;
        traceSequence = sequence_;
        
        // Any true argument throws ThrottleException, so a subclass can only be created by passing
        // false for both; after construction both fields therefore read false and the trace
        // branches below are not entered.
        if(traceSequence || traceLifecycle){

            throw new ThrottleException("J42LT0052E: Trace is enabled.");
        }
    }


    /**
     * The trace is captured here rather than inside logCallSite so that element 2 of the array is
     * this override; capturing it one call deeper would shift each index by one and log
     * logCallSite itself as the callback.
     */
    @Override
    public boolean onSupportNavigateUp(){
        
        if(traceLifecycle || traceSequence){

            logCallSite(Thread.currentThread().getStackTrace());
        }

        return super.onSupportNavigateUp();
    }


    /**
     * Reads fixed positions 2 to 4 of the given trace, so the array needs at least five elements
     * or an ArrayIndexOutOfBoundsException is thrown before anything is written. With both flags
     * true it writes the four lifecycle lines first and the sequence line after them.
     */
    public final void logCallSite(StackTraceElement[] stackTrace_, String... message_) {

        // Element 2 is the traced callback, elements 3 and 4 are its callers.
        var traceEntry = stackTrace_[2];
        // When one traced override reaches another through super, element 3 is the superclass
        // method in between and element 4 is the first override, so the chain shows that nesting.
        var callerEntry = stackTrace_[3];
        var callerOfEntry = stackTrace_[4];

        if(traceLifecycle){

            // The callback and its two callers go to three separate DebugLogger levels, 3, 4 and
            // 5, with indentation growing by depth; the level-2 separator line closes one
            // callback's block.
            DebugLogger.logAt(3, "J42TRACE_LIFECYCLE_ACTIVITY3: " + traceEntry.getMethodName() + "        (" + traceEntry.getFileName());
            DebugLogger.logAt(4, "J42TRACE_LIFECYCLE_ACTIVITY4:    " + callerEntry.getMethodName() + "     (" + callerEntry.getFileName());
            DebugLogger.logAt(5, "J42TRACE_LIFECYCLE_ACTIVITY5:        " + callerOfEntry.getMethodName() + " (" + callerOfEntry.getFileName());
            DebugLogger.logAt(2, "J42TRACE_LIFECYCLE_ACTIVITY2:  -----------\n");
        }

        if(traceSequence){

            String message = "";

            // The length check covers calls with no message, which is how all overrides here call
            // this except onCreateView and onWindowAttributesChanged; a null first element is
            // treated as no message, and any further elements are ignored.
            if(message_.length > 0 && message_[0] != null){

                message = message_ [0];
            }

            // For a subclass MainActivity, onCreateView with name "TextView" yields
            // "J42TRACE__SEQUENCE_ACTIVITY: MainActivity onCreateView TextView"; without a message
            // the line ends in a trailing space.
            DebugLogger.logAt(3, "J42TRACE__SEQUENCE_ACTIVITY: " + className + " " + traceEntry.getMethodName() + " " + message);
        }
    }


    /**
     * The description from super is returned unchanged; tracing only adds the log entry before it
     * is computed.
     */
    @Override
    public CharSequence onCreateDescription(){

        if(traceLifecycle || traceSequence){

            logCallSite(Thread.currentThread().getStackTrace());
        }

        return super.onCreateDescription();
    }

    /**
     * Logging comes before super, so the entry is written even if the inherited back handling
     * finishes the activity.
     */
    @Override
    public void onBackPressed() {

        if(traceLifecycle || traceSequence){

            logCallSite(Thread.currentThread().getStackTrace());
        }

        super.onBackPressed();
    }

    /**
     * Neither the result code nor the intent is logged; only the method name and its call chain
     * identify this event.
     */
    @Override
    public void onActivityReenter(int resultCode_, Intent data) {

        if(traceLifecycle || traceSequence){

            logCallSite(Thread.currentThread().getStackTrace());
        }

        super.onActivityReenter(resultCode_, data);
    }

    /**
     * Request and result codes reach super unchanged; the trace records that a result arrived, not
     * its contents.
     */
    @Override
    public void onActivityResult(int requestCode_, int resultCode_, Intent data_) {

        if(traceLifecycle || traceSequence){

            logCallSite(Thread.currentThread().getStackTrace());
        }

        super.onActivityResult(requestCode_, resultCode_, data_);
    }

    /**
     * The theme, resource id and first flag are passed through untouched after the entry is
     * logged.
     */
    @Override
    public void onApplyThemeResource(Resources.Theme theme_, int resId_, boolean first_) {

        if(traceLifecycle || traceSequence){

            logCallSite(Thread.currentThread().getStackTrace());
        }

        super.onApplyThemeResource(theme_, resId_, first_);
    }

    @Override
    public void onSupportActionModeStarted(androidx.appcompat.view.ActionMode mode) {

        if(traceLifecycle || traceSequence){

            logCallSite(Thread.currentThread().getStackTrace());
        }
    }

    /**
     * Logged before super so the entry precedes any work the superclass does on window attachment.
     */
    @Override
    public void onAttachedToWindow() {

        if(traceLifecycle || traceSequence){

            logCallSite(Thread.currentThread().getStackTrace());
        }

        super.onAttachedToWindow();
    }


    /**
     * The child activity and its new title are forwarded as received; neither appears in the
     * trace.
     */
    @Override
    public void onChildTitleChanged(Activity child_, CharSequence title_) {

        if(traceLifecycle || traceSequence){

            logCallSite(Thread.currentThread().getStackTrace());
        }

        super.onChildTitleChanged(child_, title_);
    }

    @Override
    public void onSupportActionModeFinished(androidx.appcompat.view.ActionMode mode) {

        if(traceLifecycle || traceSequence){

            logCallSite(Thread.currentThread().getStackTrace());
        }
    }

    /**
     * The new configuration goes to super untouched; tracing does not inspect it.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        if(traceLifecycle || traceSequence){

            logCallSite(Thread.currentThread().getStackTrace());
        }

        super.onConfigurationChanged(newConfig);
    }

    /**
     * Returning super's answer keeps tracing from changing whether the selection counts as
     * handled.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {

        if(traceLifecycle || traceSequence){

            logCallSite(Thread.currentThread().getStackTrace());
        }

        return super.onContextItemSelected(item);
    }

    @Override
    public void onContextMenuClosed(Menu menu) {

        if(traceLifecycle || traceSequence){

            logCallSite(Thread.currentThread().getStackTrace());
        }

        super.onContextMenuClosed(menu);
    }

    /**
     * Logged before super.onCreate, so on a re-creation the entry precedes everything the
     * superclass restores from savedInstanceState.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        if(traceLifecycle || traceSequence){

            logCallSite(Thread.currentThread().getStackTrace());
        }

        super.onCreate(savedInstanceState);
    }

    /**
     * The platform Activity version of this overload forwards to onCreate(Bundle), which is also
     * overridden here, so with tracing on one creation can log twice: this overload first, then
     * the one-argument override with this method as its element 4.
     */
    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {

        if(traceLifecycle || traceSequence){

            logCallSite(Thread.currentThread().getStackTrace());
        }

        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

        if(traceLifecycle || traceSequence){

            logCallSite(Thread.currentThread().getStackTrace());
        }

        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public void onCreateNavigateUpTaskStack(TaskStackBuilder builder) {

        if(traceLifecycle || traceSequence){

            logCallSite(Thread.currentThread().getStackTrace());
        }

        super.onCreateNavigateUpTaskStack(builder);
    }

    /**
     * The boolean from super decides whether the menu is shown; passing it back unchanged keeps
     * tracing from altering menu display.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        if(traceLifecycle || traceSequence){

            logCallSite(Thread.currentThread().getStackTrace());
        }

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * featureId and the menu are only forwarded; the log line names the callback but not which
     * panel.
     */
    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {

        if(traceLifecycle || traceSequence){

            logCallSite(Thread.currentThread().getStackTrace());
        }

        return super.onCreatePanelMenu(featureId, menu);
    }

    @Override
    public View onCreatePanelView(int featureId) {

        if(traceLifecycle || traceSequence){

            logCallSite(Thread.currentThread().getStackTrace());
        }

        return super.onCreatePanelView(featureId);
    }

    /**
     * The tag name of the view being created is passed as the message, so each inflation shows
     * which view it was for on its sequence line; in lifecycle-only mode the name is dropped.
     */
    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {

        if(traceLifecycle || traceSequence){

            logCallSite(Thread.currentThread().getStackTrace(), name);
        }

        return super.onCreateView(name, context, attrs);
    }

    /**
     * The entry is written before super runs its teardown, so it appears even if teardown fails.
     */
    @Override
    public void onDestroy() {

        if(traceLifecycle || traceSequence){

            logCallSite(Thread.currentThread().getStackTrace());
        }

        super.onDestroy();
    }

    @Override
    public void onDetachedFromWindow() {

        if(traceLifecycle || traceSequence){

            logCallSite(Thread.currentThread().getStackTrace());
        }

        super.onDetachedFromWindow();
    }

    @Override
    public void onEnterAnimationComplete() {

        if(traceLifecycle || traceSequence){

            logCallSite(Thread.currentThread().getStackTrace());
        }

        super.onEnterAnimationComplete();
    }

    /**
     * Input callbacks such as this one, the key callbacks and onTrackballEvent can fire many times
     * in quick succession, and with tracing on each event adds its own block of log lines.
     */
    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {

        if(traceLifecycle || traceSequence){

            logCallSite(Thread.currentThread().getStackTrace());
        }

        return super.onGenericMotionEvent(event);
    }

    /**
     * The key handlers return super's result so the framework still learns whether the event was
     * consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if(traceLifecycle || traceSequence){

            logCallSite(Thread.currentThread().getStackTrace());
        }

        return super.onKeyDown(keyCode, event);
    }


    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {

        if(traceLifecycle || traceSequence){

            logCallSite(Thread.currentThread().getStackTrace());
        }

        return super.onKeyLongPress(keyCode, event);
    }


    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {

        if(traceLifecycle || traceSequence){

            logCallSite(Thread.currentThread().getStackTrace());
        }

        return super.onKeyMultiple(keyCode, repeatCount, event);
    }


    @Override
    public boolean onKeyShortcut(int keyCode, KeyEvent event) {

        if(traceLifecycle || traceSequence){

            logCallSite(Thread.currentThread().getStackTrace());
        }

        return super.onKeyShortcut(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        if(traceLifecycle || traceSequence){

            logCallSite(Thread.currentThread().getStackTrace());
        }

        return super.onKeyUp(keyCode, event);
    }


    /**
     * The voice interaction start and stop callbacks are logged in pairs only if the superclass
     * delivers both.
     */
    @Override
    public void onLocalVoiceInteractionStarted() {

        if(traceLifecycle || traceSequence){

            logCallSite(Thread.currentThread().getStackTrace());
        }

        super.onLocalVoiceInteractionStarted();
    }

    @Override
    public void onLocalVoiceInteractionStopped() {

        if(traceLifecycle || traceSequence){

            logCallSite(Thread.currentThread().getStackTrace());
        }

        super.onLocalVoiceInteractionStopped();
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {

        if(traceLifecycle || traceSequence){

            logCallSite(Thread.currentThread().getStackTrace());
        }

        return super.onMenuOpened(featureId, menu);
    }

    /**
     * The overload without a Configuration and the one with it are traced as separate callbacks,
     * each under its own method name.
     */
    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode_) {

        if(traceLifecycle || traceSequence){

            logCallSite(Thread.currentThread().getStackTrace());
        }

        super.onMultiWindowModeChanged(isInMultiWindowMode_);
    }


    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode_, Configuration newConfig) {

        if(traceLifecycle || traceSequence){

            logCallSite(Thread.currentThread().getStackTrace());
        }

        super.onMultiWindowModeChanged(isInMultiWindowMode_, newConfig);
    }


    @Override
    public boolean onNavigateUp() {

        if(traceLifecycle || traceSequence){

            logCallSite(Thread.currentThread().getStackTrace());
        }

        return super.onNavigateUp();
    }

    @Override
    public boolean onNavigateUpFromChild(Activity child) {

        if(traceLifecycle || traceSequence){

            logCallSite(Thread.currentThread().getStackTrace());
        }

        return super.onNavigateUpFromChild(child);
    }

    /**
     * The new intent reaches super as given; getIntent() is not changed by this override.
     */
    @Override
    public void onNewIntent(Intent intent) {

        if(traceLifecycle || traceSequence){

            logCallSite(Thread.currentThread().getStackTrace());
        }

        super.onNewIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if(traceLifecycle || traceSequence){

            logCallSite(Thread.currentThread().getStackTrace());
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onOptionsMenuClosed(Menu menu) {

        if(traceLifecycle || traceSequence){

            logCallSite(Thread.currentThread().getStackTrace());
        }

        super.onOptionsMenuClosed(menu);
    }

    @Override
    public void onPanelClosed(int featureId, Menu menu) {

        if(traceLifecycle || traceSequence){

            logCallSite(Thread.currentThread().getStackTrace());
        }

        super.onPanelClosed(featureId, menu);
    }

    /**
     * Sequence lines from onStart, onResume, onPause and onStop, read in order, show the lifecycle
     * transitions a subclass went through.
     */
    @Override
    public void onPause() {

        if(traceLifecycle || traceSequence){

            logCallSite(Thread.currentThread().getStackTrace());
        }

        super.onPause();
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode_) {

        if(traceLifecycle || traceSequence){

            logCallSite(Thread.currentThread().getStackTrace());
        }

        super.onPictureInPictureModeChanged(isInPictureInPictureMode_);
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode_, Configuration newConfig) {

        if(traceLifecycle || traceSequence){

            logCallSite(Thread.currentThread().getStackTrace());
        }

        super.onPictureInPictureModeChanged(isInPictureInPictureMode_, newConfig);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture_) {

        if(traceLifecycle || traceSequence){

            logCallSite(Thread.currentThread().getStackTrace());
        }
    }

    /**
     * Like onCreate, both onPostCreate overloads log before super, so the entry precedes the
     * superclass's post-create work.
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {

        if(traceLifecycle || traceSequence){

            logCallSite(Thread.currentThread().getStackTrace());
        }

        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState, PersistableBundle persistentState) {

        if(traceLifecycle || traceSequence){

            logCallSite(Thread.currentThread().getStackTrace());
        }

        super.onPostCreate(savedInstanceState, persistentState);
    }

    /**
     * Logged before super resumes the fragments, so this entry appears ahead of any fragment
     * callbacks triggered by it.
     */
    @Override
    public void onResumeFragments() {

        if(traceLifecycle || traceSequence){

            logCallSite(Thread.currentThread().getStackTrace());
        }

        super.onResumeFragments();
    }

    @Override
    public void onPostResume() {

        if(traceLifecycle || traceSequence){

            logCallSite(Thread.currentThread().getStackTrace());
        }

        super.onPostResume();
    }

    @Override
    public void onPrepareNavigateUpTaskStack(TaskStackBuilder builder) {

        if(traceLifecycle || traceSequence){

            logCallSite(Thread.currentThread().getStackTrace());
        }

        super.onPrepareNavigateUpTaskStack(builder);
    }

    /**
     * The prepare result from super is returned as is, so tracing does not change whether the menu
     * is displayed.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        if(traceLifecycle || traceSequence){

            logCallSite(Thread.currentThread().getStackTrace());
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onPreparePanel(int featureId, View view, Menu menu) {

        if(traceLifecycle || traceSequence){

            logCallSite(Thread.currentThread().getStackTrace());
        }

        return super.onPreparePanel(featureId, view, menu);
    }

    @Override
    public void onProvideAssistContent(AssistContent outContent) {

        if(traceLifecycle || traceSequence){

            logCallSite(Thread.currentThread().getStackTrace());
        }

        super.onProvideAssistContent(outContent);
    }

    @Override
    public void onProvideAssistData(Bundle data) {

        if(traceLifecycle || traceSequence){

            logCallSite(Thread.currentThread().getStackTrace());
        }

        super.onProvideAssistData(data);
    }

    @Override
    public void onProvideKeyboardShortcuts(List<KeyboardShortcutGroup> data, Menu menu, int deviceId) {

        if(traceLifecycle || traceSequence){

            logCallSite(Thread.currentThread().getStackTrace());
        }

        super.onProvideKeyboardShortcuts(data, menu, deviceId);
    }

    /**
     * The referrer URI from super is returned unchanged, including when it is null.
     */
    @Override
    public Uri onProvideReferrer() {

        if(traceLifecycle || traceSequence){

            logCallSite(Thread.currentThread().getStackTrace());
        }

        return super.onProvideReferrer();
    }

    @Override
    public void onRestart() {

        if(traceLifecycle || traceSequence){

            logCallSite(Thread.currentThread().getStackTrace());
        }

        super.onRestart();
    }

    /**
     * Both restore overloads log before super, so the entry precedes the restoring of view state
     * from the bundle.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

        if(traceLifecycle || traceSequence){

            logCallSite(Thread.currentThread().getStackTrace());
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {

        if(traceLifecycle || traceSequence){

            logCallSite(Thread.currentThread().getStackTrace());
        }

        super.onRestoreInstanceState(savedInstanceState, persistentState);
    }

    @Override
    public void onResume() {

        if(traceLifecycle || traceSequence){

            logCallSite(Thread.currentThread().getStackTrace());
        }

        super.onResume();
    }

    /**
     * Logged before super writes the activity's view state into outState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

        if(traceLifecycle || traceSequence){

            logCallSite(Thread.currentThread().getStackTrace());
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {

        if(traceLifecycle || traceSequence){

            logCallSite(Thread.currentThread().getStackTrace());
        }

        super.onSaveInstanceState(outState, outPersistentState);
    }

    /**
     * The boolean from super, which says whether a search was started, is passed back unchanged.
     */
    @Override
    public boolean onSearchRequested() {

        if(traceLifecycle || traceSequence){

            logCallSite(Thread.currentThread().getStackTrace());
        }

        return super.onSearchRequested();
    }

    @Override
    public boolean onSearchRequested(SearchEvent searchEvent) {

        if(traceLifecycle || traceSequence){

            logCallSite(Thread.currentThread().getStackTrace());
        }

        return super.onSearchRequested(searchEvent);
    }

    @Override
    public void onStart() {

        if(traceLifecycle || traceSequence){

            logCallSite(Thread.currentThread().getStackTrace());
        }

        super.onStart();
    }

    @Override
    public void onStop() {

        if(traceLifecycle || traceSequence){

            logCallSite(Thread.currentThread().getStackTrace());
        }

        super.onStop();
    }

    @Override
    public void onTitleChanged(CharSequence title, int color) {

        if(traceLifecycle || traceSequence){

            logCallSite(Thread.currentThread().getStackTrace());
        }

        super.onTitleChanged(title, color);
    }

    @Override
    public boolean onTrackballEvent(MotionEvent event) {

        if(traceLifecycle || traceSequence){

            logCallSite(Thread.currentThread().getStackTrace());
        }

        return super.onTrackballEvent(event);
    }

    /**
     * The memory level is forwarded to super but not logged.
     */
    @Override
    public void onTrimMemory(int level) {

        if(traceLifecycle || traceSequence){

            logCallSite(Thread.currentThread().getStackTrace());
        }

        super.onTrimMemory(level);
    }

    /**
     * Invoked for dispatched key, touch and trackball events, so with tracing on this logs once
     * per input event on top of that event's own callback.
     */
    @Override
    public void onUserInteraction() {

        if(traceLifecycle || traceSequence){

            logCallSite(Thread.currentThread().getStackTrace());
        }

        super.onUserInteraction();
    }

    @Override
    public void onUserLeaveHint() {

        if(traceLifecycle || traceSequence){

            logCallSite(Thread.currentThread().getStackTrace());
        }

        super.onUserLeaveHint();
    }

    /**
     * The dump is built only when a flag is set, and it reaches the log only in sequence mode,
     * because logCallSite uses its message only there.
     */
    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams params) {

        if(traceLifecycle || traceSequence){

            // Newlines become spaces and each pair of spaces is then removed left to right, so the
            // dump fits one sequence line; for example "a\n  b" becomes "a   b" and then "a b".
            var msg = ObjectDumper.dump(false, params, false, new ObjectDumper.FieldFilter() {
                @Override
                public boolean accept(Object obj, Field field) {

                    // Keeps public instance fields whose upper-cased name contains "CUTOUT", so
                    // constants and all other layout attributes stay out of the dump.
                    return Modifier.isPublic(field.getModifiers()) && !Modifier.isStatic(field.getModifiers()) && field.getName().toUpperCase().contains("CUTOUT");
                }
            }).replace("\n", " ").replace("  ", "");

            // The filtered dump is the message, so it follows the method name on the same sequence
            // line.
            logCallSite(Thread.currentThread().getStackTrace(), msg);
        }

        super.onWindowAttributesChanged(params);
    }

    /**
     * The focus flag is forwarded to super but not recorded in the log line.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        if(traceLifecycle || traceSequence){

            logCallSite(Thread.currentThread().getStackTrace());
        }

        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * The action mode returned by super is passed back unchanged for both overloads.
     */
    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {

        if(traceLifecycle || traceSequence){

            logCallSite(Thread.currentThread().getStackTrace());
        }

        return super.onWindowStartingActionMode(callback);
    }

    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {

        if(traceLifecycle || traceSequence){

            logCallSite(Thread.currentThread().getStackTrace());
        }

        return super.onWindowStartingActionMode(callback, type);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {

        if(traceLifecycle || traceSequence){

            logCallSite(Thread.currentThread().getStackTrace());
        }
    }

    @Override
    public androidx.appcompat.view.ActionMode onWindowStartingSupportActionMode(androidx.appcompat.view.ActionMode.Callback callback) {

        if(traceLifecycle || traceSequence){

            logCallSite(Thread.currentThread().getStackTrace());
        }

        return null;
    }

    /**
     * Logged before super, which still receives the finished mode.
     */
    @Override
    public void onActionModeFinished(ActionMode mode) {

        if(traceLifecycle || traceSequence){

            logCallSite(Thread.currentThread().getStackTrace());
        }

        super.onActionModeFinished(mode);
    }

    /**
     * Logged before super, which still receives the started mode.
     */
    @Override
    public void onActionModeStarted(ActionMode mode) {

        if(traceLifecycle || traceSequence){

            logCallSite(Thread.currentThread().getStackTrace());

        }

        super.onActionModeStarted(mode);
    }


}
