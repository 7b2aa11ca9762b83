/*
 * Starts the Firestore part of a sign-in once the auth step reports its outcome. On true, convert
 * builds a document path from the scope's template, the uid plus suffix and the name, then reads
 * that document and hands it to UserDocumentListener, which updates it, writes it back and reports
 * to callback. On false, or if starting the read throws, callback gets a failed CallbackResult at
 * once.
 */
package app.auth.signin;

import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;

import app.auth.signin.AppInitializer.ConfigScope;
import app.runtime.CallbackResult;
import app.runtime.Converter;
import app.diagnostics.DebugLogger;

import java.util.Map;

/**
 *  DB auth callback for sign-in success/failure.  On success, reads the user's document and updates its statistics.
 */
public class FirestoreSignInTask implements Converter<Void, Boolean> {

    public final ConfigScope type;
    public final Context context;
    public final String uid;
    public final String name;
    public final String suffix;
    public final Map metadata;
    public final Map extraData;
    public final FirebaseApp firebaseApp;
    /**
     * Raw Converter that receives a CallbackResult, not a Boolean, both here and in
     * UserDocumentListener; when null, no result is reported.
     */
    public final Converter callback;

    public FirestoreSignInTask(FirebaseApp firebaseApp, ConfigScope type,
                               String uid, String name, String suffix, Context context,
                               Map metadata, Map extraData, Converter callback) {
        this.firebaseApp = firebaseApp;
        this.type = type;
        this.uid = uid;
        this.name = name;
        this.suffix = suffix;
        this.context = context;
        this.metadata = metadata;
        this.extraData = extraData;
        this.callback = callback;
    }

    @Override
    public Void convert(Boolean success) {
        if (success) {
            try {
                FirebaseFirestore db = FirebaseFirestore.getInstance(firebaseApp);
                // For a template such as "users/$0/apps/$1" with uid "ab", suffix "_x" and name
                // "n", the path becomes "users/ab_x/apps/n".
                String docPath = type.pathTemplate.replace("$0", uid + suffix).replace("$1", name);
                // Firestore needs an even number of path segments for a document, so a malformed
                // path throws here and lands in the catch below, which reports failure.
                DocumentReference userDocRef = db.document(docPath);
                userDocRef.get().addOnCompleteListener(new UserDocumentListener(this, userDocRef));//get the users document
            } catch(Exception e) {
                DebugLogger.logException("J42FD0760E: Unexpected error", e);
                if (callback != null) {
                    callback.convert(new CallbackResult(false, "J42FD0818D: Unexpected error. " + e.getMessage()));
                }
            }
        } else {
            if (callback != null) {
                callback.convert(new CallbackResult(false, "J42FD0818D: Sign on failed."));
            }
        }
        return null;
    }
}
