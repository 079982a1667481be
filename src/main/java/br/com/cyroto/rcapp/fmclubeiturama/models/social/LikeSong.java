/*
 * Request body for the favorite-song POST: whether the listener likes a song, who the listener is,
 * the song name and the radio id.
 */
package br.com.cyroto.rcapp.fmclubeiturama.models.social;

import br.com.cyroto.rcapp.fmclubeiturama.models.listener.Listener;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LikeSong {
  /**
   * A Boolean wrapper rather than a primitive, so it is null until set or decoded, and unboxing a
   * null getLike() into a boolean throws NullPointerException.
   */
  @SerializedName("like")
  @Expose
  private Boolean like;
  @SerializedName("listener")
  @Expose
  private Listener listener;
  @SerializedName("nameMusic")
  @Expose
  private String nameMusic;
  @SerializedName("radioId")
  @Expose
  private String radioId;

  public Boolean getLike() {
    return like;
  }

  public Listener getListener() {
    return listener;
  }

  public String getNameMusic() {
    return nameMusic;
  }

  public String getRadioId() {return radioId; }

  public void setLike(Boolean like) {
    this.like = like;
  }

  public void setListener(Listener listener) {
    this.listener = listener;
  }

  public void setNameMusic(String nameMusic) {
    this.nameMusic = nameMusic;
  }

  public void setRadioId(String radioId) {
    this.radioId = radioId;
  }
}
