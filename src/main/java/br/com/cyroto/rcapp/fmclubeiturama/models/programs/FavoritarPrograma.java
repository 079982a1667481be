/*
 * Wraps one FavoriteProgram under the key "favoriteProgram", so the body is an object around the
 * program rather than its bare fields.
 */
package br.com.cyroto.rcapp.fmclubeiturama.models.programs;

import com.google.gson.annotations.SerializedName;

/**
 * Body of POST /{radioid}/favorite-program.
 */
public class FavoritarPrograma {

  @SerializedName("favoriteProgram")
  private FavoriteProgram favoriteProgram;

  public FavoriteProgram getFavoriteProgram() { return favoriteProgram; }

  public void setFavoriteProgram(FavoriteProgram favoriteProgram) { this.favoriteProgram = favoriteProgram; }
}
