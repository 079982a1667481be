package br.com.cyroto.rcapp.fmclubeiturama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;

import androidx.appcompat.widget.Toolbar;

import br.com.cyroto.rcapp.fmclubeiturama.activities.MainActivity;
import br.com.cyroto.rcapp.fmclubeiturama.fragments.NoticiasFragment;
import br.com.cyroto.rcapp.fmclubeiturama.fragments.PlayerFragment;
import br.com.cyroto.rcapp.fmclubeiturama.fragments.SobreFragment;
import br.com.cyroto.rcapp.fmclubeiturama.fragments.login.LoginFragment;
import br.com.cyroto.rcapp.fmclubeiturama.fragments.podcast.PodcastsCatFragment;
import br.com.cyroto.rcapp.fmclubeiturama.fragments.programs.ProgramacaoFragment;
import br.com.cyroto.rcapp.fmclubeiturama.fragments.promos.PromocoesPagerFragment;
import br.com.cyroto.rcapp.fmclubeiturama.fragments.wall.MuralFragment;
import br.com.cyroto.rcapp.fmclubeiturama.models.radio.Color;
import br.com.cyroto.rcapp.fmclubeiturama.models.radio.Radio;
import br.com.cyroto.rcapp.fmclubeiturama.models.radio.Settings;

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
        waitForPicture(activity.findViewById(R.id.logo_player));

        // the menu reaches each screen, login or profile by whether a listener is signed in
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        assertTrue(menu.findItem(R.id.loginFragment).isVisible());
        assertFalse(menu.findItem(R.id.perfilFragment).isVisible());
        int[] items = {R.id.muralFragment, R.id.promocoesPagerFragment, R.id.programacaoFragment, R.id.podcastsCatFragment,
                R.id.noticiasFragment, R.id.sobreFragment, R.id.loginFragment, R.id.playerFragment};
        Class<?>[] screens = {MuralFragment.class, PromocoesPagerFragment.class, ProgramacaoFragment.class,
                PodcastsCatFragment.class, NoticiasFragment.class, SobreFragment.class, LoginFragment.class, PlayerFragment.class};
        for (int i = 0; i < items.length; i++) {
            navigate(items[i]);
            assertEquals(screens[i], shown().getClass());
        }
        signIn("ana@example.com", "Ana Lima");
        activity.invalidateOptionsMenu();
        waitFor(() -> menu.findItem(R.id.perfilFragment).isVisible());
        assertFalse(menu.findItem(R.id.loginFragment).isVisible());
    }

    @Test
    public void unreachableStationShowsTheServerError() {
        System.setProperty("rcapp.api", "http://127.0.0.1:" + server.port() + "/prod");
        server.stop();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(activity.getString(R.string.erro_servidor),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shown());
    }
}
