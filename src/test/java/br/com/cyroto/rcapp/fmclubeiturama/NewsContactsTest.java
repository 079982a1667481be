/*
 * Drives the news and contacts screens against the fake server: each test first edits the server's
 * radio data or the stored settings, then starts the app, navigates to a screen and reads the rows
 * and dialogs it lays out. The helpers turn each RecyclerView row into its list of texts, so
 * assertions compare plain strings. modal() reports the latest alert's message only while that
 * alert is showing. Taps are checked by the WebView dialog they open or by the intents the
 * activity starts.
 */
package br.com.cyroto.rcapp.fmclubeiturama;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.cyroto.rcapp.fmclubeiturama.models.radio.Settings;

import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** A tall screen, so that every row is laid out. */
@Config(qualifiers = "h1600dp")
public class NewsContactsTest extends AppTest {

    private RecyclerView list(int id) {
        // Reads the list from the view of the fragment shown now, so it must be called after
        // navigate() has put that screen up.
        return shown().getView().findViewById(id);
    }

    /** The texts of each laid-out row. */
    private static List<List<String>> rows(RecyclerView list) {
        List<List<String>> rows = new ArrayList<>();
        // Only attached children are read, which is why the class asks for a tall screen; a row
        // scrolled off would be missing here.
        for (int i = 0; i < list.getChildCount(); i++) rows.add(texts(list.getChildAt(i)));
        return rows;
    }

    /** The Font Awesome glyph of each row. */
    private static List<String> icons(RecyclerView list) {
        List<String> icons = new ArrayList<>();
        // Takes each row's first text, so it relies on the icon coming first among the texts
        // texts() returns.
        for (List<String> row : rows(list)) icons.add(row.get(0));
        return icons;
    }

    private String modal() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Returns null both when no alert exists and when the latest one is closed, so callers
        // compare with a literal's equals and get false rather than a crash while waiting.
        return d == null || !d.isShowing() ? null : shadowOf(d).getMessage().toString();
    }

    @Test
    public void newsListsTheFeedAndATapOpensTheWebView() {
        start();
        navigate(R.id.noticiasFragment);
        RecyclerView news = list(R.id.lista_recycler);
        // Three rows means the feed was fetched and laid out; earlier reads would see fewer.
        waitFor(() -> news.getChildCount() == 3);
        System.out.println("[news] " + rows(news));
        assertEquals(List.of("Feira do produtor volta no sábado", "Mon, 24 Jun 2024 09:00:00 -0300",
                "A feira volta à praça central com produtos da região."), rows(news).get(0));
        // Only the first item has a picture, so the third row's image view is hidden rather than
        // left empty.
        assertEquals(View.VISIBLE, news.getChildAt(0).findViewById(R.id.noticia_img).getVisibility());
        assertEquals(View.GONE, news.getChildAt(2).findViewById(R.id.noticia_img).getVisibility());

        news.getChildAt(1).performClick();
        // Runs the work the click posted to the main looper, so the news dialog exists before it
        // is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog web = ShadowDialog.getLatestDialog();
        assertTrue(web.isShowing());
        assertEquals("Notícia", ((TextView) web.findViewById(R.id.txt_titulo_video)).getText().toString());
        assertEquals(server.base() + "/noticias/final-municipal",
                shadowOf((WebView) web.findViewById(R.id.web_video)).getLastLoadedUrl());
    }

    @Test
    public void newsWithoutFeedOrWithAFailingFeed() {
        // With a blank feed address the screen has nothing to fetch and shows the no-news alert at
        // once.
        server.radio("fmclubeiturama").getAsJsonObject("settings").addProperty("rss", "");
        start();
        navigate(R.id.noticiasFragment);
        assertEquals("Nenhuma notícia foi encontrada, tente novamente mais tarde!", modal());

        // The second case edits the settings saved in the session, and navigating again makes the
        // screen use the new address.
        Settings settings = session().getObject("SETTINGS", Settings.class);
        settings.setRss(server.base() + "/rss/unknown"); // answers 404
        session().setObject("SETTINGS", settings);
        navigate(R.id.noticiasFragment);
        waitFor(() -> "Erro ao carregar notícias, tente novamente mais tarde.".equals(modal()));
        assertEquals(0, list(R.id.lista_recycler).getAdapter().getItemCount());
    }

    @Test
    public void contactsListTheSocialsWithALinkAndOpenThem() {
        JsonArray social = server.radio("fmclubeiturama").getAsJsonObject("settings").getAsJsonArray("social");
        // Icons are set before start: one known name and one unknown, and the expected list shows
        // the unknown one still gets a glyph, the headphones.
        social.get(2).getAsJsonObject().addProperty("icon", "fa-facebook");
        social.get(1).getAsJsonObject().addProperty("icon", "fa-not-an-icon");
        start();
        navigate(R.id.sobreFragment);
        View view = shown().getView();
        assertEquals("FM Clube Itu", ((TextView) view.findViewById(R.id.txt_nome_radio)).getText().toString());
        assertEquals("Iturama - MG", ((TextView) view.findViewById(R.id.txt_local_radio)).getText().toString());
        RecyclerView socials = list(R.id.lista_social);
        waitFor(() -> socials.getChildCount() > 0);
        System.out.println("[contacts] " + rows(socials));
        List<String> names = new ArrayList<>();
        // The row's name is its last text, after the icon.
        for (List<String> row : rows(socials)) names.add(row.get(row.size() - 1));
        assertEquals(List.of("E-mail", "Site", "Instagram"), names); // WhatsApp's link is "none"
        assertEquals(List.of("\uf0e0", "\uf025", "\uf09a"), icons(socials)); // envelope, headphones, facebook
        waitForPicture(view.findViewById(R.id.logo_player));

        socials.getChildAt(0).performClick();
        // Each click is matched with the next intent the activity started, in click order.
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(Uri.parse("mailto:"), mail.getData());
        assertArrayEquals(new String[]{"contato@fmclube.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        socials.getChildAt(1).performClick();
        Intent site = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals(Uri.parse("https://fmclube.example/"), site.getData());
        // No third intent was queued, so the two clicks started one activity each.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
