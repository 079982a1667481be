/*
 * Gson model with the same three String fields as MusicaNext; RDS uses this type for both its
 * current and its next song.
 */
package br.com.cyroto.rcapp.fmclubeiturama.models.rds;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MusicaPlay {

    /**
     * The keyword break cannot name a field, so the JSON key "break" is bound to _break instead.
     */
    @SerializedName("break")
    @Expose
    private String _break;
    @SerializedName("interprete")
    @Expose
    private String interprete;
    @SerializedName("titulo")
    @Expose
    private String titulo;

    public String getBreak() {
        return _break;
    }

    public String getInterprete() {
        return interprete;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setBreak(String _break) {
        this._break = _break;
    }

    public void setInterprete(String interprete) {
        this.interprete = interprete;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }
}
