/*
 * Binds wall posts to rows and plays a post's audio in place. onBindViewHolder fills each row from
 * its Post and, for audio posts, routes taps to clickOnPlay. clickOnPlay, stopPlayer and
 * startPlayer share mediaPlayer, playingPosition, prepared and isPlaying, and each change ends in
 * notifyItemChanged so the rebind redraws the play or pause icon. Callbacks of a MediaPlayer
 * compare it with the current mediaPlayer and do nothing once it has been replaced or released.
 */
package br.com.cyroto.rcapp.fmclubeiturama.adapters;

import android.app.Activity;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.com.cyroto.rcapp.fmclubeiturama.R;
import br.com.cyroto.rcapp.fmclubeiturama.helpers.DateUtils;
import br.com.cyroto.rcapp.fmclubeiturama.helpers.Utils;
import br.com.cyroto.rcapp.fmclubeiturama.models.social.Post;
import br.com.cyroto.rcapp.fmclubeiturama.player.PlayerHolder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

/**
 * Adapter for the wall's posts: author, date, text, and the attachment of an "image" or "audio"
 * post. One MediaPlayer serves every audio row, so only one plays at a time; the fragment may
 * release it and set it to null, and the next tap creates a new one.
 */
public class MuralAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = MuralAdapter.class.getName();

    private Activity context;
    private List<Post> posts;
    /**
     * Public so the fragment can release it. If the fragment sets it to null, the other state
     * fields may still name a row, but onBindViewHolder then shows play, and the next tap resets
     * everything through stopPlayer.
     */
    public MediaPlayer mediaPlayer;

    /**
     * Row that owns mediaPlayer, or -1.
     */
    private int playingPosition = -1;
    /**
     * Becomes true in onPrepared and false again only in stopPlayer; until then, taps on the
     * loading row are ignored.
     */
    private boolean prepared = false;
    /**
     * Drives the pause icon in onBindViewHolder and the toggle in clickOnPlay.
     */
    private boolean isPlaying = false;

    public MuralAdapter(Activity context, List<Post> posts) {
        this.context = context;
        this.posts = posts;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(this.context).inflate(
                R.layout.card_mural_item, parent, false);
        return new RecyclerViewViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final Post post = posts.get(position);
        final RecyclerViewViewHolder vh = (RecyclerViewViewHolder) holder;

        vh.txtAutor.setText(Utils.handleNull(post.getAuthorName()));
        // Post timestamps are epoch seconds.
        vh.txtDate.setText(DateUtils.longToDate(post.getTimestamp() * 1000));

        String content = Utils.handleNull(post.getContent());
        vh.txtPost.setText(content);
        // A post whose text is empty after handleNull hides the text view instead of leaving a
        // blank gap.
        vh.txtPost.setVisibility(content.isEmpty() ? View.GONE : View.VISIBLE);

        String picture = post.getAuthorPicture();
        if (picture != null && !picture.isEmpty()) {
            // DiskCacheStrategy.NONE keeps Glide from storing these images on disk.
            Glide.with(context)
                    .load(picture)
                    .placeholder(R.drawable.user)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(vh.imgAutor);
        } else {
            // Setting the default explicitly stops a recycled row from keeping the previous post's
            // picture.
            vh.imgAutor.setImageResource(R.drawable.user);
        }

        String type = Utils.handleNull(post.getType());
        String attachment = Utils.handleNull(post.getAttachment());

        if (type.equals("image") && !attachment.isEmpty()) {
            vh.postImage.setVisibility(View.VISIBLE);
            Glide.with(context)
                    .load(attachment)
                    .placeholder(R.drawable.sem_imagem)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(vh.postImage);
        } else {
            vh.postImage.setVisibility(View.GONE);
        }

        if (type.equals("audio") && !attachment.isEmpty()) {
            vh.btnPlay.setVisibility(View.VISIBLE);
            // A rebind shows pause only for the row whose audio is playing right now.
            boolean playingHere = mediaPlayer != null && playingPosition == position && isPlaying;
            vh.btnPlay.setImageResource(playingHere ? R.drawable.ic_pause_white : R.drawable.ic_play_white);
            // The position is read at tap time, because rows may have moved since the bind; it is
            // NO_POSITION if the row was removed.
            vh.btnPlay.setOnClickListener(v -> clickOnPlay(vh.getAdapterPosition(), attachment));
        } else {
            vh.btnPlay.setVisibility(View.GONE);
            // Clearing the listener stops a recycled row from playing the audio of the post it
            // showed before.
            vh.btnPlay.setOnClickListener(null);
        }
    }

    /**
     * The same row toggles pause and play; another row stops the current audio and plays its own.
     * A tap while the audio is still loading is ignored. The station stream is paused first, so
     * the two never sound together.
     */
    private void clickOnPlay(int position, String url) {
        if (position == RecyclerView.NO_POSITION) return;
        PlayerHolder.INSTANCE.pause();

        if (mediaPlayer != null && playingPosition == position) {
            // A MediaPlayer cannot start or pause before preparation completes, hence the early
            // return.
            if (!prepared) return;
            if (isPlaying) {
                mediaPlayer.pause();
                isPlaying = false;
            } else {
                mediaPlayer.start();
                isPlaying = true;
            }
            notifyItemChanged(position);
            return;
        }

        // Trace: row 0 is playing and row 2 is tapped. stopPlayer releases the player and rebinds
        // row 0 with play, startPlayer loads row 2, and onPrepared starts it and rebinds row 2
        // with pause.
        stopPlayer();
        startPlayer(position, url);
    }

    private void stopPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        int old = playingPosition;
        playingPosition = -1;
        prepared = false;
        isPlaying = false;
        // The bound check skips a row the list no longer has; for example, old index 3 with only 2
        // posts is not notified.
        if (old >= 0 && old < posts.size()) notifyItemChanged(old);
    }

    private void startPlayer(int position, String url) {
        // playingPosition is set before loading, yet the row keeps the play icon until onPrepared
        // sets isPlaying.
        playingPosition = position;
        final MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        try {
            player.setDataSource(url);
            player.setOnPreparedListener(mp -> {
                // The fragment may have released this player while it was loading.
                if (mediaPlayer != player) return;
                prepared = true;
                isPlaying = true;
                mp.start();
                notifyItemChanged(position);
            });
            player.setOnCompletionListener(mp -> {
                if (mediaPlayer != player) return;
                // prepared stays true after completion, so the next tap on this row calls start
                // again on the same player.
                isPlaying = false;
                notifyItemChanged(position);
            });
            player.setOnErrorListener((mp, what, extra) -> {
                Log.e(TAG, "audio error " + what + "/" + extra);
                if (mediaPlayer == player) stopPlayer();
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            });
            player.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, "startPlayer: ", e);
            // setDataSource can throw for a bad URL; stopPlayer then releases the new player and
            // clears the row state.
            stopPlayer();
        }
    }

    @Override
    public int getItemCount() {
        return this.posts.size();
    }

    static class RecyclerViewViewHolder extends RecyclerView.ViewHolder {

        private ImageView imgAutor;
        private TextView txtAutor;
        private TextView txtDate;
        private TextView txtPost;
        private ImageView postImage;
        private ImageButton btnPlay;

        public RecyclerViewViewHolder(View itemView) {
            super(itemView);
            imgAutor = itemView.findViewById(R.id.img_autor);
            txtAutor = itemView.findViewById(R.id.txt_autor);
            txtDate = itemView.findViewById(R.id.txt_date);
            txtPost = itemView.findViewById(R.id.txt_post);
            postImage = itemView.findViewById(R.id.post_image);
            btnPlay = itemView.findViewById(R.id.btn_play_audio);
        }
    }
}
