/*
 * Fallback launch target: onCreate throws ThrottleException at once, so the activity never shows a
 * screen.
 */
package app.activity.base;

import android.os.Bundle;

import app.runtime.ThrottleException;

public class DefaultActivity extends androidx.appcompat.app.AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        throw new ThrottleException("");
    }
}
