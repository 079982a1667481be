package br.com.cyroto.rcapp.fmclubeiturama.models.programs;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A radio host. picture is the file name under the radio's folder, "" when there is none.
 */
public class Host implements Serializable {

  @SerializedName("id")
  private Long id;

  @SerializedName("name")
  private String name = "";

  @SerializedName("picture")
  private String picture = "";

  public Long getId() { return id; }

  public String getName() { return name; }

  public String getPicture() { return picture; }

  public void setId(Long id) { this.id = id; }

  public void setName(String name) { this.name = name; }

  public void setPicture(String picture) { this.picture = picture; }
}
