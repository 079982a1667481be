/*
 * Maps the two top-level arrays of the podcasts answer onto lists. Neither list has a default, so
 * a key missing from the JSON leaves that list null, and callers must check before iterating.
 */
package br.com.cyroto.rcapp.fmclubeiturama.models.podcast;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of GET /{radioid}/podcasts: the radio's podcast categories and its podcasts.
 */
public class Podcasts {

  @SerializedName("categories")
  private List<Category> categories;

  @SerializedName("podcasts")
  private List<Podcast> podcasts;

  public List<Category> getCategories() { return categories; }

  public List<Podcast> getPodcasts() { return podcasts; }

  public void setCategories(List<Category> categories) { this.categories = categories; }

  public void setPodcasts(List<Podcast> podcasts) { this.podcasts = podcasts; }
}
