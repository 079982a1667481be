/*
 * Shows a titled list of three post kinds and reports the tapped one through the three-method
 * callback.
 */
package br.com.cyroto.rcapp.fmclubeiturama.views;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Asks which kind of post to create.
 */
public class DialogNovoPost {

    public interface CallbackBtn {
        void onText();

        void onImage();

        void onAudio();
    }

    public void showModal(Context context, CallbackBtn callback) {
        new AlertDialog.Builder(context)
                .setTitle("Novo post")
                .setItems(new String[]{"Texto", "Imagem", "Áudio"}, (dialog, which) -> {
                    // which is the tapped row's index in the items array: 0 is Texto, 1 is Imagem,
                    // and every other index falls to onAudio.
                    if (which == 0) callback.onText();
                    else if (which == 1) callback.onImage();
                    else callback.onAudio();
                })
                .show();
    }
}
