/*
 * After the device boots, registers the reminder alarms again (the system clears AlarmManager
 * alarms on reboot): each daily reminder switched on in prefs, plus the monthly one. Only the
 * BOOT_COMPLETED action does anything. ReminderHelper.setMonthlyRepeater is what enables this
 * component.
 */
package module.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import module.base.ApplicationPrefs;
import module.base.LogUtil;

public class AlarmBootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.debug("Alarm book receiver...............");
        ReminderHelper reminderHelper = new ReminderHelper(context.getApplicationContext());

        String intentAction = intent.getAction();
        if (intentAction.equals("android.intent.action.BOOT_COMPLETED")) {
            if (ApplicationPrefs.getInstance(context).getNotification1()) {
                reminderHelper.setDailyRepeater(ReminderHelper.DAILY_ALARM_ID_1);
            }
            if (ApplicationPrefs.getInstance(context).getNotification2()) {
                reminderHelper.setDailyRepeater(ReminderHelper.DAILY_ALARM_ID_2);
            }
            // The monthly alarm is requested whatever the prefs say; setMonthlyRepeater returns
            // early if its PendingIntent still exists.
            reminderHelper.setMonthlyRepeater();
        }
    }
}
