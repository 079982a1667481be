/*
 * Wraps the participants array. The list starts empty, so an answer without that key gives an
 * empty list, though an explicit JSON null still replaces it with null.
 */
package br.com.cyroto.rcapp.fmclubeiturama.models.promotion;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of GET /{radioid}/participant/{promotionid}.
 */
public class Participantes {

  @SerializedName("participants")
  private List<Participant> participants = new ArrayList<>();

  public List<Participant> getParticipants() { return participants; }

  public void setParticipants(List<Participant> participants) { this.participants = participants; }
}
