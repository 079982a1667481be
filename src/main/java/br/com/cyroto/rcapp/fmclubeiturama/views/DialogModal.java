package br.com.cyroto.rcapp.fmclubeiturama.views;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * The app's modal dialogs: a message with OK, or a question with two buttons. Neither is
 * cancelable, so one of the callbacks always runs.
 */
public class DialogModal {

    public interface CallbackBtn {
        void onOk();

        void onNot();
    }

    public interface CallbackOk {
        void onOk();
    }

    /**
     * A message with one OK button; onOk may be null.
     */
    public static void show(Activity activity, String text, CallbackOk onOk) {
        new AlertDialog.Builder(activity)
                .setMessage(text)
                .setCancelable(false)
                .setPositiveButton("OK", (dialog, which) -> {
                    if (onOk != null) onOk.onOk();
                })
                .show();
    }

    public static void showDialog(Activity activity, String title, String text, String ok, String cancel, CallbackBtn callback) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(text)
                .setCancelable(false)
                .setPositiveButton(ok, (dialog, which) -> callback.onOk())
                .setNegativeButton(cancel, (dialog, which) -> callback.onNot())
                .show();
    }
}
