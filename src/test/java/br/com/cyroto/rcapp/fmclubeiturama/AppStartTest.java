package br.com.cyroto.rcapp.fmclubeiturama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.widget.Toolbar;

import br.com.cyroto.rcapp.fmclubeiturama.fragments.PlayerFragment;
import br.com.cyroto.rcapp.fmclubeiturama.fragments.SobreFragment;
import br.com.cyroto.rcapp.fmclubeiturama.models.radio.Color;
import br.com.cyroto.rcapp.fmclubeiturama.models.radio.Radio;
import br.com.cyroto.rcapp.fmclubeiturama.models.radio.Settings;

import org.junit.Test;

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

        navigate(R.id.sobreFragment);
        assertTrue(shown() instanceof SobreFragment);
    }
}
