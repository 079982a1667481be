package br.com.cyroto.rcapp.fmclubeiturama.models;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of GET /listeners/{id}/check: whether a listener with that id (e-mail) is registered.
 */
public class ResponseCheck {

  @SerializedName("exists")
  private Boolean exists;

  public Boolean getExists() { return exists; }

  public void setExists(Boolean exists) { this.exists = exists; }
}
