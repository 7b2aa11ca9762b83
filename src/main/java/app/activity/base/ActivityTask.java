package app.activity.base;

/**
 * Base for tasks bound to an activity.
 */
public abstract class ActivityTask
{
    /**
     * Activity the task belongs to.
     */
    public final BaseActivity activity;

    /**
     * Constructor
     */
    public ActivityTask(final BaseActivity activity) {
        // Fixed at construction; the field is final.
        this.activity = activity;
    }
}
