/*
 * Holds a promotion entry as the listener's personal data, copied field by field alongside
 * promotionId and radioId and mapped by Gson. It goes out inside ParticiparPromocao and comes back
 * in the lists of Participantes.
 */
package br.com.cyroto.rcapp.fmclubeiturama.models.promotion;

import br.com.cyroto.rcapp.fmclubeiturama.models.listener.Address;

import com.google.gson.annotations.SerializedName;

/**
 * A listener taking part in a promotion: a copy of the listener's data plus the promotion's id
 * (its timestamp) and the radio's id.
 */
public class Participant {

  /**
   * Same boxed Long type as Promotion's timestamp, which is the promotion's id.
   */
  @SerializedName("promotionId")
  private Long promotionId;

  @SerializedName("radioId")
  private String radioId;

  @SerializedName("name")
  private String name;

  @SerializedName("familyName")
  private String familyName;

  /**
   * The only field with a default, so email is "" rather than null when unset, and callers can
   * test it with isEmpty().
   */
  @SerializedName("email")
  private String email = "";

  @SerializedName("fone")
  private String fone;

  @SerializedName("birthdate")
  private String birthdate;

  @SerializedName("gender")
  private String gender;

  /**
   * cpf, fone and birthdate are plain strings, and nothing here checks or formats them.
   */
  @SerializedName("cpf")
  private String cpf;

  @SerializedName("occupation")
  private String occupation;

  /**
   * A nested Address object rather than a string; cep sits beside it as its own top-level string.
   */
  @SerializedName("address")
  private Address address;

  @SerializedName("cep")
  private String cep;

  public Address getAddress() { return address; }

  public String getBirthdate() { return birthdate; }

  public String getCep() { return cep; }

  public String getCpf() { return cpf; }

  public String getEmail() { return email; }

  public String getFamilyName() { return familyName; }

  public String getFone() { return fone; }

  public String getGender() { return gender; }

  public String getName() { return name; }

  public String getOccupation() { return occupation; }

  public Long getPromotionId() { return promotionId; }

  public String getRadioId() { return radioId; }

  public void setAddress(Address address) { this.address = address; }

  public void setBirthdate(String birthdate) { this.birthdate = birthdate; }

  public void setCep(String cep) { this.cep = cep; }

  public void setCpf(String cpf) { this.cpf = cpf; }

  public void setEmail(String email) { this.email = email; }

  public void setFamilyName(String familyName) { this.familyName = familyName; }

  public void setFone(String fone) { this.fone = fone; }

  public void setGender(String gender) { this.gender = gender; }

  public void setName(String name) { this.name = name; }

  public void setOccupation(String occupation) { this.occupation = occupation; }

  public void setPromotionId(Long promotionId) { this.promotionId = promotionId; }

  public void setRadioId(String radioId) { this.radioId = radioId; }
}
