/*
 * Exercises the live stream through its buttons on the player screen and through the mini player
 * of other screens, using Robolectric's ShadowMediaPlayer so buffering and errors follow the main
 * looper's clock. Playback is read both from the views, meaning icons by drawable resource and
 * spinner visibility, and from PlayerHolder.INSTANCE, which both screens drive. The last test
 * checks that likes and song requests reach the fake server only after signIn, and ask for login
 * otherwise.
 */
package br.com.cyroto.rcapp.fmclubeiturama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.cyroto.rcapp.fmclubeiturama.fragments.PlayerFragment;
import br.com.cyroto.rcapp.fmclubeiturama.fragments.login.LoginFragment;
import br.com.cyroto.rcapp.fmclubeiturama.player.PlayerHolder;

import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

public class PlayerTest extends AppTest {

    /** The stream takes a second to buffer, so the spinner can be seen. */
    private void slowStream() {
        // Gives the stream URL an endless duration and a 1000 ms preparation delay; the tests call
        // it before start() so the player knows the source when it prepares.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.base() + "/stream/fmclubeiturama.mp3"),
                new ShadowMediaPlayer.MediaInfo(Integer.MAX_VALUE, 1000));
    }

    private void bufferFor(long millis) {
        // Advances the main looper clock, which lets the shadow player finish preparing once its
        // delay has passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    /** The bar inside the mini player view, which show() hides. */
    private View miniBar() {
        return ((ViewGroup) view(R.id.mini_player)).getChildAt(0);
    }

    private int icon(int id) {
        // The resource id the background drawable was made from, compared with R.drawable ids to
        // tell the play icon from the pause icon.
        return shadowOf(view(id).getBackground()).getCreatedFromResId();
    }

    /** Play and pause on the player screen and through the mini player of another screen. */
    @Test
    public void playsAndPausesTheStream() {
        slowStream();
        start();
        // On the player screen the mini player bar starts hidden.
        assertEquals(View.GONE, miniBar().getVisibility());

        view(R.id.btn_play).performClick();
        // While buffering, the holder state reads 2 and the spinner replaces the play button.
        // After the 1000 ms delay it reads 3, isPlaying() is true and the button shows pause.
        waitFor(() -> PlayerHolder.INSTANCE.getPlayerState().getValue().getPlayerState() == 2);
        waitFor(() -> view(R.id.play_loading).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, view(R.id.btn_play).getVisibility());
        bufferFor(1000);
        waitFor(() -> view(R.id.btn_play).getVisibility() == View.VISIBLE);
        assertEquals(3, PlayerHolder.INSTANCE.getPlayerState().getValue().getPlayerState());
        assertTrue(PlayerHolder.INSTANCE.isPlaying());
        assertEquals(View.GONE, view(R.id.play_loading).getVisibility());
        assertEquals(R.drawable.ic_pause_white, icon(R.id.btn_play));

        view(R.id.btn_play).performClick();
        // The icon swap is the sign that the pause went through.
        waitFor(() -> icon(R.id.btn_play) == R.drawable.ic_play_white);
        assertFalse(PlayerHolder.INSTANCE.isPlaying());

        // Another screen: the mini player shows the station and drives the same stream.
        navigate(R.id.podcastsCatFragment);
        assertEquals(View.VISIBLE, miniBar().getVisibility());
        assertEquals("FM Clube Itu", ((TextView) view(R.id.txt_mini_radio)).getText().toString());
        view(R.id.play_mini_btn).performClick();
        waitFor(() -> icon(R.id.play_mini_btn) == R.drawable.ic_pause_white);
        assertTrue(PlayerHolder.INSTANCE.isPlaying());
        view(R.id.play_mini_btn).performClick();
        waitFor(() -> icon(R.id.play_mini_btn) == R.drawable.ic_play_white);
        assertFalse(PlayerHolder.INSTANCE.isPlaying());

        // Tapping the bar opens the player screen. That screen hides the bar again and shows the
        // paused state the mini button left.
        miniBar().performClick();
        waitFor(() -> shown() instanceof PlayerFragment && shown().getView() != null);
        assertEquals(View.GONE, miniBar().getVisibility());
        assertEquals(R.drawable.ic_play_white, icon(R.id.btn_play));
    }

    /** A stream that fails while buffering gives the play button back, and the next tap tries again. */
    @Test
    public void aStreamErrorGivesThePlayButtonBack() {
        slowStream();
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Keeps the shadow of every MediaPlayer created, so the test can fail the one that is
        // preparing.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        start();
        navigate(R.id.noticiasFragment);

        view(R.id.play_mini_btn).performClick();
        waitFor(() -> view(R.id.play_loading).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view(R.id.play_mini_btn).getVisibility());
        // The newest player is the one in use. The error lands before its 1000 ms preparation
        // ends, so the button must come back without the stream ever playing.
        players.get(players.size() - 1).invokeErrorListener(MediaPlayer.MEDIA_ERROR_SERVER_DIED, 0);
        waitFor(() -> view(R.id.play_mini_btn).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view(R.id.play_loading).getVisibility());
        assertEquals(R.drawable.ic_play_white, icon(R.id.play_mini_btn));
        assertFalse(PlayerHolder.INSTANCE.isPlaying());

        // The retry prepares afresh and plays once the same delay has passed.
        view(R.id.play_mini_btn).performClick();
        bufferFor(1000);
        waitFor(() -> icon(R.id.play_mini_btn) == R.drawable.ic_pause_white);
        assertTrue(PlayerHolder.INSTANCE.isPlaying());
    }

    /** The song from the RDS; like and song request reach the server for a signed-in listener, else the login dialog. */
    @Test
    public void songNowPlayingLikeAndRequest() {
        server.radio("fmclubeiturama").addProperty("songSeconds", 4_000_000_000L); // the first song, for a long time
        start();
        TextView musica = (TextView) view(R.id.txt_musica);
        // The song text fills in later, so the test waits for it before reading both this song and
        // the next.
        waitFor(() -> musica.getText().length() > 0);
        assertEquals("Trio Cerrado - Estrada de Chão", musica.getText().toString());
        assertEquals("Banda Horizonte - Noite de Verão", ((TextView) view(R.id.txt_proxima)).getText().toString());

        // Signed out: both ask for the login, which opens the login screen.
        view(R.id.btn_pedir).performClick();
        AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
        // Signed out, a request shows an alert whose message mentions login; its negative button
        // only closes it.
        assertTrue(shadowOf(login).getMessage().toString().contains("logado"));
        login.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        view(R.id.btn_curtir).performClick();
        // Accepting the like's alert leads to the login screen, and nothing has been posted to
        // favorite-song.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> shown() instanceof LoginFragment);
        assertTrue(server.received("favorite-song").isEmpty());

        signIn("ana@example.com", "Ana");
        // Back from login returns to the player; the wait also covers the player's view being
        // built again.
        activity.onBackPressed();
        waitFor(() -> shown() instanceof PlayerFragment && view(R.id.btn_curtir) != null);
        view(R.id.btn_curtir).performClick();
        waitFor(() -> !server.received("favorite-song").isEmpty());
        // The like carries the listener's e-mail, the song as shown on screen, the radio id and
        // like set to true.
        JsonObject like = server.received("favorite-song").get(0);
        assertEquals("ana@example.com", like.getAsJsonObject("listener").get("email").getAsString());
        assertEquals("Trio Cerrado - Estrada de Chão", like.get("nameMusic").getAsString());
        assertEquals("fmclubeiturama", like.get("radioId").getAsString());
        assertTrue(like.get("like").getAsBoolean());
        waitFor(() -> "Música curtida!".equals(ShadowToast.getTextOfLatestToast()));

        // A request needs the song's name.
        view(R.id.btn_pedir).performClick();
        AlertDialog pedido = ShadowAlertDialog.getLatestAlertDialog();
        // Accepting with empty fields only shows a toast, and the dialog is opened again for the
        // real request.
        pedido.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Informe a música.".equals(ShadowToast.getTextOfLatestToast()));

        view(R.id.btn_pedir).performClick();
        pedido = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's view is a LinearLayout: the first field becomes the posted artist and the
        // second the song name.
        LinearLayout fields = (LinearLayout) shadowOf(pedido).getView();
        ((EditText) fields.getChildAt(0)).setText("Os Viajantes");
        ((EditText) fields.getChildAt(1)).setText("Rio Grande");
        pedido.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> !server.received("musical-orders").isEmpty());
        JsonObject order = server.received("musical-orders").get(0);
        assertEquals("ana@example.com", order.getAsJsonObject("listener").get("email").getAsString());
        assertEquals("Os Viajantes", order.getAsJsonObject("music").get("artist").getAsString());
        assertEquals("Rio Grande", order.getAsJsonObject("music").get("name").getAsString());
        waitFor(() -> "Pedido enviado!".equals(ShadowToast.getTextOfLatestToast()));
    }
}
