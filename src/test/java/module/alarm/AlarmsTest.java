/*
 * Robolectric tests for the reminder alarms. setUp stores two reminder titles in the preferences,
 * takes the shadow alarm and notification managers, and builds a ReminderHelper. Each test then
 * schedules alarms through that helper or a boot broadcast, and reads back what the shadows
 * recorded. Where a notification is checked, fire sends the alarm's PendingIntent and runs the
 * main looper so the broadcast reaches its receiver before the posted notifications are read.
 */
package module.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.bridenor.android.AppTestSupport;
import com.bridenor.android.MainActivity;

import java.util.Calendar;
import java.util.List;

import module.base.ApplicationPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * The reminder notification and the alarms set again after a reboot, with the rules of
 * ReminderHelper and NotifyReceiver.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmsTest {

    /**
     * All five are rebuilt in setUp for each test; the two shadows record every alarm set and
     * notification posted while it runs.
     */
    private Application context;
    private ApplicationPrefs prefs;
    private ShadowAlarmManager alarms;
    private ShadowNotificationManager notifications;
    private ReminderHelper reminders;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetSingletons();
        context = RuntimeEnvironment.getApplication();
        prefs = ApplicationPrefs.getInstance(context);
        // These titles become the notification text: the tests expect the first for
        // DAILY_ALARM_ID_1 and the second for DAILY_ALARM_ID_2.
        prefs.setNotification1Title("Morning reading");
        prefs.setNotification2Title("Evening reading");
        alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        notifications = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
        reminders = new ReminderHelper(context);
    }

    /**
     * Returns every notification posted so far, not only the one from this alarm, so callers count
     * on starting from none.
     */
    private List<Notification> fire(ShadowAlarmManager.ScheduledAlarm alarm) throws Exception {
        alarm.operation.send();
        // Without idling, the sent broadcast stays queued and no receiver has run yet.
        shadowOf(Looper.getMainLooper()).idle();
        return notifications.getAllNotifications();
    }

    @Test
    public void aReminderAlarmPostsItsTextAndOpensTheApp() throws Exception {
        reminders.setDailyRepeater(ReminderHelper.DAILY_ALARM_ID_2);
        // Only one alarm is set here, so the next scheduled alarm is the reminder just made.
        List<Notification> posted = fire(alarms.getNextScheduledAlarm());
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals(context.getString(com.bridenor.android.R.string.app_name),
                notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Evening reading", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The saved intent is what tapping the notification launches; it must target MainActivity.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void theMonthlyAlarmPostsNothing() throws Exception {
        reminders.setMonthlyRepeater();
        // The monthly alarm still delivers a broadcast, but the receiver posts nothing for it.
        assertEquals(0, fire(alarms.getNextScheduledAlarm()).size());
    }

    @Test
    public void theTextFollowsTheAlarmId() {
        // The receiver is called directly with an id extra, with no alarm behind it.
        NotifyReceiver receiver = new NotifyReceiver();
        // Paired arrays: a known reminder id takes its text from the stored title, while the plain
        // id 1 gets a fixed text. Each notification is looked up under the same id it was sent
        // with.
        int[] ids = {ReminderHelper.DAILY_ALARM_ID_1, 1};
        String[] texts = {"Morning reading", "Daily Quotes Remainder."};
        for (int i = 0; i < ids.length; i++) {
            receiver.onReceive(context, new Intent().putExtra("DAILY_ALARM_ID", ids[i]));
            Notification notification = notifications.getNotification(ids[i]);
            assertEquals(texts[i], notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        }
    }

    @Test
    public void afterARebootTheRemindersThatAreOnAndTheMonthlyAlarmAreSet() {
        // With only the first reminder on, a boot should set two alarms: that reminder and the
        // monthly one.
        prefs.setNotification1(true);
        prefs.setNotification2(false);
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, alarms.getScheduledAlarms().size());
        // Labels each alarm: hour 0 is taken as the monthly alarm and labelled by day of month,
        // any other by its hour. An alarm at 06:00 adds " at 6", a midnight alarm on the first
        // adds " day 1".
        String times = "";
        Calendar at = Calendar.getInstance();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            at.setTimeInMillis(alarm.getTriggerAtMs());
            times += at.get(Calendar.HOUR_OF_DAY) == 0 ? " day " + at.get(Calendar.DAY_OF_MONTH) : " at " + at.get(Calendar.HOUR_OF_DAY);
        }
        // No hour was stored in this test, so hour 6 is the first reminder's default. The labels
        // are passed as the failure message.
        assertTrue(times, times.contains(" at 6") && times.contains(" day 1"));
        // The boot receiver is expected to be enabled once alarms are set after a reboot.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, context.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(context, AlarmBootReceiver.class)));
    }

    @Test
    public void aPassedTimeFiresTomorrowALaterOneTodayAndCancelRemovesIt() {
        Calendar now = Calendar.getInstance();
        Calendar time = (Calendar) now.clone();
        // Two minutes ago has passed today. At 10:30 this gives 10:28, which should fire tomorrow,
        // about 23 h 58 min away.
        time.add(Calendar.MINUTE, -2);
        prefs.setReportGenerationHour1(time.get(Calendar.HOUR_OF_DAY));
        prefs.setReportGenerationMin1(time.get(Calendar.MINUTE));
        reminders.setDailyRepeater(ReminderHelper.DAILY_ALARM_ID_1);
        long wait = alarms.getNextScheduledAlarm().getTriggerAtMs() - now.getTimeInMillis();
        assertTrue(wait > 23 * 60 * 60 * 1000L && wait < AlarmManager.INTERVAL_DAY);

        // Now three minutes ahead of the present, so the alarm should fire today.
        time.add(Calendar.MINUTE, 5);
        prefs.setReportGenerationHour1(time.get(Calendar.HOUR_OF_DAY));
        prefs.setReportGenerationMin1(time.get(Calendar.MINUTE));
        reminders.setDailyRepeater(ReminderHelper.DAILY_ALARM_ID_1);
        // Setting the same id again replaces the earlier alarm rather than adding a second one.
        assertEquals(1, alarms.getScheduledAlarms().size());
        wait = alarms.getNextScheduledAlarm().getTriggerAtMs() - now.getTimeInMillis();
        // Today, three minutes on; the trigger keeps the milliseconds of the moment it was set.
        assertTrue(wait > 0 && wait < 4 * 60 * 1000L);

        reminders.cancelReminder(ReminderHelper.DAILY_ALARM_ID_1);
        assertNull(alarms.getNextScheduledAlarm());
    }
}
