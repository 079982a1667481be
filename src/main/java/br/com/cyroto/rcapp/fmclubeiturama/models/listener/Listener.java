package br.com.cyroto.rcapp.fmclubeiturama.models.listener;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A listener's account data, keyed on the server by email. Strings start as "" and the address
 * as an empty Address, so the profile screen can read them without null checks. Serializable
 * because the profile hands it to the sign-up screen in a Bundle.
 */
public class Listener implements Serializable {

  @SerializedName("name")
  private String name = "";

  @SerializedName("familyName")
  private String familyName = "";

  @SerializedName("email")
  private String email = "";

  @SerializedName("phoneNumber")
  private String phoneNumber = "";

  @SerializedName("cpf")
  private String cpf = "";

  @SerializedName("birthdate")
  private String birthdate = "";

  @SerializedName("gender")
  private String gender = "";

  @SerializedName("occupation")
  private String occupation = "";

  @SerializedName("address")
  private Address address = new Address();

  public Address getAddress() { return address; }

  public String getBirthdate() { return birthdate; }

  public String getCpf() { return cpf; }

  public String getEmail() { return email; }

  public String getFamilyName() { return familyName; }

  public String getGender() { return gender; }

  public String getName() { return name; }

  public String getOccupation() { return occupation; }

  public String getPhoneNumber() { return phoneNumber; }

  public void setAddress(Address address) { this.address = address; }

  public void setBirthdate(String birthdate) { this.birthdate = birthdate; }

  public void setCpf(String cpf) { this.cpf = cpf; }

  public void setEmail(String email) { this.email = email; }

  public void setFamilyName(String familyName) { this.familyName = familyName; }

  public void setGender(String gender) { this.gender = gender; }

  public void setName(String name) { this.name = name; }

  public void setOccupation(String occupation) { this.occupation = occupation; }

  public void setPhoneNumber(String phoneNumber) { this.phoneNumber = phoneNumber; }
}
