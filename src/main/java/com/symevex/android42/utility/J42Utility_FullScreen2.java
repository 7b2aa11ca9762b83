/*
 * Keeps its own LIFO visibility queue and flag table, separate from the static copies in
 * J42Utility_FullScreen, so values saved in one are never seen by the other. Its only constructor
 * is protected and hands null to the observer base, so only subclasses or same-package code can
 * create one.
 */
package com.symevex.android42.utility;

import android.app.Activity;

import androidx.lifecycle.LifecycleOwner;

import com.symevex.android42.activity.J42LifeCycleObserver;

import java.util.Collections;
import java.util.LinkedList;
import java.util.Queue;

public class J42Utility_FullScreen2<T extends  Activity & LifecycleOwner>extends J42LifeCycleObserver<T>{

    /**
     * add pushes and remove pops the newest value, the same order as the queue in
     * J42Utility_FullScreen.
     */
    public static Queue<Integer> visibilityStack = Collections.asLifoQueue(new LinkedList<Integer>());
    /** System UI flag sets; the values are View.SYSTEM_UI_FLAG_* flags. */
    public static int[][] flagSets = {
        {0},
        {2, 4, 4096},
        {2, 4},
        {2},
        {4},
        {2, 2048},
        {4, 4096},
        {2, 4096},
        {256, 512, 1024, 2, 4, 4096},
        {512, 1024, 256},
        {2, 4096, 1024, 4},
        {2, 4096, 1024}
    };
    /**
     * Passes no activity to the observer base.
     */
    protected J42Utility_FullScreen2(){
        super(null);
    }
}
