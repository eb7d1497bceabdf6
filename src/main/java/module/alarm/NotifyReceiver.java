/*
 * Receives the alarms set by ReminderHelper and posts a notification that opens MainActivity.
 * onReceive stores the context and the default sound URI in fields. showNotification then reads
 * the alarm id, picks the message from prefs, and calls createNotificationChannel, which also
 * assigns notificationManager before notify uses it. An intent without DAILY_ALARM_ID, such as the
 * monthly alarm's, posts nothing.
 */
package module.alarm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.text.HtmlCompat;

import com.bridenor.android.MainActivity;
import com.bridenor.android.R;

import module.base.ApplicationPrefs;
import module.base.LogUtil;

public class NotifyReceiver extends BroadcastReceiver {

    private NotificationCompat.Builder builder;
    private NotificationManager notificationManager;

    private static int NOTIFICATION_ID = 10;
    private static String CHANNEL_NAME = "GENERAL NOTIFICATION";
    /**
     * The channel id is the key under which the system keeps the user's settings for this channel,
     * so changing it creates a separate channel.
     */
    private static String CHANNEL_ID = "GENERAL NOTIFICATION";

    private Context context;
    private Uri defaultSoundUri;

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.debug("Reminder NotifyReceiver");
        // These fields are stored before showNotification because createNotificationChannel reads
        // them from the fields, not from parameters.
        this.context = context;
        defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        showNotification(context, intent);
    }

    public void showNotification(Context context, Intent intent) {

        long when = System.currentTimeMillis();
        CharSequence appName = context.getResources().getString(R.string.app_name);

        if (intent.hasExtra("DAILY_ALARM_ID")) {
            // Id 12121 uses title 1 and 12122 uses title 2, while any other id keeps the fixed
            // fallback text. The same id becomes the notification id, so the two daily reminders
            // never replace each other.
            int alarmId = intent.getIntExtra("DAILY_ALARM_ID", 0);

            String message = "Daily Quotes Remainder.";

            if (alarmId == ReminderHelper.DAILY_ALARM_ID_1) {
                message = ApplicationPrefs.getInstance(context).getNotification1Title();
            }

            if (alarmId == ReminderHelper.DAILY_ALARM_ID_2) {
                message = ApplicationPrefs.getInstance(context).getNotification2Title();
            }

            Intent notificationIntent = new Intent(context, MainActivity.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                    | Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                    notificationIntent, PendingIntent.FLAG_IMMUTABLE);

            // This must run before notify, because it is the only place notificationManager is
            // assigned. From Android O onward, a notification posted to a channel that does not
            // exist is not shown.
            createNotificationChannel();
            builder = new NotificationCompat.Builder(context,CHANNEL_ID);
            builder.setSmallIcon(getNotificationIcon())
                    .setTicker(appName)
                    .setWhen(when);
            builder.setContentIntent(contentIntent);
            builder.setAutoCancel(true)
                    .setContentTitle(appName);
            // From Android O onward, priority and sound come from the channel; these builder
            // values take effect on older versions.
            builder.setPriority(NotificationCompat.PRIORITY_MAX);
            builder.setSound(defaultSoundUri);
            builder.setContentText(HtmlCompat.fromHtml(message, HtmlCompat.FROM_HTML_MODE_LEGACY));

            notificationManager.notify(alarmId, builder.build());
        }
    }

    private void createNotificationChannel() {
        // Notification channels are required from Android O onwards

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        } else {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();
            builder = new NotificationCompat.Builder(context,CHANNEL_ID);
            NotificationChannel mChannel = new NotificationChannel(
                    CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            mChannel.setSound(defaultSoundUri, audioAttributes);
            mChannel.enableVibration(true);

            notificationManager.createNotificationChannel(mChannel);
        }
    }

    private int getNotificationIcon() {
        // Lollipop and later draw small icons as white silhouettes from the alpha channel, so they
        // get ic_notification; older versions get the full appicon.
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.ic_notification : R.drawable.appicon;
    }
}
