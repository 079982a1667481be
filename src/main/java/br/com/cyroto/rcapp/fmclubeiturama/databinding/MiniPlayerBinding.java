/*
 * Finds the mini player's child views once and keeps them in public final fields. inflate is the
 * only way to build it: it inflates mini_player, optionally adds the view to the parent, and wraps
 * the root.
 */
package br.com.cyroto.rcapp.fmclubeiturama.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.cyroto.rcapp.fmclubeiturama.R;

/**
 * View binding of mini_player.xml, written out as the view binding generator would make it.
 */
public final class MiniPlayerBinding {
    public final LinearLayout miniPlayer;
    public final ImageButton playMiniBtn;
    public final ProgressBar playLoading;
    public final TextView txtMiniRadio;
    public final TextView txtOuvindo;

    /**
     * The root itself is the miniPlayer field, and getRoot returns the same object.
     */
    private MiniPlayerBinding(LinearLayout root) {
        miniPlayer = root;
        playMiniBtn = root.findViewById(R.id.play_mini_btn);
        playLoading = root.findViewById(R.id.play_loading);
        txtMiniRadio = root.findViewById(R.id.txt_mini_radio);
        txtOuvindo = root.findViewById(R.id.txt_ouvindo);
    }

    public LinearLayout getRoot() {
        return miniPlayer;
    }

    public static MiniPlayerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated unattached and then added by hand, so the returned root is
        // the inflated view in both cases; with attachToParent true, parent must not be null.
        View root = inflater.inflate(R.layout.mini_player, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The cast requires the layout's root element to be a LinearLayout.
        return new MiniPlayerBinding((LinearLayout) root);
    }
}
