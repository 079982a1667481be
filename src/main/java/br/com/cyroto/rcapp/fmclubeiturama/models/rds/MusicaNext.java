/*
 * Holds one song entry as Gson reads it: a break field, the performer and the title, each kept as
 * a plain String that stays null when its key is missing.
 */
package br.com.cyroto.rcapp.fmclubeiturama.models.rds;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MusicaNext {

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
