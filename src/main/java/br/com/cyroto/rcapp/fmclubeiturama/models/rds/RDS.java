/*
 * Wraps the two song entries Gson decodes under the keys musica_play and musica_next.
 */
package br.com.cyroto.rcapp.fmclubeiturama.models.rds;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RDS {

    /**
     * Declared as MusicaPlay, like musicaPlay below, so both keys decode into the same class; each
     * stays null when its key is absent.
     */
    @SerializedName("musica_next")
    @Expose
    private MusicaPlay musicaNext;
    @SerializedName("musica_play")
    @Expose
    private MusicaPlay musicaPlay;

    public MusicaPlay getMusicaNext() {
        return musicaNext;
    }

    public MusicaPlay getMusicaPlay() {
        return musicaPlay;
    }

    public void setMusicaNext(MusicaPlay musicaNext) {
        this.musicaNext = musicaNext;
    }

    public void setMusicaPlay(MusicaPlay musicaPlay) {
        this.musicaPlay = musicaPlay;
    }
}
