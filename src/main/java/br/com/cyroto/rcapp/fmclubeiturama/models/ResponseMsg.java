package br.com.cyroto.rcapp.fmclubeiturama.models;

import com.google.gson.annotations.SerializedName;

/**
 * Status answer of the POST operations; "success" when the server accepted the body.
 */
public class ResponseMsg {

  @SerializedName("status")
  private String status;

  public String getStatus() { return status; }

  public void setStatus(String status) { this.status = status; }
}
