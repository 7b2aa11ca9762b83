/*
 * An empty base type: its constructor receives the owning activity and stores nothing from it.
 */
package app.activity.base;

/**
 * Base of the per-screen helper that a BaseActivity creates for itself.
 */
public class ActivityHolder {

    public ActivityHolder(final BaseActivity activity) {
    }
}
