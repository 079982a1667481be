/*
 * Carries one listener-to-radio link as three Gson-mapped strings. The setters fill it for sending
 * and the getters read it back. There are no checks or defaults, so any field left unset stays
 * null.
 */
package br.com.cyroto.rcapp.fmclubeiturama.models.listener;

import com.google.gson.annotations.SerializedName;

/**
 * Body of PUT /{radioid}/listeners: ties a listener (id = e-mail) to a radio.
 */
public class RadioListener {

  @SerializedName("id")
  private String id;

  @SerializedName("radioId")
  private String radioId;

  @SerializedName("name")
  private String name;

  public String getId() { return id; }

  public String getName() { return name; }

  public String getRadioId() { return radioId; }

  public void setId(String id) { this.id = id; }

  public void setName(String name) { this.name = name; }

  public void setRadioId(String radioId) { this.radioId = radioId; }
}
