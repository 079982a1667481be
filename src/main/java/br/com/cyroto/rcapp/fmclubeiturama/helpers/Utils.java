package br.com.cyroto.rcapp.fmclubeiturama.helpers;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;

import br.com.cyroto.rcapp.fmclubeiturama.models.programs.Programa;
import br.com.cyroto.rcapp.fmclubeiturama.models.promotion.Promotion;
import br.com.cyroto.rcapp.fmclubeiturama.models.radio.Radio;

public class Utils {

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
     * HTML entity of the Font Awesome 4.7 icon named e.g. "fa-music" for the FontAwesome view;
     * names that aren't Font Awesome's get the headphones glyph. The code points come from ikonli's
     * Font Awesome 4.7 pack (not this package's FontAwesome view).
     */
    public static String getFontAwesome(Context context, String iconName) {
        try {
            int code = org.kordamp.ikonli.fontawesome.FontAwesome.findByDescription(iconName).getCode();
            return "&#x" + Integer.toHexString(code) + ";";
        } catch (IllegalArgumentException e) {
            return "&#xf025;";
        }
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
            // The schedule's day keys are written without accents.
            String dia = programa.getDay().replace("terca", "terça").replace("sabado", "sábado");
            texto = "Ouça o programa " + programa.getName() + " na " + radioNome
                    + ", " + dia + " às " + programa.getHour() + ".";
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, texto);
        context.startActivity(Intent.createChooser(intent, "Compartilhar"));
    }
}
