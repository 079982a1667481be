/*
 * Wraps one Participant under the key "participant", so the body is an object around it rather
 * than its bare fields.
 */
package br.com.cyroto.rcapp.fmclubeiturama.models.promotion;

import com.google.gson.annotations.SerializedName;

/**
 * Body of POST /{radioid}/participant.
 */
public class ParticiparPromocao {

  @SerializedName("participant")
  private Participant participant;

  public Participant getParticipant() { return participant; }

  public void setParticipant(Participant participant) { this.participant = participant; }
}
