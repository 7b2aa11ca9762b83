/*
 * Callbacks for a controller as its context is created, paused, shown or hidden, focused and
 * destroyed, plus a call that marks it initialized.
 */
package app.toolbar;

import android.content.Context;

import androidx.annotation.NonNull;

public interface Lifecycle
{
    void onCreate(@NonNull Context context);

    void onPause(@NonNull Context context);

    void onVisibilityChanged(@NonNull Context context, boolean visible);

    void onFocusChanged(@NonNull Context context, boolean hasFocus);

    void markInitialized();

    void onDestroy();
}
