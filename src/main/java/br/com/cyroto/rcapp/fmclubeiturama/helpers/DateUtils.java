package br.com.cyroto.rcapp.fmclubeiturama.helpers;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    private static final Locale BR = new Locale("pt", "BR");
    private static final String DIA = "dd/MM/yyyy";
    private static final String TIMESTAMP = "yyyy-MM-dd HH:mm:ss";

    /**
     * "dd/MM/yyyy" to that day at midnight, or null when the text is not a date.
     */
    public static Date formatString(String data) {
        return new SimpleDateFormat(DIA, BR).parse(data, new ParsePosition(0));
    }

    /**
     * Today at midnight, comparable with formatString's dates.
     */
    public static Date getToday() {
        return formatString(new SimpleDateFormat(DIA, BR).format(new Date()));
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" to a Date, or null when the text is not one.
     */
    public static Date toDate(String timestamp) {
        return new SimpleDateFormat(TIMESTAMP, BR).parse(timestamp, new ParsePosition(0));
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" to "dd/MM/yyyy".
     */
    public static String formatTimeStamp(String timestamp) {
        return new SimpleDateFormat(DIA, BR).format(toDate(timestamp));
    }

    public static String longToDate(long millis) {
        return new SimpleDateFormat("dd/MM/yyyy HH:mm", BR).format(new Date(millis));
    }

    /**
     * Milliseconds to "mm:ss", or "h:mm:ss" from one hour on.
     */
    public static String milliSecondsToTimer(long millis) {
        long segundos = millis / 1000;
        long horas = segundos / 3600;
        long minutos = (segundos % 3600) / 60;
        segundos = segundos % 60;
        if (horas > 0) {
            return String.format(BR, "%d:%02d:%02d", horas, minutos, segundos);
        }
        return String.format(BR, "%02d:%02d", minutos, segundos);
    }
}
