package br.com.cyroto.rcapp.fmclubeiturama.models.social;

import com.google.gson.annotations.SerializedName;

/**
 * The song a listener asks for in a MusicalOrders request.
 */
public class Music {

  @SerializedName("name")
  private String name;

  @SerializedName("artist")
  private String artist;

  public String getArtist() { return artist; }

  public String getName() { return name; }

  public void setArtist(String artist) { this.artist = artist; }

  public void setName(String name) { this.name = name; }
}
