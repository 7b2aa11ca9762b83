/*
 * Checks two parts of DebugLogger. logException must hand the Crashlytics tag a throwable whose
 * message is the id text and whose cause is the original exception. buildRecord must keep the
 * closing parenthesis when the line number is wider than CallerInfo.lineNumberWidth.
 */
package app.diagnostics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.runtime.CallerInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DebugLoggerTest {
    @Test
    public void idAndExceptionReachTheCrashReport() {
        ShadowLog.clear();
        IllegalStateException failure = new IllegalStateException("disk full");
        DebugLogger.logException("J42TS0001E: Save failed.", failure);
        Throwable recorded = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Crashlytics")) {
            // The last entry that carries a throwable wins, so log lines without one are ignored.
            if (item.throwable != null) {
                recorded = item.throwable;
            }
        }
        assertEquals("J42TS0001E: Save failed.", recorded.getMessage());
        assertSame(failure, recorded.getCause());
    }

    @Test
    public void aLongerLineNumberKeepsItsClosingParenthesis() {
        // A width of 1 is narrower than this caller's line number, so the number must not be cut
        // short.
        CallerInfo.lineNumberWidth = 1;
        assertTrue(DebugLogger.buildRecord(1).lineNumber.contains(")"));
    }
}
