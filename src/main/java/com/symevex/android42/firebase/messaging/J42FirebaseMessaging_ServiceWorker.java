package com.symevex.android42.firebase.messaging;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

/*
 * <p>Worker placeholder for Firebase messaging; it does no work.</p>
 */
public class J42FirebaseMessaging_ServiceWorker extends ListenableWorker {

    /**
     * WorkManager builds the worker from the application context and its parameters; this
     * constructor only forwards them.
     */
    public J42FirebaseMessaging_ServiceWorker(
            Context appContext,
            WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    @Override
    public ListenableFuture<Result> startWork() {
        // Nothing to do, so the work is reported as done at once.
        return Futures.immediateFuture(Result.success());
    }
}
