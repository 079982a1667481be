package br.com.cyroto.rcapp.fmclubeiturama.views;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * A choice among options given in order; the callback receives the chosen option's key.
 */
public class DialogOptions {

    private static final DialogOptions INSTANCE = new DialogOptions();

    public interface Callback {
        void onSelect(long value);
    }

    public static DialogOptions getInstance() {
        return INSTANCE;
    }

    /**
     * An AlertDialog cannot show a message beside a list, so the note goes under the title.
     */
    public void showModal(Context context, String title, String note, LinkedHashMap<Integer, String> options, Callback callback) {
        List<Integer> keys = new ArrayList<>(options.keySet());
        TextView cabecalho = new TextView(context);
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        cabecalho.setPadding(padding, padding, padding, padding / 2);
        cabecalho.setText(title + "\n" + note);
        new AlertDialog.Builder(context)
                .setCustomTitle(cabecalho)
                .setItems(options.values().toArray(new String[0]), (dialog, which) -> callback.onSelect(keys.get(which)))
                .show();
    }
}
