/*
 * Maps one promotion with Gson, and the field initialisers apply only when a key is absent from
 * the JSON. Unlike the strings, prizes has no default and is null when missing. Java serialization
 * into a Bundle writes the prizes too, so PromotionPrizesItem must stay Serializable.
 */
package br.com.cyroto.rcapp.fmclubeiturama.models.promotion;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A promotion of the radio. timestamp is its id; drawDate and endingDate are "dd/MM/yyyy".
 * Strings the screens test with isEmpty() start as "". Serializable because the list hands it to
 * the detail screen in a Bundle.
 */
public class Promotion implements Serializable {

  /**
   * Boxed Long and null when absent; Participant.promotionId carries this same value.
   */
  @SerializedName("timestamp")
  private Long timestamp;

  @SerializedName("name")
  private String name = "";

  @SerializedName("image")
  private String image = "";

  /**
   * Both dates stay strings that nothing here parses, and their string order is not date order.
   * For example, "02/01/2024" sorts after "01/02/2024" though it is the earlier date, so parse
   * them as "dd/MM/yyyy" before comparing.
   */
  @SerializedName("drawDate")
  private String drawDate = "";

  @SerializedName("endingDate")
  private String endingDate = "";

  @SerializedName("prizes")
  private List<PromotionPrizesItem> prizes;

  @SerializedName("linkYoutube")
  private String linkYoutube = "";

  @SerializedName("linkRegulation")
  private String linkRegulation = "";

  public String getDrawDate() { return drawDate; }

  public String getEndingDate() { return endingDate; }

  public String getImage() { return image; }

  public String getLinkRegulation() { return linkRegulation; }

  public String getLinkYoutube() { return linkYoutube; }

  public String getName() { return name; }

  public List<PromotionPrizesItem> getPrizes() { return prizes; }

  public Long getTimestamp() { return timestamp; }

  public void setDrawDate(String drawDate) { this.drawDate = drawDate; }

  public void setEndingDate(String endingDate) { this.endingDate = endingDate; }

  public void setImage(String image) { this.image = image; }

  public void setLinkRegulation(String linkRegulation) { this.linkRegulation = linkRegulation; }

  public void setLinkYoutube(String linkYoutube) { this.linkYoutube = linkYoutube; }

  public void setName(String name) { this.name = name; }

  public void setPrizes(List<PromotionPrizesItem> prizes) { this.prizes = prizes; }

  public void setTimestamp(Long timestamp) { this.timestamp = timestamp; }
}
