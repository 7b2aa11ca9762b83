/*
 * Lifecycle observer base for speech recognition, bound to an activity that is also a
 * LifecycleOwner; construction hands the activity to J42LifeCycleObserver.
 */
package com.symevex.android42.stt;

import android.app.Activity;

import androidx.lifecycle.LifecycleOwner;

import com.symevex.android42.activity.J42LifeCycleObserver;

/*
 * <p>Speech recognition lifecycle observer.</p>
 */
public class J42SpeechToText<T extends Activity & LifecycleOwner>
        extends J42LifeCycleObserver<T> {
    protected J42SpeechToText(T activity) {
        super( activity );
    }
}
