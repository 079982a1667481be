/*
 * Maps the single-radio answer with Gson, nesting Radio and Color objects. Unlike social and rss,
 * radio and color have no defaults and are null when their keys are absent.
 */
package br.com.cyroto.rcapp.fmclubeiturama.models.radio;

import br.com.cyroto.rcapp.fmclubeiturama.models.social.Social;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of GET /{radioid}: the radio, its colours, its social links and its news feed URL ("" for
 * none).
 */
public class Settings {

  @SerializedName("radio")
  private Radio radio;

  @SerializedName("color")
  private Color color;

  /**
   * Starts as an empty list, so a missing social key gives no contacts rather than null. Entries
   * whose link is "none" are still kept in the list.
   */
  @SerializedName("social")
  private List<Social> social = new ArrayList<>();

  @SerializedName("rss")
  private String rss = "";

  public Color getColor() { return color; }

  public Radio getRadio() { return radio; }

  public String getRss() { return rss; }

  public List<Social> getSocial() { return social; }

  public void setColor(Color color) { this.color = color; }

  public void setRadio(Radio radio) { this.radio = radio; }

  public void setRss(String rss) { this.rss = rss; }

  public void setSocial(List<Social> social) { this.social = social; }
}
