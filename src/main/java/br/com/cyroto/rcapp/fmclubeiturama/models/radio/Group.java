package br.com.cyroto.rcapp.fmclubeiturama.models.radio;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of GET /radiogroup/{radioGroupId}: a group of radios and the ids of its radios.
 */
public class Group {

  @SerializedName("id")
  private String id;

  @SerializedName("name")
  private String name;

  @SerializedName("radios")
  private List<String> radios;

  public String getId() { return id; }

  public String getName() { return name; }

  public List<String> getRadios() { return radios; }

  public void setId(String id) { this.id = id; }

  public void setName(String name) { this.name = name; }

  public void setRadios(List<String> radios) { this.radios = radios; }
}
