/*
 * Maps the radio object nested inside Settings with Gson. No field has a default, so any key
 * absent from the JSON leaves that field null, and readers of stream or logo must allow for that.
 */
package br.com.cyroto.rcapp.fmclubeiturama.models.radio;

import com.google.gson.annotations.SerializedName;

/**
 * The station: id, name, logo URL, location text, live stream URL and RDS (now playing) URL.
 */
public class Radio {

  /**
   * A string id, the same form as radioId in Configs and the entries of Group's radios list.
   */
  @SerializedName("id")
  private String id;

  @SerializedName("name")
  private String name;

  @SerializedName("logo")
  private String logo;

  @SerializedName("location")
  private String location;

  @SerializedName("stream")
  private String stream;

  /**
   * Holds a URL to fetch the now-playing data from, not the now-playing text itself.
   */
  @SerializedName("rds")
  private String rds;

  public String getId() { return id; }

  public String getLocation() { return location; }

  public String getLogo() { return logo; }

  public String getName() { return name; }

  public String getRds() { return rds; }

  public String getStream() { return stream; }

  public void setId(String id) { this.id = id; }

  public void setLocation(String location) { this.location = location; }

  public void setLogo(String logo) { this.logo = logo; }

  public void setName(String name) { this.name = name; }

  public void setRds(String rds) { this.rds = rds; }

  public void setStream(String stream) { this.stream = stream; }
}
