/*
 * Turns an alarm broadcast into a notification. On Android 8 and later the channel must exist
 * before posting to it, so it is created on every receive. Creating it again with the same id is
 * allowed.
 */
package br.com.cyroto.rcapp.fmclubeiturama.helpers.alarm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import br.com.cyroto.rcapp.fmclubeiturama.R;

/**
 * Posts the reminder set by ProgramaAdapter, whose text is the "message" extra.
 */
public class AlarmReceiver extends BroadcastReceiver {

    private static final String CANAL = "lembretes";

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CANAL, "Lembretes", NotificationManager.IMPORTANCE_DEFAULT));
        }
        String message = intent.getStringExtra("message");
        // The fixed notification id makes a new reminder replace one still shown. BigTextStyle
        // lets a long message expand, and auto-cancel removes the notification on tap.
        manager.notify(1008, new NotificationCompat.Builder(context, CANAL)
                .setSmallIcon(R.drawable.ic_bell)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setAutoCancel(true)
                .build());
    }
}
