package br.com.cyroto.rcapp.fmclubeiturama.models.radio;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of GET /configs/{version}: the configuration of one app version, naming its radio.
 */
public class Configs {

  @SerializedName("version")
  private String version;

  @SerializedName("radioId")
  private String radioId;

  public String getRadioId() { return radioId; }

  public String getVersion() { return version; }

  public void setRadioId(String radioId) { this.radioId = radioId; }

  public void setVersion(String version) { this.version = version; }
}
