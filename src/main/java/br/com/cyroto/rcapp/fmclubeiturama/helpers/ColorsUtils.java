/*
 * Tints buttons, text fields, labels, progress bars and player icons. The helpers that take a
 * session read the colour object again on each call, so a newly stored value shows the next time
 * one runs. Text colours fall back to dark grey while nothing is stored, and buttons keep their
 * own tint. Every hex string goes through toHex6.
 */
package br.com.cyroto.rcapp.fmclubeiturama.helpers;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.cyroto.rcapp.fmclubeiturama.models.radio.Color;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Applies the station's colours, stored in the session as "COLORS".
 */
public class ColorsUtils {

    private static final int COR_PADRAO = android.graphics.Color.DKGRAY;

    /**
     * "#RRGGBB" or "RRGGBB" to a colour int.
     */
    public static int toHex6(String hex) {
        // Adds the "#" parseColor needs, e.g. "FF0000" becomes "#FF0000"; an unparseable string
        // throws IllegalArgumentException and a null one a NullPointerException.
        return android.graphics.Color.parseColor(hex.startsWith("#") ? hex : "#" + hex);
    }

    /**
     * The stored font colour, or a dark grey while no colours are stored.
     */
    public static int setFontColor(Sessao session) {
        Color colors = session.getObject("COLORS", Color.class);
        // Only returns the colour; the callers apply it.
        return colors == null ? COR_PADRAO : toHex6(colors.getFonts());
    }

    public static void changeButtonColor(Sessao session, Button button) {
        Color colors = session.getObject("COLORS", Color.class);
        if (colors != null) {
            // With no stored colours the button keeps its theme tint.
            button.setBackgroundTintList(ColorStateList.valueOf(toHex6(colors.getButtons())));
        }
    }

    public static void changeTextInputColor(Sessao session, TextInputLayout layout, TextInputEditText editText) {
        // One colour goes to the outline, the hint and the typed text.
        int cor = setFontColor(session);
        layout.setBoxStrokeColor(cor);
        layout.setHintTextColor(ColorStateList.valueOf(cor));
        editText.setTextColor(cor);
    }

    public static void changeTextViewColor(Sessao session, TextView textView) {
        textView.setTextColor(setFontColor(session));
    }

    /**
     * Tints the view's background, which is where the player buttons draw their icon.
     */
    public static void changeColor(View view, String hex) {
        view.setBackgroundTintList(ColorStateList.valueOf(toHex6(hex)));
    }

    public static void changeIconColor(View view, String hex) {
        // A null hex leaves the view untouched; changeColor has no such guard.
        if (hex != null) changeColor(view, hex);
    }

    public static void changeProgressTextColor(Sessao session, ProgressBar progressBar) {
        // Without a session the bar keeps its default tint; with a session but no stored colours
        // it turns dark grey.
        if (session != null) {
            progressBar.setIndeterminateTintList(ColorStateList.valueOf(setFontColor(session)));
        }
    }
}
