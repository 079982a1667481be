/*
 * Holds one page of comments on a post, plus the lastKey cursor that Gson decodes alongside it.
 */
package br.com.cyroto.rcapp.fmclubeiturama.models.social;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.List;

public class Comments {

  /**
   * A number here, unlike the String in Posts.lastKey, so it has to be turned into a String before
   * it can go back as the lastKey query.
   */
  @SerializedName("lastKey")
  private BigDecimal lastKey = null;

  @SerializedName("comments")
  private List<Comment> comments = null;

  public List<Comment> getComments() { return comments; }

  public BigDecimal getLastKey() { return lastKey; }

  public void setComments(List<Comment> comments) { this.comments = comments; }

  public void setLastKey(BigDecimal lastKey) { this.lastKey = lastKey; }
}
