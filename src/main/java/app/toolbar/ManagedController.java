package app.toolbar;

import android.content.Context;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import app.diagnostics.DebugLogger;
import app.runtime.ThrottleException;
import ui.toast.ToastQueue;
import ui.toast.TrackedToast;

/**
 * Lifecycle handler that cancels all tracked toasts when the context is paused
 * or its visibility changes.
 */
@Deprecated
public class ManagedController implements Lifecycle
{
    /**
     * Shared by every instance; once any controller sets it, checkInitialized stays silent for all
     * callers.
     */
    public static boolean initialized = false;

    /**
     * Cancels all tracked {@link TrackedToast} notifications and clears the list.
     */
    @Deprecated
    public static void cancelAll()
    {
        // An uninitialized state is only logged; the toasts are cancelled either way.
        checkInitialized();

        for (ToastQueue u : TrackedToast.instances)
            u.toast.cancel();

        // The list is cleared only after the loop, so the iteration never modifies the list it
        // walks.
        TrackedToast.instances.clear();
    }

    @Deprecated
    public ManagedController()
    {
    }

    /**
     * Logs a {@link ThrottleException} if {@link #initialized} is not set to true.
     */
    public static void checkInitialized()
    {
        if (!initialized)
        {
            // The exception is built and logged only when logOnce returns true.
            if (DebugLogger.logOnce(""))
            {
                DebugLogger.logException(new ThrottleException("J42CT0057D: Controller is not managed."));
            }
        }
    }

    @CallSuper
    @Override
    public void markInitialized()
    {
        initialized = true;
    }

    @CallSuper
    @Override
    public void onDestroy()
    {
        // Subclasses must call super so the controller is passed to ControllerRegistry.unregister.
        ControllerRegistry.unregister(this);
    }

    @Override
    public void onCreate(@NonNull Context context)
    {

    }

    @Override
    public void onFocusChanged(@NonNull Context context, boolean hasFocus)
    {
    }

    @Override
    public void onPause(@NonNull Context context)
    {
        // Pause and visibility changes cancel every tracked toast, not just those tied to this
        // context.
        cancelAll();
    }

    @Override
    public void onVisibilityChanged(@NonNull Context context, boolean visible)
    {
        cancelAll();
    }
}
