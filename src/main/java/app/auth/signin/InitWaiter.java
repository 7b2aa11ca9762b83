/*
 * Polls by scheduling itself again, so no thread is held while it waits. Example: with a deadline
 * 2 seconds away it checks about 20 times.
 */
package app.auth.signin;

import app.runtime.Converter;
import app.util.TaskUtil;

/**
 * Looks every 100 ms whether the remote config is initialized, until the deadline passes, then
 * hands true to the locale check, which reads the defaults when the config is still not
 * initialized.
 */
public class InitWaiter implements Runnable {
    public final long deadline;
    public final Converter localeCheck;

    public InitWaiter(long deadline, Converter localeCheck) {
        this.deadline = deadline;
        this.localeCheck = localeCheck;
    }

    @Override
    public void run() {
        if (!RemoteConfigHelper.initialized && System.currentTimeMillis() < deadline) {
            TaskUtil.scheduleTask(100L, this);
        } else {
            // TRUE is passed whether the config became ready or the deadline passed; what the
            // locale check then reads depends on RemoteConfigHelper.initialized.
            localeCheck.convert(Boolean.TRUE);
        }
    }
}
