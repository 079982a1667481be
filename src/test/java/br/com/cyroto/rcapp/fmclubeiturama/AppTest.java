package br.com.cyroto.rcapp.fmclubeiturama;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import br.com.cyroto.rcapp.fmclubeiturama.activities.MainActivity;
import br.com.cyroto.rcapp.fmclubeiturama.helpers.Sessao;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserPool;
import com.facebook.login.LoginManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stub.server.StubServer;

/**
 * Runs the app as a user would: the stand-in server on 127.0.0.1, the settings pointed at it,
 * MainActivity started by Robolectric.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StubServer server;
    protected MainActivity activity;

    @Before
    public void startServer() {
        server = StubServer.start(0);
        System.setProperty("rcapp.api", server.base() + "/prod");
        System.setProperty("rcapp.s3", server.base());
        System.setProperty("rcapp.cognito", server.base());
        CognitoUserPool.reset();
        LoginManager.getInstance().logOut();
        // The stream and the podcasts stand for the network and the speaker.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.base() + "/stream/fmclubeiturama.mp3"),
                new ShadowMediaPlayer.MediaInfo(Integer.MAX_VALUE, 0));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected Sessao session() {
        return ((RCApp) RuntimeEnvironment.getApplication()).getComponent().sessao();
    }

    /** Starts the app and waits until the station is loaded and the player home is shown. */
    protected MainActivity start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> shown() != null);
        return activity;
    }

    /** Signs a listener in the way a login leaves the session. */
    protected void signIn(String email, String name) {
        Map<String, Object> user = new HashMap<>();
        user.put("userId", email);
        user.put("email", email);
        user.put("name", name);
        user.put("federate", "cognito");
        session().setMap("COGNITO_USER", user);
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    protected void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The screen the navigation host shows, once the graph is set. */
    protected Fragment shown() {
        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    protected void navigate(int menuId) {
        shadowOf(activity).clickMenuItem(menuId);
        waitFor(() -> shown() != null && shown().getView() != null);
    }

    /** Every shown text under a view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
