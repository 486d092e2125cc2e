package uk.co.jalvemex.prayertimes;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * Posts the azan notification when a prayer's alarm fires; tapping it opens SplashActivity, which
 * shows its title and body in a popup.
 */
public class OnAlarmReceive extends BroadcastReceiver {
    private static final String CHANNEL_ID = "azan";

    @Override
    public void onReceive(Context context, Intent intent) {
        String prayer = intent.getStringExtra("prayer");
        String title = prayer + " Azan";
        String body = "It is time for the " + prayer + " prayer.";
        NotificationManager manager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A high importance channel plays the default notification sound.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Azan",
                    NotificationManager.IMPORTANCE_HIGH));
        }
        Intent splash = new Intent(context, SplashActivity.class);
        splash.putExtra("title", title);
        splash.putExtra("body", body);
        splash.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, splash,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_stat_azan)
                .setContentTitle(title)
                .setContentText(body)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .build();
        manager.notify(1, notification);
    }
}
