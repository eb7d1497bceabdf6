/*
 * Wraps one private SharedPreferences file that holds the user id, orientation locks, theme,
 * speech and keep-screen-on flags, font size, background choice, two notification toggles with
 * titles, and two daily report times. Every setter opens an editor and commits synchronously.
 * Every getter fetches the file again, so each read is fresh and its default is written inline.
 * getInstance creates one shared object on first use.
 */
package module.base;

import android.content.Context;
import android.content.SharedPreferences;

public class ApplicationPrefs {

    /**
     * Changing this file name, or any key below, leaves previously stored values unreachable.
     */
    public static final String PREF_NAME = "BahaDailyQuotes";

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static ApplicationPrefs applicationPrefs;
    protected Context context;

    private static final String USER_ID = "userId";
    /**
     * Portrait and landscape are separate flags, so both can be true; the code that reads them
     * decides which one wins.
     */
    private static final String PORTRAIT_SCREEN = "portrait screen";
    private static final String LANDSCAPE_SCREEN = "landscape screen";
    private static final String NIGHT_THEME = "night theme";

    private static final String TEXT_TO_SPEECH = "Test To Speech";
    private static final String STAY_ON = "Stay On";
    private static final String FONT_SIZE = "font size";
    private static final String BACKGROUND_ID = "background Id";

    private static final String NOTIFICATION_1 = "notification 1";
    private static final String NOTIFICATION_2 = "notification 2";

    private static final String NOTIFICATION_1_TITLE = "notification 1 Title";
    private static final String NOTIFICATION_2_TITLE = "notification 2 Title";


    //Report generation time 24 hour clock
    private static final String REPORT_GENERATION_TIME_HOUR_1 = "report_generation_time_hour1";
    private static final String REPORT_GENERATION_TIME_HOUR_2 = "report_generation_time_hour2";

    /**
     * Each report time is stored as an hour key and a minute key; the getters supply the defaults.
     */
    private static final String REPORT_GENERATION_TIME_MIN_1 = "report_generation_time_min1";
    private static final String REPORT_GENERATION_TIME_MIN_2 = "report_generation_time_min2";


    /**
     * Public, so direct construction skips the shared instance, though every instance reads the
     * same preferences file.
     */
    public ApplicationPrefs(Context context) {
        this.context = context;
    }

    public static ApplicationPrefs getInstance(Context context) {
        // Only the context from the first call is kept; later calls return the same object and
        // ignore their argument.
        if (applicationPrefs == null) {
            applicationPrefs = new ApplicationPrefs(context);
        }
        return applicationPrefs;
    }

    public void setUserId(String userId) {
        SharedPreferences.Editor editor = getPrefsEditor();
        editor.putString(USER_ID, userId);
        // commit blocks until the write finishes and returns a success flag, which is ignored here
        // and in every setter.
        editor.commit();
    }

    public String getUserId() {
        return (getPrefs().getString(USER_ID, null));
    }

    public boolean isLogin() {
        // A user counts as logged in only when the stored id has at least one non-whitespace
        // character; null, empty or all-blank ids give false.
        return ((getUserId() != null) && (getUserId().trim().length() > 0));
    }

    public void setPortraitScreen(boolean isPortraitScreen) {
        SharedPreferences.Editor editor = getPrefsEditor();
        editor.putBoolean(PORTRAIT_SCREEN, isPortraitScreen);
        editor.commit();
    }

    public boolean isPortraitScreen() {
        return getPrefs().getBoolean(PORTRAIT_SCREEN, false);
    }

    public void setLandscapeScreen(boolean isLandscapeScreen) {
        SharedPreferences.Editor editor = getPrefsEditor();
        editor.putBoolean(LANDSCAPE_SCREEN, isLandscapeScreen);
        editor.commit();
    }

    public boolean isLandscapeScreen() {
        return getPrefs().getBoolean(LANDSCAPE_SCREEN, false);
    }

    public void setNightTheme(boolean isNightTheme) {
        SharedPreferences.Editor editor = getPrefsEditor();
        editor.putBoolean(NIGHT_THEME, isNightTheme);
        editor.commit();
    }

    public boolean isNightTheme() {
        return getPrefs().getBoolean(NIGHT_THEME, false);
    }

    public void setTextToSpeech(boolean textToSpeech) {
        SharedPreferences.Editor editor = getPrefsEditor();
        editor.putBoolean(TEXT_TO_SPEECH, textToSpeech);
        editor.commit();
    }

    public boolean isTextToSpeech() {
        // Speech and keep-screen-on are enabled by default when never set.
        return getPrefs().getBoolean(TEXT_TO_SPEECH, true);
    }

    public void setStayOn(boolean stayOn) {
        SharedPreferences.Editor editor = getPrefsEditor();
        editor.putBoolean(STAY_ON, stayOn);
        editor.commit();
    }

    public boolean isStayOn() {
        return getPrefs().getBoolean(STAY_ON, true);
    }

    public void setFontSize(int fontSize) {
        SharedPreferences.Editor editor = getPrefsEditor();
        editor.putInt(FONT_SIZE, fontSize);
        editor.commit();
    }

    public int getFontSize() {
        // Returns 0 when no size has been stored.
        return getPrefs().getInt(FONT_SIZE, 0);
    }

    public void setBackgroundId(int backgroundId) {
        SharedPreferences.Editor editor = getPrefsEditor();
        editor.putInt(BACKGROUND_ID, backgroundId);
        editor.commit();
    }

    public int getBackgroundId() {
        // Defaults to 0, the first case in the background switch of both base classes.
        return getPrefs().getInt(BACKGROUND_ID, 0);
    }

    public void setNotification1(boolean notification) {
        SharedPreferences.Editor editor = getPrefsEditor();
        editor.putBoolean(NOTIFICATION_1, notification);
        editor.commit();
    }

    public void setNotification1Title(String notificationTitle) {
        SharedPreferences.Editor editor = getPrefsEditor();
        editor.putString(NOTIFICATION_1_TITLE, notificationTitle);
        editor.commit();
    }

    public String getNotification1Title() {
        // Returns null when no title has been stored.
        return getPrefs().getString(NOTIFICATION_1_TITLE, null);
    }
    public void setNotification2Title(String notificationTitle) {
        SharedPreferences.Editor editor = getPrefsEditor();
        editor.putString(NOTIFICATION_2_TITLE, notificationTitle);
        editor.commit();
    }

    public String getNotification2Title() {
        return getPrefs().getString(NOTIFICATION_2_TITLE, null);
    }

    public boolean getNotification1() {
        return getPrefs().getBoolean(NOTIFICATION_1, false);
    }

    public void setNotification2(boolean notification) {
        SharedPreferences.Editor editor = getPrefsEditor();
        editor.putBoolean(NOTIFICATION_2, notification);
        editor.commit();
    }

    public boolean getNotification2() {
        return getPrefs().getBoolean(NOTIFICATION_2, false);
    }

    public void setReportGenerationHour1(int reportGenerationHour1) {
        SharedPreferences.Editor editor = getPrefsEditor();
        editor.putInt(REPORT_GENERATION_TIME_HOUR_1, reportGenerationHour1);
        editor.commit();
    }

    public int getReportGenerationHour1() {
        // The first report time defaults to 06:30 (hour 6 here, minute 30 from
        // getReportGenerationMin1).
        return getPrefs().getInt(REPORT_GENERATION_TIME_HOUR_1, 6);
    }

    public void setReportGenerationMin1(int reportGenerationMin1) {
        SharedPreferences.Editor editor = getPrefsEditor();
        editor.putInt(REPORT_GENERATION_TIME_MIN_1, reportGenerationMin1);
        editor.commit();
    }

    public int getReportGenerationMin1() {
        return getPrefs().getInt(REPORT_GENERATION_TIME_MIN_1, 30);
    }


    public void setReportGenerationHour2(int reportGenerationHour2) {
        SharedPreferences.Editor editor = getPrefsEditor();
        editor.putInt(REPORT_GENERATION_TIME_HOUR_2, reportGenerationHour2);
        editor.commit();
    }

    public int getReportGenerationHour2() {
        // The second report time defaults to 20:30.
        return getPrefs().getInt(REPORT_GENERATION_TIME_HOUR_2, 20);
    }


    public void setReportGenerationMin2(int reportGenerationMin2) {
        SharedPreferences.Editor editor = getPrefsEditor();
        editor.putInt(REPORT_GENERATION_TIME_MIN_2, reportGenerationMin2);
        editor.commit();
    }

    public int getReportGenerationMin2() {
        return getPrefs().getInt(REPORT_GENERATION_TIME_MIN_2, 30);
    }

    protected SharedPreferences getPrefs() {
        // MODE_PRIVATE limits the file to this app; Context returns a cached instance for the same
        // name.
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    protected SharedPreferences.Editor getPrefsEditor() {
        // Each call returns a new editor, so edits made through separate editors are committed
        // separately.
        return getPrefs().edit();
    }

    public void clear() {
    }
}
