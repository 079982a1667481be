/*
 * Starts MainActivity against the test server and checks the start-up state, the menu's
 * navigation, how screens behave when left before their requests finish, and the error shown when
 * the station cannot be loaded. The start is checked through the session keys it fills and the
 * fragment the navigation host shows. The second test holds every io-scheduled request in a
 * TestScheduler, so a screen can be left while it loads. It then releases those requests and
 * collects any error RxJava would otherwise send to the thread.
 */
package br.com.cyroto.rcapp.fmclubeiturama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import br.com.cyroto.rcapp.fmclubeiturama.activities.MainActivity;
import br.com.cyroto.rcapp.fmclubeiturama.fragments.NoticiasFragment;
import br.com.cyroto.rcapp.fmclubeiturama.fragments.PlayerFragment;
import br.com.cyroto.rcapp.fmclubeiturama.fragments.SobreFragment;
import br.com.cyroto.rcapp.fmclubeiturama.fragments.login.LoginFragment;
import br.com.cyroto.rcapp.fmclubeiturama.fragments.podcast.PodcastsCatFragment;
import br.com.cyroto.rcapp.fmclubeiturama.fragments.programs.ProgramacaoFragment;
import br.com.cyroto.rcapp.fmclubeiturama.fragments.promos.PromocaoFragment;
import br.com.cyroto.rcapp.fmclubeiturama.fragments.promos.PromocoesPagerFragment;
import br.com.cyroto.rcapp.fmclubeiturama.fragments.wall.MuralFragment;
import br.com.cyroto.rcapp.fmclubeiturama.models.radio.Color;
import br.com.cyroto.rcapp.fmclubeiturama.models.radio.Radio;
import br.com.cyroto.rcapp.fmclubeiturama.models.radio.Settings;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.TestScheduler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class AppStartTest extends AppTest {

    /** The start: the station loaded and stored, the player home shown. Prints what the screen shows. */
    @Test
    public void startsOnThePlayerHome() {
        start();
        System.out.println("[screen] " + texts(activity.getWindow().getDecorView()));
        assertEquals("fmclubeiturama", session().get("RADIO_ID"));
        assertEquals("FM Clube Itu", session().getObject("RADIO", Radio.class).getName());
        assertEquals(server.base() + "/rss/fmclubeiturama", session().getObject("SETTINGS", Settings.class).getRss());
        assertEquals(session().getObject("SETTINGS", Settings.class).getColor().getFonts(),
                session().getObject("COLORS", Color.class).getFonts());
        assertTrue(shown() instanceof PlayerFragment);
        assertEquals("FM Clube Itu", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        // The logo counts only once it is a bitmap loaded from the server rather than a resource.
        waitForPicture(activity.findViewById(R.id.logo_player));

        // the menu reaches each screen, login or profile by whether a listener is signed in
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        assertTrue(menu.findItem(R.id.loginFragment).isVisible());
        assertFalse(menu.findItem(R.id.perfilFragment).isVisible());
        // items and screens pair up by index; the last item returns to the player home.
        int[] items = {R.id.muralFragment, R.id.promocoesPagerFragment, R.id.programacaoFragment, R.id.podcastsCatFragment,
                R.id.noticiasFragment, R.id.sobreFragment, R.id.loginFragment, R.id.playerFragment};
        Class<?>[] screens = {MuralFragment.class, PromocoesPagerFragment.class, ProgramacaoFragment.class,
                PodcastsCatFragment.class, NoticiasFragment.class, SobreFragment.class, LoginFragment.class, PlayerFragment.class};
        for (int i = 0; i < items.length; i++) {
            navigate(items[i]);
            assertEquals(screens[i], shown().getClass());
        }
        signIn("ana@example.com", "Ana Lima");
        // The menu is rebuilt only when invalidated, so signIn alone would leave login visible.
        activity.invalidateOptionsMenu();
        waitFor(() -> menu.findItem(R.id.perfilFragment).isVisible());
        assertFalse(menu.findItem(R.id.loginFragment).isVisible());
    }

    /** Leaving a screen while it still loads drops its requests, and its progress with them. */
    @Test
    public void leavingAScreenWhileItLoadsDropsItsRequests() {
        // Signed in before the start, so the promotion detail below has a listener to look up.
        signIn("ana@example.com", "Ana Lima");
        start();
        // Installed after start, so the station itself loads normally and only the screens' later
        // requests are held.
        TestScheduler io = new TestScheduler(); // the screens' requests wait until it is triggered
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        List<Throwable> crashes = new ArrayList<>(); // what would stop the app
        // Errors with nowhere else to go are collected here instead of reaching the thread.
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            View progress = activity.findViewById(R.id.progress_overlay);
            for (int item : new int[] {R.id.muralFragment, R.id.programacaoFragment, R.id.promocoesPagerFragment}) {
                navigate(item);
                // The overlay stays up while the screen's requests are held.
                assertEquals(View.VISIBLE, progress.getVisibility());
                activity.onBackPressed();
                waitFor(() -> shown() instanceof PlayerFragment);
                // Releasing the held requests after the screen is gone must leave the overlay
                // hidden and raise no error.
                io.triggerActions();
                waitFor(() -> true);
                assertEquals(View.GONE, progress.getVisibility());
            }
            // A promotion's detail, while it looks the listener up among the participants.
            navigate(R.id.promocoesPagerFragment);
            io.triggerActions();
            // The pager's first child fragment holds the promotion list; the click opens the first
            // promotion's detail.
            RecyclerView list = shown().getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.lista_recycler);
            waitFor(() -> list.getChildCount() > 0);
            list.getChildAt(0).findViewById(R.id.btn_ver).performClick();
            waitFor(() -> shown() instanceof PromocaoFragment && shown().getView() != null);
            activity.onBackPressed();
            waitFor(() -> shown() instanceof PromocoesPagerFragment);
            io.triggerActions();
            waitFor(() -> true);
            // None of the dropped requests may have reached the RxJava error handler.
            assertEquals(Collections.emptyList(), crashes);
        } finally {
            // Resets the scheduler and error handler, which are global to the JVM, so later tests
            // run with the defaults.
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void unreachableStationShowsTheServerError() {
        // The api address keeps the server's port, and stopping the server leaves nothing
        // listening there, so the station request fails to connect.
        System.setProperty("rcapp.api", "http://127.0.0.1:" + server.port() + "/prod");
        server.stop();
        // Built here rather than with start(), which waits for a shown screen that never comes
        // when the station fails to load.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(activity.getString(R.string.erro_servidor),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shown());
    }
}
