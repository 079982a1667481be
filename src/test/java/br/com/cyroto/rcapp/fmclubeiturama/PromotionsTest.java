/*
 * Checks the promotions screens against the fake server's promotions and listeners: the pager
 * splits cards into a current tab and an ended tab, and a card's button opens the detail. The
 * helpers find a tab's page among the pager's child fragments and wait until its list has rows,
 * since each tab loads by itself. The tests then cover joining as a signed-in listener, the share,
 * rules and video actions, and the login prompt for a signed-out listener.
 */
package br.com.cyroto.rcapp.fmclubeiturama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import br.com.cyroto.rcapp.fmclubeiturama.fragments.login.LoginFragment;
import br.com.cyroto.rcapp.fmclubeiturama.fragments.promos.PromocaoFragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Promotions: the current and ended lists, the detail, joining, sharing, rules and video. */
@Config(qualifiers = "h2000dp") // every card of a list on screen at once
public class PromotionsTest extends AppTest {

    private JsonArray promotions() {
        return server.radio("fmclubeiturama").getAsJsonArray("promotions");
    }

    /** The list page of a tab (0 current, 1 ended), once loaded. */
    private View page(int tab) {
        // Both tab fragments must exist before indexing, and the chosen one must have rows before
        // its texts are read.
        waitFor(() -> shown().getChildFragmentManager().getFragments().size() == 2);
        Fragment f = shown().getChildFragmentManager().getFragments().get(tab);
        waitFor(() -> f.getView() != null && ((RecyclerView) f.getView().findViewById(R.id.lista_recycler)).getChildCount() > 0);
        return f.getView();
    }

    /** Taps "Ver promoção" on the card with that name and waits for the detail. */
    private void open(int tab, String name) {
        RecyclerView list = page(tab).findViewById(R.id.lista_recycler);
        for (int i = 0; i < list.getChildCount(); i++)
            if (texts(list.getChildAt(i)).contains(name)) list.getChildAt(i).findViewById(R.id.btn_ver).performClick();
        waitFor(() -> shown() instanceof PromocaoFragment && shown().getView() != null);
    }

    private Button join() {
        return shown().getView().findViewById(R.id.btn_participar);
    }

    @Test
    public void listsSplitByEndDateWithOneEndingTodayCurrent() {
        // A copy of the second promotion that ends today, written in the same dd/MM/yyyy pattern.
        // It shows that a promotion ending today is still listed as current.
        JsonObject hoje = promotions().get(1).getAsJsonObject().deepCopy();
        hoje.addProperty("timestamp", 42L);
        hoje.addProperty("name", "Promo de Hoje");
        hoje.addProperty("endingDate", new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
        promotions().add(hoje);
        start();
        navigate(R.id.promocoesPagerFragment);

        assertEquals(Arrays.asList("Vigentes", "Encerradas"), texts(shown().getView().findViewById(R.id.tabs)));
        List<String> vigentes = texts(page(0));
        assertTrue(vigentes.containsAll(Arrays.asList("Show do Ano", "30/12/2099", "Promo de Hoje")));
        assertFalse(vigentes.contains("Verão Premiado"));
        // The ended tab holds one card, read in view order: the name, the draw label and date, the
        // end label and date, then the button.
        assertEquals(Arrays.asList("Verão Premiado", "Sorteio:", "15/02/2024", "Encerra:", "10/02/2024", "Ver promoção"), texts(page(1)));
    }

    @Test
    public void signedInListenerJoinsAndIsFoundJoinedOnReopening() {
        JsonObject ana = new JsonObject();
        ana.addProperty("email", "ana@exemplo.com");
        ana.addProperty("name", "Ana");
        ana.addProperty("familyName", "Reis");
        JsonObject address = new JsonObject();
        address.addProperty("cep", "38280-000");
        ana.add("address", address);
        // The server's listener record supplies the family name and CEP that the join sends.
        server.data().getAsJsonArray("listeners").add(ana);
        signIn("ana@exemplo.com", "Ana");
        start();
        navigate(R.id.promocoesPagerFragment);
        open(0, "Show do Ano");
        assertTrue(texts(shown().getView()).containsAll(Arrays.asList("Show do Ano", "31/12/2099", "30/12/2099",
                "Par de ingressos", "Camiseta da rádio")));
        waitForPicture(shown().getView().findViewById(R.id.promo_img));
        assertEquals(View.VISIBLE, join().getVisibility());

        join().performClick();
        // Once the server has the entry, the button reads Participando and is disabled.
        waitFor(() -> join().getText().toString().equals("Participando"));
        assertFalse(join().isEnabled());
        JsonObject sent = server.received("participant").get(0);
        assertEquals("1735689600000", sent.get("promotionId").getAsString());
        assertEquals("Reis", sent.get("familyName").getAsString());
        assertEquals("38280-000", sent.get("cep").getAsString());

        activity.onBackPressed();
        // Reopening finds the listener already joined without posting again, so the server still
        // holds one entry.
        open(0, "Show do Ano");
        waitFor(() -> join().getText().toString().equals("Participando"));
        assertEquals(1, server.received("participant").size());
    }

    @Test
    public void detailSharesOpensRulesAndVideoAndAsksSignedOutListenerToLogIn() {
        promotions().get(0).getAsJsonObject().addProperty("linkYoutube", "");
        start();
        navigate(R.id.promocoesPagerFragment);
        open(0, "Show do Ano");

        shown().getView().findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Sharing goes through a chooser; the ACTION_SEND intent itself is the chooser's
        // EXTRA_INTENT.
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals("Participe da promoção Show do Ano da FM Clube Itu! Válida até 30/12/2099.",
                shared.getStringExtra(Intent.EXTRA_TEXT));

        shown().getView().findViewById(R.id.btn_regulamento).performClick();
        WebView rules = ShadowDialog.getLatestDialog().findViewById(R.id.web_video);
        assertEquals(server.base() + "/radiocontrole/radios/fmclubeiturama/promos/regulamento-show.html",
                shadowOf(rules).getLastLoadedUrl());
        // Each web dialog is closed before the next tap, so the latest dialog is the one just
        // opened.
        ShadowDialog.getLatestDialog().dismiss();
        shown().getView().findViewById(R.id.btn_youtube).performClick();
        WebView video = ShadowDialog.getLatestDialog().findViewById(R.id.web_video);
        assertEquals("https://www.youtube.com/embed/example2", shadowOf(video).getLastLoadedUrl());
        ShadowDialog.getLatestDialog().dismiss();

        join().performClick();
        AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
        // Signed out, joining asks for login, and accepting goes to the login screen with nothing
        // posted.
        login.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> shown() instanceof LoginFragment);
        assertTrue(server.received("participant").isEmpty());

        activity.onBackPressed();
        waitFor(() -> shown() instanceof PromocaoFragment && shown().getView() != null);
        assertEquals(2, ((RecyclerView) shown().getView().findViewById(R.id.rv_premios)).getAdapter().getItemCount());
        activity.onBackPressed();
        open(1, "Verão Premiado");
        // An ended promotion makes the join button INVISIBLE, and its video tap only shows an
        // error toast.
        assertEquals(View.INVISIBLE, join().getVisibility());
        shown().getView().findViewById(R.id.btn_youtube).performClick();
        assertEquals("Erro abrir link.", ShadowToast.getTextOfLatestToast());
    }
}
