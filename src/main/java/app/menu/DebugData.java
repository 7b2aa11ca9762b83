/*
 * Application data subclass whose external read and write hooks do nothing. Its debug value is
 * fixed at 0 and the setter ignores its argument. Both constructors only pass through to the
 * parent.
 */
package app.menu;

import android.content.Context;

import com.symevex.android42.application.J42ApplicationMain_DATA;

import java.io.ObjectInput;
import java.io.ObjectOutput;

public class DebugData extends J42ApplicationMain_DATA {

    public DebugData() {
    }

    public DebugData(Context context, String configFileName) {
        super(context, configFileName);
    }

    @Override
    public void app_readExternal(ObjectInput input) {
        // No-op
    }

    @Override
    public void app_writeExternal(ObjectOutput output) {
        // No-op
    }

    @Override
    public int getDebugValue() {
        return 0;
    }

    @Override
    public void setDebugValue(int value) {
        // No-op
    }
}
