package br.com.cyroto.rcapp.fmclubeiturama.models.podcast;

import com.google.gson.annotations.SerializedName;

/**
 * A podcast category; icon is a Font Awesome name such as "fa-music".
 */
public class Category {

  @SerializedName("id")
  private String id;

  @SerializedName("name")
  private String name;

  @SerializedName("icon")
  private String icon;

  public String getIcon() { return icon; }

  public String getId() { return id; }

  public String getName() { return name; }

  public void setIcon(String icon) { this.icon = icon; }

  public void setId(String id) { this.id = id; }

  public void setName(String name) { this.name = name; }
}
