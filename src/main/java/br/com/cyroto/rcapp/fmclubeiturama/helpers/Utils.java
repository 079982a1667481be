package br.com.cyroto.rcapp.fmclubeiturama.helpers;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;

import br.com.cyroto.rcapp.fmclubeiturama.models.programs.Programa;
import br.com.cyroto.rcapp.fmclubeiturama.models.promotion.Promotion;
import br.com.cyroto.rcapp.fmclubeiturama.models.radio.Radio;

import java.util.HashMap;
import java.util.Map;

public class Utils {

    /**
     * Font Awesome 4.7 code points of the icon names the station's data uses.
     */
    private static final Map<String, String> ICONES = new HashMap<>();

    static {
        ICONES.put("fa-music", "&#xf001;");
        ICONES.put("fa-microphone", "&#xf130;");
        ICONES.put("fa-futbol-o", "&#xf1e3;");
        ICONES.put("fa-envelope", "&#xf0e0;");
        ICONES.put("fa-globe", "&#xf0ac;");
        ICONES.put("fa-instagram", "&#xf16d;");
        ICONES.put("fa-whatsapp", "&#xf232;");
    }

    public static boolean internetIsConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isEmpty(EditText editText) {
        return editText.getText().toString().trim().isEmpty();
    }

    public static String handleNull(String text) {
        return text == null ? "" : text;
    }

    /**
     * The message up to its first "(", e.g. "Incorrect username or password. (Service: ...)"
     * gives "Incorrect username or password. ".
     */
    public static String formatException(Exception e) {
        String message = e.getMessage();
        int i = message.indexOf('(');
        return i < 0 ? message : message.substring(0, i);
    }

    /**
     * HTML entity of the icon for the FontAwesome view; unknown names get the headphones glyph.
     */
    public static String getFontAwesome(Context context, String iconName) {
        String icone = ICONES.get(iconName);
        return icone == null ? "&#xf025;" : icone;
    }

    /**
     * Shares a Promotion or a Programa as plain text through the system chooser.
     */
    public static void showShare(Context context, Sessao session, Object item) {
        Radio radio = session.getObject("RADIO", Radio.class);
        String radioNome = radio == null ? "" : radio.getName();
        String texto = "";
        if (item instanceof Promotion) {
            Promotion promotion = (Promotion) item;
            texto = "Participe da promoção " + promotion.getName() + " da " + radioNome
                    + "! Válida até " + promotion.getEndingDate() + ".";
        } else if (item instanceof Programa) {
            Programa programa = (Programa) item;
            texto = "Ouça o programa " + programa.getName() + " na " + radioNome
                    + ", " + programa.getDay() + " às " + programa.getHour() + ".";
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, texto);
        context.startActivity(Intent.createChooser(intent, "Compartilhar"));
    }
}
