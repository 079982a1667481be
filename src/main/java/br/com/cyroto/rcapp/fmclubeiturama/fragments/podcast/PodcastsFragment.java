/*
 * Shows the podcasts of one category in a list and pauses or resumes playback with the screen's
 * lifecycle. onCreate reads the category from the arguments. setFragmentView builds the list over
 * podcastList, then fills it from the podcasts stored in Sessao, newest first. The adapter owns
 * the MediaPlayer: onPause records whether it was playing and pauses it, onResume restarts it only
 * in that case, and onDestroy releases it. The pause, stop and destroy callbacks use adapter
 * without a null check, so they rely on setFragmentView having run first.
 */
package br.com.cyroto.rcapp.fmclubeiturama.fragments.podcast;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.cyroto.rcapp.fmclubeiturama.R;
import br.com.cyroto.rcapp.fmclubeiturama.adapters.PodcastAdapter;
import br.com.cyroto.rcapp.fmclubeiturama.helpers.DateUtils;
import br.com.cyroto.rcapp.fmclubeiturama.helpers.Sessao;
import br.com.cyroto.rcapp.fmclubeiturama.models.podcast.Podcast;
import br.com.cyroto.rcapp.fmclubeiturama.models.podcast.Podcasts;

import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class PodcastsFragment extends Hilt_PodcastsFragment {

    private static String TAG = PodcastsFragment.class.getCanonicalName();
    private Context context;
    private Podcasts podcasts;
    /**
     * The adapter receives this same list instance. showPodcasts clears and refills it in place,
     * so notifying the adapter is enough for the list to show the new rows.
     */
    private List<Podcast> podcastList = new ArrayList<>();
    private RecyclerView recyclerView;
    private PodcastAdapter adapter;
    /** Whether a podcast was playing when the screen paused, so that onResume goes on with it. */
    private boolean wasPlaying;

    @Inject
    Sessao session;

    private String categoria;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getParent().showMiniPlayer(true);
        Bundle args = getArguments();
        if (null != args) {
            categoria = args.getString("PODCAST_CAT");
        }
    }

    @Override
    public View setFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_reclycler, container, false);
        getParent().setTitulo(getString(R.string.podcasts));
        podcasts = session.getObject("PODCASTS_KEY", Podcasts.class);
        recyclerView = v.findViewById(R.id.lista_recycler);
        adapter = new PodcastAdapter(getParent(), session, podcastList);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        showPodcasts();
        return v;
    }

    public void pausePodcast() {
        adapter.pausePodcast();
    }

    private void showPodcasts() {

        // The refill runs on the UI thread because it ends by either notifying the adapter or
        // opening a modal.
        ThreadUtils.runOnUiThread(() -> {
            podcastList.clear();
            Podcasts podcastsObj = session.getObject("PODCASTS_KEY", Podcasts.class);
            // The stored Podcasts object is used without a null check, so it must already be saved
            // in Sessao under this key.
            for (Podcast podcast : podcastsObj.getPodcasts()) {
                if (podcast.getCategories().contains(categoria)) {
                    podcastList.add(podcast);
                }
            }
            // Compares p2 with p1, which sorts in descending order: a podcast with a later
            // timestamp comes before an older one.
            Collections.sort(podcastList, (p1, p2) -> DateUtils.toDate(p2.getTimestamp()).compareTo(DateUtils.toDate(p1.getTimestamp())));
            if (podcastList.size() > 0) {
                adapter.notifyDataSetChanged();
            } else {
                // A category with no podcasts shows this message, and the adapter is not notified.
                getParent().showModal("Esta categoria não tem nenhum podcast");
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Read before pausing, because isPlaying reports false once pause has run.
        wasPlaying = adapter.mediaPlayer != null && adapter.mediaPlayer.isPlaying();
        if (adapter.mediaPlayer != null) {
            adapter.mediaPlayer.pause();
        }
        adapter.pausePodcast();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (wasPlaying && adapter.mediaPlayer != null) {
            adapter.mediaPlayer.start();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        adapter.pausePodcast();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter.mediaPlayer != null) {
            adapter.mediaPlayer.release();
            adapter.mediaPlayer = null;
        }
    }
}
