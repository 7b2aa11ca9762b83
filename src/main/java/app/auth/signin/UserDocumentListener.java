/*
 * Handles the completion of the user document read started by FirestoreSignInTask. On a successful
 * read, the document data, or an empty map if the document is absent, is updated by the analytics
 * routine for the task's scope, stamped with a Last Access time and written back with set;
 * dbInfo.callback then gets the write's success. On a failed read, checkNetwork decides: online,
 * the current user of that scope is deleted to force a sign-out and the callback gets a failure
 * message; offline, it gets a no-network failure.
 */
package app.auth.signin;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import app.analytics.AnalyticsHelper;
import app.auth.signin.AppInitializer.ConfigScope;
import app.diagnostics.DebugLogger;
import app.runtime.CallbackResult;
import app.runtime.Converter;
import app.runtime.ThrottleException;
import app.util.AppUtils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Firebase document listener
 */
public class UserDocumentListener implements OnCompleteListener<DocumentSnapshot> {
    /**
     * The same reference that was read; the updated data is written back to it.
     */
    public final DocumentReference docRef;
    public final FirestoreSignInTask dbInfo;

    public UserDocumentListener(FirestoreSignInTask dbInfo, DocumentReference docRef) {
        this.dbInfo = dbInfo;
        this.docRef = docRef;
    }

    /**
     * Firebase document callback
     * @param task The Firestore task
     */
    @Override
    public void onComplete(@NonNull Task<DocumentSnapshot> task) {
        if (task.isSuccessful()) {
            try {
                DocumentSnapshot doc = task.getResult();
                // With NONE, server timestamps still pending a write are read as null rather than
                // estimated.
                DocumentSnapshot.ServerTimestampBehavior behavior = DocumentSnapshot.ServerTimestampBehavior.NONE;
                Map<String, Object> data;
                data = doc.getData(behavior);
                // getData returns null when the document does not exist, so the first sign-in
                // writes a new document.
                if (data == null) {
                    data = new HashMap<String, Object>();
                }
                // At most one of these branches runs, since type holds one scope; any other scope
                // gets only the Last Access field.
                if (dbInfo.type == ConfigScope.COMMON) {
                    AnalyticsHelper.recordHits(dbInfo.context, dbInfo.uid, dbInfo.name, dbInfo.suffix, data, dbInfo.metadata, dbInfo.extraData);
                }
                if (dbInfo.type == ConfigScope.COMMON_HITS) {
                    AnalyticsHelper.recordDailyHits(dbInfo.context, dbInfo.uid, dbInfo.name, dbInfo.suffix, data);
                }
                if (dbInfo.type == ConfigScope.DEFAULT) {
                    // copy the non-null extra values into the document data
                    if (dbInfo.extraData != null) {
                        // The maps are raw: a non-String key throws ClassCastException, which the
                        // outer catch turns into a failed callback.
                        for (Object item : dbInfo.extraData.entrySet()) {
                            Map.Entry entry = (Map.Entry) item;
                            String key = (String) entry.getKey();
                            Object value = entry.getValue();
                            // A null extra value leaves any existing document value in place
                            // instead of clearing it.
                            if (value != null) {
                                data.put(key, value);
                            }
                        }
                    }
                    AnalyticsHelper.addCounts(dbInfo.metadata, data);
                }
                if (dbInfo.type == ConfigScope.DEBUG) {
                    AnalyticsHelper.mergeCounts(dbInfo.context, dbInfo.uid, dbInfo.name, data, dbInfo.metadata, dbInfo.extraData);
                }
                try {
                    // Stored as text on a 24-hour clock (HH), with Locale.ENGLISH digits, in
                    // US/Eastern time; a formatting failure is only logged and the write still
                    // goes ahead without the stamp.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                    sdf.setTimeZone(TimeZone.getTimeZone("US/Eastern"));
                    String date = sdf.format(new Date(System.currentTimeMillis()));
                    data.put("Last Access", date);
                } catch (Exception e) {
                    DebugLogger.logException(new ThrottleException("J42FD0690E:", e));
                }
                //WRITE THE DOC
                docRef.set(data).addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (!task.isSuccessful()) {
                            DebugLogger.logException(new ThrottleException("J42FD0715E: Document write failure.", task.getException()));
                        }
                        if (dbInfo.callback != null) {
                            // Reports the write outcome with an empty message.
                            dbInfo.callback.convert(new CallbackResult(task.isSuccessful(), ""));
                        }
                    }
                });
            } catch (Exception e) {
                // Covers errors before the write is submitted; callback gets false with the
                // exception message.
                DebugLogger.logCauseChain("J42FD0724E: Unexpected exception.", e);
                DebugLogger.logException(new ThrottleException("J42FD0725E: Unexpected exception.", e));
                if (dbInfo.callback != null) {
                    dbInfo.callback.convert(new CallbackResult(false, e.getMessage()));
                }
            }
        } else {
            // A failed read is handled by connectivity: only an online failure leads to deleting
            // the user.
            AppUtils.checkNetwork(dbInfo.context, "J42FD0770", true, new Converter<Void, Boolean>() {
                @Override
                public Void convert(Boolean networkOnline) {
                    if (networkOnline) {
                        // the read failed while online: force a sign-out for this scope
                        DebugLogger.logException(new ThrottleException("J42FD0740E: Task:READ_META_DATA failure. DataBaseInfo: " + dbInfo.type, task.getException()));
                        Context signOutContext = dbInfo.context;
                        ConfigScope scope = dbInfo.type;
                        SignOutCallbackAdapter signOutCallback = new SignOutCallbackAdapter(task);
                        // Repeats signIn's opening steps: the unmanaged check and fetching the
                        // scope's app.
                        SignInController.checkManaged();
                        FirebaseApp firebaseApp = AppInitializer.getOrCreateApp(signOutContext, scope);
                        // With a non-Activity context no sign-out happens, but the callback below
                        // still gets a failure.
                        if (signOutContext instanceof Activity) {
                            Activity activity = (Activity) signOutContext;
                            FirebaseAuth auth = FirebaseAuth.getInstance(firebaseApp);
                            FirebaseUser user = auth.getCurrentUser();
                            if (user != null) {
                                DebugLogger.logToCrashlytics("J42FA0186D: Forced sign out. " + scope.toString());
                                // Deleting the user also signs it out. ForceSignOutListener passes
                                // the outcome to signOutCallback, which only logs it.
                                user.delete().addOnCompleteListener(new ForceSignOutListener(user, activity, signOutCallback));
                            } else {
                                DebugLogger.logToCrashlytics("J42FA0218D: Force sign out not needed. " + scope.toString());
                            }
                        } else {
                            DebugLogger.logException(new ThrottleException("J42FA0215E: Bad context."));
                            DebugLogger.logToCrashlytics("J42FA0215E:");
                        }
                        // Sent without waiting for the deletion to finish; the exception message,
                        // when present, is appended right after the scope with no separator.
                        if (dbInfo.callback != null) {
                            Exception e = task.getException();
                            String msg = "J42FD0754D:  DataBaseInfo: " + dbInfo.type;
                            if (e != null) {
                                msg += e.getMessage();
                            }
                            dbInfo.callback.convert(new CallbackResult(false, msg));
                        }
                    } else {
                        // Offline, the user stays signed in and only a failure is reported.
                        if (dbInfo.callback != null) {
                            dbInfo.callback.convert(new CallbackResult(false, "J42FD0800E: Fail. No Network."));
                        }
                    }
                    return null;
                }
            });
        }
    }
}
