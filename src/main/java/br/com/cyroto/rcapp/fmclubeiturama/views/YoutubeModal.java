package br.com.cyroto.rcapp.fmclubeiturama.views;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import br.com.cyroto.rcapp.fmclubeiturama.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plays a video link in a WebView dialog. YouTube watch and youtu.be links are opened as their
 * embed page.
 */
public class YoutubeModal {

    private static final YoutubeModal INSTANCE = new YoutubeModal();
    private static final Pattern YOUTUBE_ID = Pattern.compile("(?:watch\\?v=|youtu\\.be/)([\\w-]+)");

    public static YoutubeModal getInstance() {
        return INSTANCE;
    }

    /**
     * Shows the dialog and returns it, so a caller may add its own dismiss listener.
     */
    public Dialog show(Activity activity, String title, String link) {
        Dialog dialog = new Dialog(activity) {
            @Override
            protected void onStop() {
                super.onStop();
                // Destroying the WebView stops the video.
                ((WebView) findViewById(R.id.web_video)).destroy();
            }
        };
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_youtube);
        ((TextView) dialog.findViewById(R.id.txt_titulo_video)).setText(title);
        WebView webView = dialog.findViewById(R.id.web_video);
        webView.getSettings().setJavaScriptEnabled(true);
        Matcher m = YOUTUBE_ID.matcher(link);
        webView.loadUrl(m.find() ? "https://www.youtube.com/embed/" + m.group(1) : link);
        dialog.findViewById(R.id.btn_fechar_video).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }
}
