package br.com.cyroto.rcapp.fmclubeiturama;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import br.com.cyroto.rcapp.fmclubeiturama.activities.MainActivity;
import br.com.cyroto.rcapp.fmclubeiturama.helpers.Sessao;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserPool;
import com.facebook.login.LoginManager;
import com.github.dhaval2404.imagepicker.ImagePickerActivity;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Base64;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stub.server.StubServer;

/**
 * Runs the app as a user would: the stand-in server on 127.0.0.1, the settings pointed at it,
 * MainActivity started by Robolectric.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /** A 1x1 PNG picture. */
    protected static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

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

    /**
     * Answers the image picker the screen started: its activity opens the system chooser, which a
     * gallery answers with a content: address of that type and bytes (or, bytes null, is cancelled);
     * the picker's own answer goes back to the screen.
     */
    protected void pickImage(byte[] bytes, String type) {
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        Activity pickerActivity = Robolectric.buildActivity(ImagePickerActivity.class, picker.intent).setup().get();
        Intent chooser = shadowOf(pickerActivity).getNextStartedActivityForResult().intent;
        assertTrue(Intent.ACTION_CHOOSER.equals(chooser.getAction()));
        Uri picked = Uri.parse("content://media/external/images/media/42");
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            @Override public boolean onCreate() { return true; }
            @Override public String getType(Uri uri) { return type; }
            @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
            @Override public Uri insert(Uri uri, ContentValues values) { return null; }
            @Override public int delete(Uri uri, String s, String[] a) { return 0; }
            @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
        });
        if (bytes != null) shadowOf(pickerActivity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(bytes));
        shadowOf(pickerActivity).receiveResult(chooser, bytes == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                bytes == null ? null : new Intent().setData(picked));
        assertTrue(pickerActivity.isFinishing());
        shadowOf(activity).receiveResult(picker.intent, shadowOf(pickerActivity).getResultCode(),
                shadowOf(pickerActivity).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the view shows a picture fetched from the stand-in server rather than a resource. */
    protected void waitForPicture(ImageView view) {
        waitFor(() -> view.getDrawable() instanceof BitmapDrawable && shadowOf(view.getDrawable()).getCreatedFromResId() <= 0);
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
