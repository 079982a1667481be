/*
 * Body sent by radioidMusicalOrdersPost, pairing a Listener with a Music; both start null, and
 * Gson's default settings omit null fields.
 */
package br.com.cyroto.rcapp.fmclubeiturama.models.social;

import br.com.cyroto.rcapp.fmclubeiturama.models.listener.Listener;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MusicalOrders {
  @SerializedName("listener")
  @Expose
  private Listener listener;
  @SerializedName("music")
  @Expose
  private Music music;

  public Listener getListener() {
    return listener;
  }

  public Music getMusic() {
    return music;
  }

  public void setListener(Listener listener) {
    this.listener = listener;
  }

  public void setMusic(Music music) {
    this.music = music;
  }
}
