package br.com.cyroto.rcapp.fmclubeiturama.models.podcast;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One podcast episode. file is the audio's name under the radio's podcasts folder, timestamp is
 * "yyyy-MM-dd HH:mm:ss" and categories holds the ids of the categories it belongs to.
 */
public class Podcast {

  @SerializedName("name")
  private String name;

  @SerializedName("file")
  private String file;

  @SerializedName("timestamp")
  private String timestamp;

  @SerializedName("categories")
  private List<String> categories = new ArrayList<>();

  public List<String> getCategories() { return categories; }

  public String getFile() { return file; }

  public String getName() { return name; }

  public String getTimestamp() { return timestamp; }

  public void setCategories(List<String> categories) { this.categories = categories; }

  public void setFile(String file) { this.file = file; }

  public void setName(String name) { this.name = name; }

  public void setTimestamp(String timestamp) { this.timestamp = timestamp; }
}
