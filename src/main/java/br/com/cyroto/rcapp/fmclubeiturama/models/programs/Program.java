/*
 * Maps one schedule entry with Gson, and the field initialisers apply only when a key is absent
 * from the JSON. Java serialization of a Program also writes its host, so Host must stay
 * Serializable for Programs to travel in a Bundle.
 */
package br.com.cyroto.rcapp.fmclubeiturama.models.programs;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A program of the weekly schedule: start time "HH:MM", its host's id and the weekdays it airs
 * (false when absent). host is filled only on favourite programs.
 */
public class Program implements Serializable {

  /**
   * Boxed Long, so an entry without an id reads as null rather than 0.
   */
  @SerializedName("id")
  private Long id;

  @SerializedName("name")
  private String name = "";

  @SerializedName("startTime")
  private String startTime = "";

  /**
   * Null when the key is absent; it is filled even where host itself is not.
   */
  @SerializedName("hostId")
  private Long hostId;

  /**
   * Null on ordinary schedule entries, so readers of getHost must allow for that outside
   * favourites.
   */
  @SerializedName("host")
  private Host host;

  /**
   * The seven day flags are boxed Booleans defaulting to false for a missing key, but an explicit
   * JSON null replaces the default with null. Unboxing a getter result, as in if (p.getMon()),
   * then throws.
   */
  @SerializedName("mon")
  private Boolean mon = false;

  @SerializedName("tue")
  private Boolean tue = false;

  @SerializedName("wed")
  private Boolean wed = false;

  @SerializedName("thu")
  private Boolean thu = false;

  @SerializedName("fri")
  private Boolean fri = false;

  @SerializedName("sat")
  private Boolean sat = false;

  @SerializedName("sun")
  private Boolean sun = false;

  public Boolean getFri() { return fri; }

  public Host getHost() { return host; }

  public Long getHostId() { return hostId; }

  public Long getId() { return id; }

  public Boolean getMon() { return mon; }

  public String getName() { return name; }

  public Boolean getSat() { return sat; }

  public String getStartTime() { return startTime; }

  public Boolean getSun() { return sun; }

  public Boolean getThu() { return thu; }

  public Boolean getTue() { return tue; }

  public Boolean getWed() { return wed; }

  public void setFri(Boolean fri) { this.fri = fri; }

  public void setHost(Host host) { this.host = host; }

  public void setHostId(Long hostId) { this.hostId = hostId; }

  public void setId(Long id) { this.id = id; }

  public void setMon(Boolean mon) { this.mon = mon; }

  public void setName(String name) { this.name = name; }

  public void setSat(Boolean sat) { this.sat = sat; }

  public void setStartTime(String startTime) { this.startTime = startTime; }

  public void setSun(Boolean sun) { this.sun = sun; }

  public void setThu(Boolean thu) { this.thu = thu; }

  public void setTue(Boolean tue) { this.tue = tue; }

  public void setWed(Boolean wed) { this.wed = wed; }
}
