/*
 * Covers podcast categories and episode playback: categories and their podcasts come from the fake
 * server, and a category row opens its podcast list. Each podcast file is registered with
 * ShadowMediaPlayer with a duration and a 500 ms preparation delay. The main looper clock is
 * advanced by hand, so loading, progress updates and switching can be watched step by step. The
 * adapter's mediaPlayer field is the one player the rows share: the tests watch it being replaced,
 * released and stopped, and check that playing a podcast pauses the live stream in PlayerHolder.
 */
package br.com.cyroto.rcapp.fmclubeiturama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.cyroto.rcapp.fmclubeiturama.adapters.PodcastAdapter;
import br.com.cyroto.rcapp.fmclubeiturama.fragments.podcast.PodcastsCatFragment;
import br.com.cyroto.rcapp.fmclubeiturama.fragments.podcast.PodcastsFragment;
import br.com.cyroto.rcapp.fmclubeiturama.helpers.DateUtils;
import br.com.cyroto.rcapp.fmclubeiturama.models.podcast.Podcasts;
import br.com.cyroto.rcapp.fmclubeiturama.player.PlayerHolder;

import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class PodcastTest extends AppTest {

    private RecyclerView list() {
        return shown().getView().findViewById(R.id.lista_recycler);
    }

    private View row(int position) {
        // Works by adapter position, so the row must be laid out; with no view holder at that
        // position this throws a NullPointerException.
        return list().findViewHolderForAdapterPosition(position).itemView;
    }

    private View play(int position) {
        return row(position).findViewById(R.id.btn_play_podcast);
    }

    private int icon(int position) {
        // The play button's state is read from the resource its drawable came from, play or pause.
        return shadowOf(((ImageButton) play(position)).getDrawable()).getCreatedFromResId();
    }

    private String tempo(int position) {
        return ((TextView) row(position).findViewById(R.id.tempo_podcast)).getText().toString();
    }

    private void openCategories(int rows) {
        navigate(R.id.podcastsCatFragment);
        // Reaching the expected row count is the sign that the categories finished loading.
        waitFor(() -> list().getChildCount() == rows);
    }

    private void openCategory(int position, int rows) {
        row(position).performClick();
        // Waits on three things, because the new fragment, its view and its rows arrive at
        // different times.
        waitFor(() -> shown() instanceof PodcastsFragment && shown().getView() != null && list().getChildCount() == rows);
    }

    private String url(String file) {
        // These URLs must match the sources registered with the shadow player, or playback would
        // not find its media info.
        return server.base() + "/radiocontrole/radios/fmclubeiturama/podcasts/" + file;
    }

    private void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Categories from the server; one category lists only its podcasts, newest first; an empty one says so. */
    @Test
    public void categoriesAndTheirPodcasts() {
        JsonObject humor = new JsonObject();
        humor.addProperty("id", "4");
        humor.addProperty("name", "Humor");
        humor.addProperty("icon", "fa-leaf");
        // A fourth category with no podcasts, added before start so it shows in the list and later
        // serves as the empty case.
        server.radio("fmclubeiturama").getAsJsonObject("podcasts").getAsJsonArray("categories").add(humor);
        start();
        openCategories(4);
        assertTrue(shown() instanceof PodcastsCatFragment);
        assertEquals(Arrays.asList("\uf130", "Entrevistas"), texts(row(0)));
        assertEquals(Arrays.asList("\uf001", "Música"), texts(row(1)));
        assertEquals(Arrays.asList("\uf06c", "Humor"), texts(row(3)));
        // The session also keeps the categories under PODCASTS_KEY, four entries like the list.
        assertEquals(4, session().getObject("PODCASTS_KEY", Podcasts.class).getPodcasts().size());

        openCategory(0, 3);
        // Newest first: 23/06, then 02/06, then 10/05; each time reads 00:00 until that podcast
        // plays.
        assertEquals(Arrays.asList("Resumo da rodada", "23/06/2024", "00:00"), texts(row(0)));
        assertEquals(Arrays.asList("Entrevista: feira do produtor", "02/06/2024", "00:00"), texts(row(1)));
        assertEquals(Arrays.asList("Entrevista com o prefeito", "10/05/2024", "00:00"), texts(row(2)));

        activity.onBackPressed();
        waitFor(() -> shown() instanceof PodcastsCatFragment && shown().getView() != null && list().getChildCount() == 4);
        // The fourth row is the added Humor category, which has no podcasts.
        row(3).performClick();
        waitFor(() -> shown() instanceof PodcastsFragment && ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Esta categoria não tem nenhum podcast",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(0, list().getAdapter().getItemCount());
    }

    /** Play, seek, pause, resume and switch rows with the one shared player; the live stream pauses. */
    @Test
    public void playsPausesAndSwitchesPodcasts() {
        for (String file : Arrays.asList("entrevista-prefeito.mp3", "feira-produtor.mp3", "resumo-rodada.mp3")) {
            // Each of the first category's three files is 600 000 ms long and loads in 500 ms.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url(file)), new ShadowMediaPlayer.MediaInfo(600_000, 500));
        }
        start();
        // Starts the live stream first so the podcast can be seen to pause it.
        activity.findViewById(R.id.btn_play).performClick();
        waitFor(PlayerHolder.INSTANCE::isPlaying);
        openCategories(3);
        openCategory(0, 3);
        PodcastAdapter adapter = (PodcastAdapter) list().getAdapter();

        play(0).performClick();
        // The stream pauses on the tap itself, before the podcast has loaded.
        assertFalse(PlayerHolder.INSTANCE.isPlaying());
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.loading_icon).getVisibility());
        // Exactly the preparation delay, after which the spinner goes and the podcast plays.
        idleFor(500);
        assertEquals(View.GONE, row(0).findViewById(R.id.loading_icon).getVisibility());
        assertTrue(adapter.mediaPlayer.isPlaying());
        assertEquals(R.drawable.ic_pause_white, icon(0));
        SeekBar seekBar = row(0).findViewById(R.id.seekbar_podcast);
        assertEquals(600_000, seekBar.getMax());
        idleFor(3000);
        // At least 2000 after 3000 ms, leaving slack for the update period. The time label follows
        // the bar's progress through DateUtils.
        assertTrue(seekBar.getProgress() >= 2000);
        assertEquals(DateUtils.milliSecondsToTimer(seekBar.getProgress()), tempo(0));

        // A drag on the seek bar moves the player; the bar's own updates do not.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 120_000, true);
        idleFor(0);
        assertEquals(120_000, adapter.mediaPlayer.getCurrentPosition());
        seekBar.setProgress(5_000);
        idleFor(0);
        assertEquals(120_000, adapter.mediaPlayer.getCurrentPosition());

        play(0).performClick();
        assertFalse(adapter.mediaPlayer.isPlaying());
        assertEquals(R.drawable.ic_play_white, icon(0));
        play(0).performClick();
        assertTrue(adapter.mediaPlayer.isPlaying());
        assertEquals(R.drawable.ic_pause_white, icon(0));

        // Another row replaces the podcast; the first row shows play again.
        MediaPlayer first = adapter.mediaPlayer;
        play(1).performClick();
        idleFor(500);
        // Tapping another row releases the old player (END) and points the new one at the second
        // file.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertEquals(DataSource.toDataSource(url("feira-produtor.mp3")), shadowOf(adapter.mediaPlayer).getDataSource());
        assertTrue(adapter.mediaPlayer.isPlaying());
        assertEquals(R.drawable.ic_play_white, icon(0));
        assertEquals(R.drawable.ic_pause_white, icon(1));

        // Rows left, one of them while it still loads, show play again, and only the playing row's time runs.
        play(2).performClick();
        idleFor(0);
        // For rows 1, 0 and 1 in turn: play the row, let one second pass and note every time, then
        // let two more seconds pass. The other rows must keep their times and show play with no
        // spinner.
        for (int playing : new int[] {1, 0, 1}) {
            play(playing).performClick();
            idleFor(1000);
            String[] tempos = {tempo(0), tempo(1), tempo(2)};
            idleFor(2000);
            for (int i = 0; i < 3; i++) {
                if (i == playing) continue;
                assertEquals(View.VISIBLE, play(i).getVisibility());
                assertEquals(View.GONE, row(i).findViewById(R.id.loading_icon).getVisibility());
                assertEquals(tempos[i], tempo(i));
            }
        }

        // Leaving the screen stops the sound.
        MediaPlayer second = adapter.mediaPlayer;
        navigate(R.id.sobreFragment);
        // Navigating away leaves the last player not playing.
        assertFalse(second.isPlaying());
    }

    /** A podcast that fails to load shows its play button again, and the next tap loads it anew. */
    @Test
    public void aPodcastThatFailsToLoadCanBeTriedAgain() {
        // Only row 0's file, the newest podcast, is registered; its first load is failed by hand
        // through the error listener.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url("resumo-rodada.mp3")), new ShadowMediaPlayer.MediaInfo(600_000, 500));
        start();
        openCategories(3);
        openCategory(0, 3);
        PodcastAdapter adapter = (PodcastAdapter) list().getAdapter();
        play(0).performClick();
        MediaPlayer failed = adapter.mediaPlayer;
        shadowOf(failed).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        idleFor(0);
        assertEquals(View.VISIBLE, play(0).getVisibility());
        assertEquals(View.GONE, row(0).findViewById(R.id.loading_icon).getVisibility());
        play(0).performClick();
        idleFor(500);
        // The retry builds a new player rather than reusing the failed one.
        assertTrue(adapter.mediaPlayer != failed && adapter.mediaPlayer.isPlaying());
    }
}
