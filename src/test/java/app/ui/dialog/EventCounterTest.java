/*
 * Checks that EventCounter sends its counters to two Firestore scopes and that the stored totals
 * add up across uploads: 2 then 3 must read back as 5 in both the meta document and the common
 * one. upload counts and sends, then waits until the key has left both local maps. field reads one
 * stored value from a scope's database.
 */
package app.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.activity.base.BaseActivity;
import app.auth.signin.AppInitializer;
import app.auth.signin.AppInitializer.ConfigScope;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.symevex.android42.application.J42ApplicationMain_DATA;
import com.symevex.tools.applausemeter.ActivityMain;
import com.symevex.tools.applausemeter.AppTestSupport;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventCounterTest {
    private static final String TAG = "EventCounterTest";

    @Test
    public void countersReachTheDocumentsAndAddUpOnTheNextUpload() throws Exception {
        // The pending check is turned off so that only the uploads below send these counters.
        BaseActivity.pendingNetworkCheck = false; // the start's own upload would send these counters too
        ActivityMain main = AppTestSupport.startFromLauncher();
        J42ApplicationMain_DATA data = main.appData;
        // No user is signed in, so the first upload goes through each scope's first sign-in.
        for (ConfigScope scope : new ConfigScope[] {ConfigScope.DEFAULT, ConfigScope.COMMON_HITS, ConfigScope.COMMON}) {
            // Any user left in the DEFAULT, COMMON_HITS or COMMON scope is deleted.
            FirebaseAuth auth = FirebaseAuth.getInstance(AppInitializer.getOrCreateApp(main, scope));
            if (auth.getCurrentUser() != null) {
                auth.getCurrentUser().delete();
            }
        }
        // Document names join the tag and this version, so each version counts in its own
        // documents.
        String name = "v" + main.version;

        upload(main, data, 2);
        // The meta document uses the bare key, while the common one prefixes it with the tag and
        // version name.
        assertEquals(2L, field(main, ConfigScope.DEFAULT, "meta/" + TAG + "_" + name, "EVENT_T"));
        assertEquals(2L, field(main, ConfigScope.COMMON, "common/" + TAG + "_" + name, TAG + "_" + name + "_EVENT_T"));

        upload(main, data, 3);
        // 2 + 3 = 5: the second upload adds to the stored value instead of replacing it.
        assertEquals(5L, field(main, ConfigScope.DEFAULT, "meta/" + TAG + "_" + name, "EVENT_T"));
        assertEquals(5L, field(main, ConfigScope.COMMON, "common/" + TAG + "_" + name, TAG + "_" + name + "_EVENT_T"));
    }

    /** Counts EVENT_T in the meta and common counters and uploads both; a sent map is cleared. */
    private static void upload(ActivityMain main, J42ApplicationMain_DATA data, long count) throws InterruptedException {
        EventCounter counter = EventCounter.getInstance();
        counter.logAppEventCount(main, data, "EVENT_T", count);
        counter.addCommonCounter(data, "EVENT_T", count);
        // Both uploads use the same tag and version that name the documents read later.
        counter.checkNetworkData(main, data, TAG, main.version);
        counter.checkNetworkMeta(main, data, TAG, main.version);
        // A sent map is cleared, so the key missing from both maps means both uploads are done;
        // the wait is up to 8000.
        assertTrue(AppTestSupport.pumpUntil(() -> !data.getJ42MetaDataCounters().containsKey("EVENT_T")
                && !data.getJ42CommonDataCounters().containsKey("EVENT_T"), 8000));
    }

    private static Object field(ActivityMain main, ConfigScope scope, String path, String key) {
        FirebaseFirestore db = FirebaseFirestore.getInstance(AppInitializer.getOrCreateApp(main, scope));
        // The task's result is taken without waiting, and getResult throws if the read has not
        // completed.
        Map<String, Object> document = db.document(path).get().getResult().getData(DocumentSnapshot.ServerTimestampBehavior.NONE);
        // A missing document gives null data, so field returns null and the assertion fails rather
        // than throwing.
        return document == null ? null : document.get(key);
    }
}
