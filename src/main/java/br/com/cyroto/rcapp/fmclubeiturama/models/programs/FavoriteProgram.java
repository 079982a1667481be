package br.com.cyroto.rcapp.fmclubeiturama.models.programs;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A listener's favourite program. Sent (radioId, listenerId, program) inside FavoritarPrograma;
 * GET /{radioid}/favorite-program/{listenerid} answers the listener's favourites in programns,
 * each with its host.
 */
public class FavoriteProgram {

  @SerializedName("radioId")
  private String radioId;

  @SerializedName("listenerId")
  private String listenerId;

  @SerializedName("program")
  private Program program;

  @SerializedName("programns")
  private List<Program> programns;

  public String getListenerId() { return listenerId; }

  public Program getProgram() { return program; }

  public List<Program> getProgramns() { return programns; }

  public String getRadioId() { return radioId; }

  public void setListenerId(String listenerId) { this.listenerId = listenerId; }

  public void setProgram(Program program) { this.program = program; }

  public void setProgramns(List<Program> programns) { this.programns = programns; }

  public void setRadioId(String radioId) { this.radioId = radioId; }
}
