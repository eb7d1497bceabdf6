/*
 * Schedules the alarms that fire NotifyReceiver: two daily repeating alarms at hour and minute
 * values from prefs, and a one-shot alarm at the start of next month. Each alarm is found again
 * through its PendingIntent request code, the id constants, which is how cancelReminder and
 * isAlarmSet locate it. setMonthlyRepeater also enables AlarmBootReceiver so the alarms can be
 * scheduled again after a reboot.
 */
package module.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.Calendar;

import module.base.ApplicationPrefs;
import module.base.LogUtil;

public class ReminderHelper {
    Context context;
    AlarmManager alarmManager;

    /**
     * These serve as PendingIntent request codes here and as notification ids in NotifyReceiver,
     * so they must stay distinct.
     */
    public static int DAILY_ALARM_ID_1 = 12121;
    public static int DAILY_ALARM_ID_2 = 12122;
    public static int MONTHLY_ALARM_ID = 1313;

    public ReminderHelper(Context context) {
        this.context = context;
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    public void setDailyRepeater(int alarmId) {
        ApplicationPrefs applicationPrefs = ApplicationPrefs.getInstance(context);

        Calendar cal = Calendar.getInstance();
        // scheduleTime starts as now and only its hour and minute are replaced, so the date stays
        // today; an id matching neither constant keeps the current time.
        Calendar scheduleTime = Calendar.getInstance();

        if (alarmId == DAILY_ALARM_ID_1) {
            int hour = applicationPrefs.getReportGenerationHour1();
            int minute = applicationPrefs.getReportGenerationMin1();
            scheduleTime.set(Calendar.HOUR_OF_DAY, hour);
            scheduleTime.set(Calendar.MINUTE, minute);
        }

        if (alarmId == DAILY_ALARM_ID_2) {
            int hour = applicationPrefs.getReportGenerationHour2();
            int minute = applicationPrefs.getReportGenerationMin2();
            scheduleTime.set(Calendar.HOUR_OF_DAY, hour);
            scheduleTime.set(Calendar.MINUTE, minute);
        }

        scheduleTime.set(Calendar.SECOND, 0);

        // Example: at 21:00 with a saved time of 08:30, today's 08:30 has passed, so the first
        // alarm fires at 08:30 tomorrow; a start time in the past would fire at once.
        if (scheduleTime.getTimeInMillis() < cal.getTimeInMillis()) {
            scheduleTime.add(Calendar.DAY_OF_YEAR, 1);
        }

        LogUtil.debug("ScheduleTime Daily" + scheduleTime.getTime());

        // The cancel intent carries no extras, but PendingIntent matching ignores extras, so it
        // still finds the alarm registered under this id.
        cancelReminder(alarmId);

        Intent notificationIntent = new Intent(context, NotifyReceiver.class);
        notificationIntent.putExtra("DAILY_ALARM_ID", alarmId);
        notificationIntent.putExtra("IS_DAILY_REMINDER", true);
        // FLAG_UPDATE_CURRENT writes the new extras into an existing PendingIntent with the same
        // request code.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, alarmId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, scheduleTime.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);

        LogUtil.debug("Reminder Set");
    }

    public void setMonthlyRepeater() {
        // An existing PendingIntent is taken to mean the alarm is already scheduled, so its time
        // is left unchanged.
        boolean alreadySet = isAlarmSet(MONTHLY_ALARM_ID);


        if (alreadySet) {
            LogUtil.debug("Already setup monthly");
            return;
        }

        Calendar cal = Calendar.getInstance();

        // The month is added before the day is set to 1. Example: on 15 March this gives 15 April,
        // then 1 April at 00:00:00.
        cal.add(Calendar.MONTH, 1);

        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);

        LogUtil.debug("ScheduleTime Monthly" + cal.getTime());

        cancelReminder(MONTHLY_ALARM_ID);

        Intent notificationIntent = new Intent(context, NotifyReceiver.class);
        // With no DAILY_ALARM_ID extra, NotifyReceiver posts nothing for this alarm.
        notificationIntent.putExtra("IS_DAILY_REMINDER", false);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, MONTHLY_ALARM_ID, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);

        //enable AlarmBootReceiver
        ComponentName receiver = new ComponentName(context, AlarmBootReceiver.class);
        PackageManager pm = context.getPackageManager();

        // DONT_KILL_APP changes the component's state without killing the running app.
        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);

        LogUtil.debug("Reminder monthly");
    }

    public void cancelReminder(int alarmId) {
        Intent notificationIntent = new Intent(context, NotifyReceiver.class);
        // FLAG_NO_CREATE returns null instead of creating one, so cancel acts only on an existing
        // PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, alarmId, notificationIntent, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        if (pendingIntent != null) {
            alarmManager.cancel(pendingIntent);
        }
    }

    //returns true if already set
    public boolean isAlarmSet(int alarmId) {

        Intent intent = new Intent(context, NotifyReceiver.class);

        // Returns true when a PendingIntent with this request code and target already exists.
        boolean isWorking = (PendingIntent.getBroadcast(context, alarmId, intent, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE) != null);

        return isWorking;
    }
}
