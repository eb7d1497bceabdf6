/*
 * Drives the Other page, index 3 of the pager, which holds the app's settings: font size, screen
 * rotation, background colour, speech, keeping the screen on, two daily reminders, links and
 * collapsible sections. setUp starts the app and shows that page before each test, and tests read
 * results back from activity.prefs, the window, the AlarmManager shadow or other pages. Several
 * groups of checkboxes act as a single choice, so each test checks both the tapped box and the
 * ones it clears.
 */
package com.bridenor.android;

import static com.bridenor.android.AppTestSupport.click;
import static com.bridenor.android.AppTestSupport.idle;
import static com.bridenor.android.AppTestSupport.page;
import static com.bridenor.android.AppTestSupport.showPage;
import static com.bridenor.android.AppTestSupport.start;
import static com.bridenor.android.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

/**
 * The Other page.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherPageTest {

    private MainActivity activity;
    private View other;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetSingletons();
        activity = start();
        // The page is shown before its view is taken, so its fragment has been made visible.
        showPage(activity, 3);
        other = page(activity, 3);
    }

    private boolean checked(int id) {
        return ((CheckBox) other.findViewById(id)).isChecked();
    }

    @Test
    public void fontSizeIsStoredAndSizesTheQuote() {
        Spinner spinner = other.findViewById(R.id.spinnerOtherFontSize);
        // Spinner position 2 is stored as font size 2 and sets the quote to 20 sp.
        spinner.setSelection(2);
        idle();
        assertEquals(2, activity.prefs.getFontSize());
        showPage(activity, 0);
        TextView quote = page(activity, 0).findViewById(R.id.textViewDisplayInfo);
        // Dividing the pixel size by scaledDensity turns it back into sp for the comparison.
        assertEquals(20f, quote.getTextSize() / activity.getResources().getDisplayMetrics().scaledDensity, 0.01f);
    }

    @Test
    public void rotationBoxesActAsOneChoiceAndSetTheOrientation() {
        // Auto-rotate is the default choice.
        assertTrue(checked(R.id.checkBoxOtherAutoRotate));
        // Checking portrait locks the orientation, clears auto-rotate and stores the portrait
        // flag.
        click(other, R.id.checkBoxOtherPortrait);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertFalse(checked(R.id.checkBoxOtherAutoRotate));
        assertTrue(activity.prefs.isPortraitScreen());

        // Landscape clears portrait and the portrait flag.
        click(other, R.id.checkBoxOtherLandscape);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertFalse(checked(R.id.checkBoxOtherPortrait));
        assertFalse(activity.prefs.isPortraitScreen());

        // Tapping the checked box does not uncheck it.
        click(other, R.id.checkBoxOtherLandscape);
        assertTrue(checked(R.id.checkBoxOtherLandscape));

        // Auto-rotate hands the orientation back to the sensor and clears the landscape flag.
        click(other, R.id.checkBoxOtherAutoRotate);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, activity.getRequestedOrientation());
        assertFalse(checked(R.id.checkBoxOtherLandscape));
        assertFalse(activity.prefs.isLandscapeScreen());

        // The night theme flag is stored apart from the landscape choice.
        activity.prefs.setNightTheme(true);
        assertFalse(activity.prefs.isLandscapeScreen());
    }

    @Test
    public void backgroundBoxesActAsOneChoiceAndColourThePagesAndLists() {
        // Marking a quote gives the Favourites list a row whose text colour can be checked.
        click(page(activity, 0), R.id.imageViewDisplayFavourite);
        // White is the default background.
        assertTrue(checked(R.id.checkBoxOtherWhite));
        click(other, R.id.checkBoxOtherBlack);
        // Black is stored as background id 1 and colours this page at once.
        assertEquals(1, activity.prefs.getBackgroundId());
        assertFalse(checked(R.id.checkBoxOtherWhite));
        assertTrue(checked(R.id.checkBoxOtherBlack));
        int black = activity.getResources().getColor(R.color.black);
        int white = activity.getResources().getColor(R.color.white);
        assertEquals(black, ((ColorDrawable) other.findViewById(R.id.linearBackground).getBackground()).getColor());

        showPage(activity, 1);
        View favourites = page(activity, 1);
        // The Favourites page uses the stored background and, on black, white row text.
        assertEquals(black, ((ColorDrawable) favourites.findViewById(R.id.linearBackground).getBackground()).getColor());
        ListView list = favourites.findViewById(R.id.listViewFavouriteQuotes);
        TextView rowText = list.getAdapter().getView(0, null, list).findViewById(R.id.textViewQuoteInfo);
        assertEquals(white, rowText.getCurrentTextColor());
        showPage(activity, 0);
        // The Quotes page text turns white on black too.
        assertEquals(white, ((TextView) page(activity, 0).findViewById(R.id.textViewDisplayInfo)).getCurrentTextColor());

        showPage(activity, 3);
        // Tapping yellow twice leaves it checked, since a checked box stays checked, and stores id
        // 3.
        click(other, R.id.checkBoxOtherYellow);
        click(other, R.id.checkBoxOtherYellow);
        assertEquals(3, activity.prefs.getBackgroundId());
        assertTrue(checked(R.id.checkBoxOtherYellow));
        assertFalse(checked(R.id.checkBoxOtherBlack));
    }

    @Test
    public void textToSpeechSwitchHidesSpeakFromTheNextStart() {
        View speak = page(activity, 0).findViewById(R.id.floatingBTestToSpeech);
        // The closed menu keeps its buttons invisible; only a switched-off Speak is gone.
        assertNotEquals(View.GONE, speak.getVisibility());
        // Switching speech off is stored at once but leaves the running page's Speak button as it
        // was.
        click(other, R.id.switchCompatTextToSpeech);
        assertFalse(activity.prefs.isTextToSpeech());
        assertNotEquals(View.GONE, speak.getVisibility());
        // A second start reads the stored choice and removes Speak from its page.
        MainActivity next = start();
        assertEquals(View.GONE, page(next, 0).findViewById(R.id.floatingBTestToSpeech).getVisibility());
    }

    @Test
    public void stayOnSwitchKeepsTheScreenOnOrLetsItSleep() {
        // The screen is kept on by default; each tap of the switch flips the window flag.
        assertTrue(keptOn());
        click(other, R.id.switchCompatOtherStayOn);
        assertFalse(keptOn());
        click(other, R.id.switchCompatOtherStayOn);
        assertTrue(keptOn());
    }

    private boolean keptOn() {
        // The window flag is tested with a bitwise and against FLAG_KEEP_SCREEN_ON.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    @Test
    public void reminderSetsADailyAlarmAndItsTimeMovesIt() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        // Both reminder times start as defaults, shown in 12-hour form with AM or PM.
        assertEquals("06:30 AM", text(other, R.id.textViewOtherNotification1));
        assertEquals("08:30 PM", text(other, R.id.textViewOtherNotification2));

        // Checking the first reminder stores it and schedules one wake-up alarm repeating each day
        // at its hour, 6.
        click(other, R.id.checkBoxOtherNotification1);
        assertTrue(activity.prefs.getNotification1());
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(6, at.get(Calendar.HOUR_OF_DAY));

        // Tapping the time opens a TimePickerDialog; setting 14:05 and pressing OK runs its
        // callback.
        click(other, R.id.textViewOtherNotification1);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(14, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // 14:05 shows as 02:05 PM and hour 14 is stored.
        assertEquals("02:05 PM", text(other, R.id.textViewOtherNotification1));
        assertEquals(14, activity.prefs.getReportGenerationHour1());
        // The alarm is moved, not added: still one, now at 14:05.
        assertEquals(1, alarms.getScheduledAlarms().size());
        at.setTimeInMillis(alarms.getNextScheduledAlarm().getTriggerAtMs());
        assertEquals(14, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(5, at.get(Calendar.MINUTE));

        // Unchecking the reminder cancels its alarm.
        click(other, R.id.checkBoxOtherNotification1);
        assertFalse(activity.prefs.getNotification1());
        assertNull(alarms.getNextScheduledAlarm());
    }

    @Test
    public void reminderTextIsEditedAndAnEmptyTextIsRefused() {
        // The text dialog opens with the current title; a text of only a blank is refused, so the
        // dialog stays open and the title keeps its value.
        click(other, R.id.textViewOtherNotification2Title);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText field = dialog.findViewById(R.id.editTextNotification);
        assertEquals("Daily reading reminder", field.getText().toString());
        field.setText(" ");
        dialog.findViewById(R.id.buttonNotificationOk).performClick();
        assertTrue(dialog.isShowing());
        assertEquals("Daily reading reminder", activity.prefs.getNotification2Title());

        // A real text closes the dialog, is stored and shown, and leaves the first reminder's
        // title alone.
        field.setText("Evening reading");
        dialog.findViewById(R.id.buttonNotificationOk).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("Evening reading", activity.prefs.getNotification2Title());
        assertEquals("Evening reading", text(other, R.id.textViewOtherNotification2Title));
        assertEquals("Daily reading reminder", activity.prefs.getNotification1Title());

        // Cancel closes the dialog and drops what was typed.
        click(other, R.id.textViewOtherNotification2Title);
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editTextNotification)).setText("Dropped");
        dialog.findViewById(R.id.buttonNotificationCancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("Evening reading", activity.prefs.getNotification2Title());
    }

    @Test
    public void linksOpenAndHeadersToggleTheirSections() {
        // Share sends a text through a chooser; the text ends with a details query naming the
        // app's package.
        click(other, R.id.relativeShare);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.bridenor.android"));

        for (int id : new int[]{R.id.tvOtherCopyright, R.id.tvOtherLibrarySource}) {
            click(other, id);
            Intent view = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("/library/", view.getData().getPath());
        }
        // The privacy policy entry opens its own host.
        click(other, R.id.tvOtherPPLink);
        assertEquals("privacy-policy.example", shadowOf(activity).getNextStartedActivity().getData().getHost());

        // Each pair is a header and the section it opens.
        int[][] sections = {
                {R.id.tvOtherHeaderAbout, R.id.tvOtherAbout},
                {R.id.tvOtherHeaderCopyRight, R.id.tvOtherCopyright},
                {R.id.tvOtherHeaderScreenRotate, R.id.linearOtherScreenRotate},
                {R.id.tvOtherHeaderNotification, R.id.linearOtherNotification},
                {R.id.tvOtherHeaderQuoteBg, R.id.linearOtherQuoteBg}};
        // Every section starts hidden, and each header tap toggles it.
        for (int[] section : sections) {
            View body = other.findViewById(section[1]);
            assertEquals(View.GONE, body.getVisibility());
            click(other, section[0]);
            assertEquals(View.VISIBLE, body.getVisibility());
            click(other, section[0]);
            assertEquals(View.GONE, body.getVisibility());
        }
    }
}
