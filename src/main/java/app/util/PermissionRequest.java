/*
 * Pairs a Converter callback with a permission name, so both can be handed over as one
 * PermissionCallback.
 */
package app.util;

import app.runtime.Converter;
import com.symevex.android42.activity.J42Activity_Permission.PermissionCallback;

public class PermissionRequest implements PermissionCallback {
    public final Converter callback;
    public final String permission;

    public PermissionRequest(Converter callback, String permission) {
        this.callback = callback;
        this.permission = permission;
    }
}
