/*
 * Offers a static unregister call, used by ManagedController.onDestroy; its body is empty.
 */
package app.toolbar;

import androidx.annotation.NonNull;

public final class ControllerRegistry
{

    public static void unregister(@NonNull Lifecycle controller)
    {
    }
}
