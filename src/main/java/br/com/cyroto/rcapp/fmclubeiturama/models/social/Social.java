package br.com.cyroto.rcapp.fmclubeiturama.models.social;

import com.google.gson.annotations.SerializedName;

/**
 * One contact of the radio. type is "email" (link is then an address) or a site kind such as
 * "site", "instagram", "facebook", "whatsapp" (link is a URL); a link of "none" marks a contact
 * the radio does not have. icon is a Font Awesome name such as "fa-envelope".
 */
public class Social {

  @SerializedName("name")
  private String name;

  @SerializedName("type")
  private String type;

  @SerializedName("link")
  private String link;

  @SerializedName("icon")
  private String icon;

  public String getIcon() { return icon; }

  public String getLink() { return link; }

  public String getName() { return name; }

  public String getType() { return type; }

  public void setIcon(String icon) { this.icon = icon; }

  public void setLink(String link) { this.link = link; }

  public void setName(String name) { this.name = name; }

  public void setType(String type) { this.type = type; }
}
