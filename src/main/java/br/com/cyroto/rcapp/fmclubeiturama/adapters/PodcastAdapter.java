/*
 * Shows podcast episodes as cards and plays them through one MediaPlayer field that is shared by
 * every row. A tap on a row goes to clickOnPlay. Depending on firstTime, isPlaying, isLoading and
 * lastPodcast, it starts a new player, resumes or pauses the current one, or releases it and loads
 * the tapped episode. startPodPlayer sets these flags while loading and when prepared, and
 * failPlayer clears them. A single Handler runnable refreshes the owning row's seek bar and
 * elapsed time once per second.
 */
package br.com.cyroto.rcapp.fmclubeiturama.adapters;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.com.cyroto.rcapp.fmclubeiturama.R;
import br.com.cyroto.rcapp.fmclubeiturama.activities.MainActivity;
import br.com.cyroto.rcapp.fmclubeiturama.helpers.DateUtils;
import br.com.cyroto.rcapp.fmclubeiturama.helpers.Sessao;
import br.com.cyroto.rcapp.fmclubeiturama.models.podcast.Podcast;
import br.com.cyroto.rcapp.fmclubeiturama.player.PlayerHolder;
import br.com.cyroto.rcapp.fmclubeiturama.service.S3Util;

import java.io.IOException;
import java.util.List;

public class PodcastAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Podcast> podcasts;
    private Activity context;
    /**
     * The player for the row at lastPodcast. It is null before the first start and after
     * stopPlayer.
     */
    public MediaPlayer mediaPlayer;
    /**
     * The updater that is currently posted. It is kept so it can be removed before a new one is
     * posted or before the player is released.
     */
    private Runnable notification;
    private int lengthInMilliseconds;
    /**
     * Stays true until the first play tap, and is true again once a player has failed. While it
     * is true, there is no mediaPlayer, so the resume branch cannot run.
     */
    private Boolean firstTime = true;
    /**
     * True from the prepared callback or a resume until a pause or a failure. It is boxed, and the
     * constructor sets it to false before any tap reads it.
     */
    private Boolean isPlaying;
    /**
     * True between prepareAsync and the prepared callback. While it is true, clickOnPlay takes its
     * second branch for every tap.
     */
    private Boolean isLoading = false;
    private MainActivity mainActivity;
    /**
     * Adapter position of the row that owns mediaPlayer. It defaults to 0 until the first start.
     */
    private int lastPodcast;

    /**
     * The no-argument Handler binds to the constructing thread's Looper, so every updater run
     * happens on that thread.
     */
    private final Handler handler = new Handler();

    private Sessao session;

    /**
     * The context must be a MainActivity, or the cast throws ClassCastException.
     */
    public PodcastAdapter(Activity context, Sessao session, List<Podcast> podcasts) {
        this.context = context;
        this.podcasts = podcasts;
        this.session = session;
        this.isPlaying = false;
        this.mainActivity = (MainActivity) context;
    }

    /**
     * Only the player is paused. isPlaying and the row's icon are left as they were.
     */
    public void pausePodcast() {
        if (mediaPlayer != null){
            if (isPlaying)
                mediaPlayer.pause();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(this.context).inflate(
                R.layout.card_podcasts_item, parent, false);
        return new RecyclerViewViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return this.podcasts.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Podcast podcast = podcasts.get(position);
        final RecyclerViewViewHolder vh = (RecyclerViewViewHolder) holder;

        vh.txtDate.setText(DateUtils.formatTimeStamp(podcast.getTimestamp()));
        vh.txtTitle.setText(podcast.getName());

        // Example: with RADIO_ID 12 and file ep1.mp3, the URL is the public base plus
        // /radiocontrole/radios/12/podcasts/ep1.mp3.
        String podURL = S3Util.publicUrl() + "/radiocontrole/radios/"+session.get("RADIO_ID")+"/podcasts/"+podcast.getFile();

        // The listener keeps the position and URL from this bind.
        vh.btnPlay.setOnClickListener(v -> clickOnPlay(vh, position, podURL));

        // Every bind shows the play button, whatever state the shared player is in.
        setupBtnPlay(vh, false);
        vh.btnPlay.setVisibility(View.VISIBLE);
        vh.loadingIcon.setVisibility(View.GONE);

        vh.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The updater's setProgress calls report fromUser as false, so only drags by the
                // user seek the player.
                if (fromUser) {
                    if (mediaPlayer != null)
                        mediaPlayer.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) { }
        });
    }

    /**
     * Example: row 2 is playing and row 5 is tapped. isPlaying is true and 2 differs from 5, so
     * the old player is released and row 5 starts loading. Tapping row 2 again would pause it
     * instead.
     */
    private void clickOnPlay(final RecyclerViewViewHolder holder, int position, String url) {
        // PlayerHolder.INSTANCE is paused on every tap, including a tap that pauses the podcast.
        PlayerHolder.INSTANCE.pause();
        if (!isPlaying && !isLoading) {
            if (firstTime){
                firstTime = false;
                startPodPlayer(holder, position, url);
            } else {
                // Resume path: the same row was paused. setSeekBar reposts the updater for this
                // holder before playback continues.
                if (lastPodcast == position){
                    setSeekBar(holder);
                    mediaPlayer.start();
                    setupBtnPlay(holder, true);
                    isPlaying = true;
                } else {
                    stopPlayer(holder);
                    startPodPlayer(holder, position, url);
                }
            }
        } else {
            if (lastPodcast == position) {
                mediaPlayer.pause();
                setupBtnPlay(holder, false);
                isPlaying = false;
            } else {
                stopPlayer(holder);
                startPodPlayer(holder, position, url);
            }
        }
    }

    /**
     * Removing the updater before release keeps it from running against the released player.
     * notifyItemChanged rebinds the old row so it shows play again. The reset below applies to the
     * holder passed in, which is the newly tapped row, or to the failed row itself.
     */
    private void stopPlayer(RecyclerViewViewHolder holder){
        handler.removeCallbacks(notification);
        notifyItemChanged(lastPodcast);
        mediaPlayer.release();
        mediaPlayer = null;
        holder.seekBar.setProgress(0);
        holder.txtTempo.setText("00:00");
    }

    /**
     * lastPodcast is set first, so a failure makes stopPlayer rebind this row. The spinner
     * replaces the button until the prepared callback runs.
     */
    private void startPodPlayer(RecyclerViewViewHolder holder, int position, String url) {
        try {
            lastPodcast = position;
            holder.btnPlay.setVisibility(View.GONE);
            holder.loadingIcon.setVisibility(View.VISIBLE);
            isLoading = true;

            mediaPlayer = new MediaPlayer();

            mediaPlayer.setDataSource(url);
            // Playback starts before setSeekBar. setSeekBar sets the bar's maximum to the player's
            // duration, in the same milliseconds that getCurrentPosition reports.
            mediaPlayer.setOnPreparedListener(player -> {
                mediaPlayer.start();
                lengthInMilliseconds = player.getDuration();
                setSeekBar(holder);
                holder.btnPlay.setVisibility(View.VISIBLE);
                holder.loadingIcon.setVisibility(View.GONE);
                isLoading = false;
                isPlaying = true;

                setupBtnPlay(holder, true);

            });
            // A player that fails is released, so the next tap on any row starts a new one.
            mediaPlayer.setOnErrorListener((player, what, extra) -> {
                failPlayer(holder);
                return true;
            });
            // prepareAsync returns at once, and the listeners set above run later.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            Log.v("Exception: ", e.getMessage());
            failPlayer(holder);
        }
    }

    /**
     * stopPlayer nulls mediaPlayer, and firstTime is set back to true. The next tap therefore goes
     * straight to startPodPlayer without releasing anything.
     */
    private void failPlayer(RecyclerViewViewHolder holder) {
        stopPlayer(holder);
        firstTime = true;
        isLoading = false;
        isPlaying = false;
    }

    /**
     * true shows the pause icon for a playing row, and false shows the play icon.
     */
    private void setupBtnPlay(RecyclerViewViewHolder holder, boolean b) {
        if (b) {
            holder.btnPlay.setImageResource(R.drawable.ic_pause_white);
        } else {
            holder.btnPlay.setImageResource(R.drawable.ic_play_white);
        }
    }

    /**
     * A delay of 0 runs the first update at once, and each run reposts itself 1000 ms later. If
     * the player is released, getCurrentPosition throws, so the catch resets the bar and stops
     * posting.
     */
    private void setSeekBar(final RecyclerViewViewHolder holder) {

        if (mediaPlayer != null) {

            holder.seekBar.setMax(mediaPlayer.getDuration());

            // Updates the seek bar and elapsed time every second, replacing any earlier updater
            handler.removeCallbacks(notification);
            handler.postDelayed(notification=new Runnable() {
                public void run() {
                    try {
                        holder.seekBar.setProgress(mediaPlayer.getCurrentPosition());
                        holder.txtTempo.setText(DateUtils.milliSecondsToTimer(mediaPlayer.getCurrentPosition()));
                        handler.postDelayed(this, 1000);
                    } catch (Exception e) {
                        holder.seekBar.setProgress(0);
                    }
                }
            }, 0);
        }
    }


    /**
     * Looks up the card's views once per inflated item, so binds do not search the layout again.
     */
    static class RecyclerViewViewHolder extends RecyclerView.ViewHolder {

        private TextView txtDate;
        private TextView txtTitle;
        private ImageButton btnPlay;
        private SeekBar seekBar;
        private TextView txtTempo;
        private ProgressBar loadingIcon;

        public RecyclerViewViewHolder(View itemView) {
            super(itemView);

            txtDate = itemView.findViewById(R.id.txt_date);
            txtTitle = itemView.findViewById(R.id.txt_title);
            btnPlay = itemView.findViewById(R.id.btn_play_podcast);
            seekBar = itemView.findViewById(R.id.seekbar_podcast);
            txtTempo = itemView.findViewById(R.id.tempo_podcast);
            loadingIcon = itemView.findViewById(R.id.loading_icon);

        }
    }
}
