/*
 * Models one post in a radio's feed as Gson maps it: author fields, type, content, attachment,
 * radio id and a timestamp. radioidPostsPost takes one as its body and returns one, and Posts
 * carries a list of them.
 */
package br.com.cyroto.rcapp.fmclubeiturama.models.social;

import com.google.gson.annotations.SerializedName;

public class Post {

  /**
   * String fields start as "", so when Gson builds a Post through the no-arg constructor, a
   * missing key leaves "" rather than null; an explicit JSON null still overwrites it.
   */
  @SerializedName("authorId")
  private String authorId = "";

  @SerializedName("authorName")
  private String authorName = "";

  @SerializedName("authorPicture")
  private String authorPicture = "";

  @SerializedName("type")
  private String type = "";

  @SerializedName("content")
  private String content = "";

  /**
   * A primitive long, so a missing timestamp reads as 0, never null.
   */
  @SerializedName("timestamp")
  private long timestamp;

  @SerializedName("attachment")
  private String attachment = "";

  @SerializedName("radioId")
  private String radioId = "";

  public String getAttachment() {
    return attachment;
  }

  public String getAuthorId() {
    return authorId;
  }

  public String getAuthorName() {
    return authorName;
  }

  public String getAuthorPicture() {
    return authorPicture;
  }

  public String getContent() {
    return content;
  }

  public String getRadioId() { return radioId; }

  public long getTimestamp() {
    return timestamp;
  }

  public String getType() {
    return type;
  }

  public void setAttachment(String attachment) { this.attachment = attachment; }

  public void setAuthorId(String authorId) { this.authorId = authorId; }

  public void setAuthorName(String authorName) { this.authorName = authorName; }

  public void setAuthorPicture(String authorPicture) { this.authorPicture = authorPicture; }

  public void setContent(String content) { this.content = content; }

  public void setRadioId(String radioId) { this.radioId = radioId; }

  public void setTimestamp(long timestamp) { this.timestamp = timestamp; }

  public void setType(String type) { this.type = type; }
}
