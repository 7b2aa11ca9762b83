/*
 * Signs in anonymously through SignInController for the COMMON scope and waits until the user
 * carries a photo URL. It then signs in again and expects the same user back with a true result.
 */
package app.auth.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import app.auth.signin.AppInitializer.ConfigScope;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.symevex.tools.applausemeter.ActivityMain;
import com.symevex.tools.applausemeter.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignInControllerTest {
    @Test
    public void anonymousSignInGivesTheScopeAUserWithAUid() throws Exception {
        ActivityMain main = AppTestSupport.startFromLauncher();
        // The auth instance belongs to the COMMON scope's own Firebase app, the same scope that
        // signIn is given below.
        FirebaseAuth auth = FirebaseAuth.getInstance(AppInitializer.getOrCreateApp(main, ConfigScope.COMMON));
        if (auth.getCurrentUser() != null) {
            auth.getCurrentUser().delete(); // signed out, whatever ran before
        }

        SignInController.signIn(main, ConfigScope.COMMON, false, null);
        // Waits for both the user and the photo URL, because the profile update follows the
        // sign-in itself.
        AppTestSupport.pumpUntil(() -> auth.getCurrentUser() != null && auth.getCurrentUser().getPhotoUrl() != null, 2000);
        FirebaseUser user = auth.getCurrentUser();
        assertNotNull(user);
        assertFalse(user.getUid().isEmpty());
        assertNotNull(user.getPhotoUrl()); // the profile update after the sign-in

        // Signed in: the next sign-in keeps the user and reports true.
        Boolean[] result = new Boolean[1];
        // The callback returns null only because its type requires a return value.
        SignInController.signIn(main, ConfigScope.COMMON, false, ok -> {
            result[0] = ok;
            return null;
        });
        AppTestSupport.pumpUntil(() -> result[0] != null, 1000);
        assertEquals(Boolean.TRUE, result[0]);
        // The current user is the same object, not a new anonymous account.
        assertSame(user, auth.getCurrentUser());
    }
}
