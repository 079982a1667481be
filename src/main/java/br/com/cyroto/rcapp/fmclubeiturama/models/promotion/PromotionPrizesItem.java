package br.com.cyroto.rcapp.fmclubeiturama.models.promotion;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One prize of a promotion; prizeImage is a URL, "" when there is none.
 */
public class PromotionPrizesItem implements Serializable {

  @SerializedName("prizeName")
  private String prizeName = "";

  @SerializedName("prizeImage")
  private String prizeImage = "";

  public String getPrizeImage() { return prizeImage; }

  public String getPrizeName() { return prizeName; }

  public void setPrizeImage(String prizeImage) { this.prizeImage = prizeImage; }

  public void setPrizeName(String prizeName) { this.prizeName = prizeName; }
}
