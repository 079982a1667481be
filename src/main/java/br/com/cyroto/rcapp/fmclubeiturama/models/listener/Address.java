/*
 * Data holder that Gson maps to and from JSON by the annotated names. It is Serializable so it can
 * travel inside a Serializable Listener. A field absent from the JSON keeps its "" start value,
 * but an explicit JSON null or a null passed to a setter replaces it.
 */
package br.com.cyroto.rcapp.fmclubeiturama.models.listener;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Postal address of a listener (also sent with a promotion participant). Strings start as "".
 */
public class Address implements Serializable {

  @SerializedName("address")
  private String address = "";

  @SerializedName("number")
  private String number = "";

  @SerializedName("district")
  private String district = "";

  @SerializedName("city")
  private String city = "";

  @SerializedName("state")
  private String state = "";

  @SerializedName("cep")
  private String cep = "";

  public String getAddress() { return address; }

  public String getCep() { return cep; }

  public String getCity() { return city; }

  public String getDistrict() { return district; }

  public String getNumber() { return number; }

  public String getState() { return state; }

  public void setAddress(String address) { this.address = address; }

  public void setCep(String cep) { this.cep = cep; }

  public void setCity(String city) { this.city = city; }

  public void setDistrict(String district) { this.district = district; }

  public void setNumber(String number) { this.number = number; }

  public void setState(String state) { this.state = state; }
}
