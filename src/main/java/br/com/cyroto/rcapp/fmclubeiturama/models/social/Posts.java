/*
 * Holds one page of posts, together with the lastKey String that radioidPostsGet accepts to fetch
 * the page after it.
 */
package br.com.cyroto.rcapp.fmclubeiturama.models.social;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Posts {

  @SerializedName("lastKey")
  private String lastKey = "";

  /**
   * Stays null, not an empty list, when the JSON has no posts key.
   */
  @SerializedName("posts")
  private List<Post> posts = null;

  public String getLastKey() {
    return lastKey;
  }

  public List<Post> getPosts() {
    return posts;
  }

  public void setLastKey(String lastKey) { this.lastKey = lastKey; }

  public void setPosts(List<Post> posts) { this.posts = posts; }
}
