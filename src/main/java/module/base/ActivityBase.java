/*
 * Base activity that sets up StrictMode, connects the shared preferences and database singletons,
 * and applies the stored screen orientation. onCreate fixes the order: StrictMode policies,
 * framework onCreate, context and singletons, then the overridable hooks initializeHeader (which
 * calls initializeMenu), initProgressDialog and checkPortraitLandscape. The progress dialog and
 * background theming read the fields set here, so subclasses must call super.onCreate before using
 * them. dispatchTouchEvent hides the soft keyboard when a tap lands outside a focused EditText.
 */
package module.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.bridenor.android.R;

import module.db.DBHelper;

public class ActivityBase extends AppCompatActivity {
    public ApplicationPrefs prefs;
    public DBHelper dbHelper;
    protected Context context;
    public ProgressDialog pDialog;
    /**
     * Optional root view for theming; setBackground changes it only after a subclass has assigned
     * it.
     */
    public LinearLayout linearBackground;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This thread policy logs disk and network access on this thread; checkPermission replaces
        // it a few lines later on most API levels.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectDiskReads()
                .detectDiskWrites().detectNetwork().penaltyLog().build();
        StrictMode.setThreadPolicy(policy);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        builder.detectLeakedSqlLiteObjects();
        builder.detectLeakedClosableObjects();
        builder.penaltyLog();
        // penaltyDeath makes the VM policy end the process after logging when a leaked SQLite
        // object or unclosed Closeable is detected.
        builder.penaltyDeath();
        StrictMode.setVmPolicy(builder.build());

        super.onCreate(savedInstanceState);
        // The singletons receive the application context, so they hold no reference to this
        // activity.
        context = getApplicationContext();
        prefs = ApplicationPrefs.getInstance(context);
        dbHelper = DBHelper.getInstance(context);
        // Runs after the strict thread policy is installed and, on API levels above 15, replaces
        // it with permitAll, so main-thread disk and network calls are no longer reported; the VM
        // policy stays in force.
        checkPermission();

        // These hooks run inside super.onCreate, before any code a subclass places after that
        // call.
        initializeHeader();
        initProgressDialog();
        checkPortraitLandscape();
    }


    public void initializeHeader() {

        initializeMenu();

    }

    public void initializeMenu() {

    }

    public void checkPermission() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
    }

    public void initProgressDialog() {
        pDialog = new ProgressDialog(this,
                0);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
    }

    public void checkPortraitLandscape() {
        // Portrait is checked first, so if both stored flags are true the screen locks to
        // portrait; with neither set, the user's rotation setting applies.
        if (prefs.isPortraitScreen()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (prefs.isLandscapeScreen()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        }
    }

    public void showProgressDialog() {
        // A dialog that is already visible is not shown a second time; any exception from show is
        // caught and not reported to the caller.
        try {
            if (pDialog != null && !pDialog.isShowing()) {
                pDialog.setCancelable(false);
                pDialog.show();
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    public void dismissProgressDialog() {
        try {
            // There is no null check here; a null pDialog throws inside the try, the exception is
            // caught, and the call does nothing.
            if (pDialog.isShowing())
                pDialog.dismiss();
        } catch (Exception e) {
            e.getMessage();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean bool = false;
        try {
            // Focus is sampled before dispatch, so the keyboard logic runs only when an EditText
            // had focus as the touch began.
            View v = getCurrentFocus();
            // The event is always dispatched first, and its result is returned even when the
            // keyboard handling below throws.
            bool = super.dispatchTouchEvent(ev);
            if ((v instanceof EditText)) {
                // Focus is read again after dispatch; if nothing has focus, w is null and the
                // resulting exception is caught.
                View w = getCurrentFocus();
                int scrcoords[] = new int[2];
                w.getLocationOnScreen(scrcoords);
                // Converts the raw screen point into w's parent coordinates. Example: left 20 at
                // screen x 20, top 100 at screen y 300, tap at raw (50, 600) gives x 50 and y 400.
                float x = ev.getRawX() + w.getLeft() - scrcoords[0];
                float y = ev.getRawY() + w.getTop() - scrcoords[1];
                // The keyboard hides only on finger-up outside w's bounds; in the example, with
                // bottom 148, y 400 lies below it, so the input method is dismissed.
                if ((ev.getAction() == MotionEvent.ACTION_UP)
                        && (x < w.getLeft() || x >= w.getRight()
                        || y < w.getTop() || y > w.getBottom())) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getWindow()
                            .getCurrentFocus().getWindowToken(), 0);
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }
        return bool;
    }

    public void setBackground() {

        // These are resolved color values, while the last argument of each call below is a
        // resource ID.
        int blackColor = getResources().getColor(R.color.black);
        int whiteColor = getResources().getColor(R.color.white);

        // Values other than 0 to 4 match no case and leave the background unchanged; 0 is also the
        // default when nothing is stored.
        switch (prefs.getBackgroundId()) {
            //Original
            case 0:
                setColorBgTheme(blackColor, whiteColor, android.R.drawable.dialog_holo_light_frame, R.color.white);
                break;
            //Night
            case 1:
                setColorBgTheme(whiteColor, blackColor, android.R.drawable.dialog_holo_dark_frame, R.color.black);
                break;
            //rose
            case 2:
                setColorBgTheme(blackColor, whiteColor, R.color.white_tras, R.color.rose);
                break;
            //yellow
            case 3:
                setColorBgTheme(blackColor, whiteColor, R.color.white_tras, R.color.yellow);
                break;
            //Pic
            case 4:
                // Case 4 passes a drawable resource instead of a color; setBackgroundResource
                // accepts either.
                setColorBgTheme(blackColor, whiteColor, R.color.white_tras, R.drawable.background_sky);
                break;
        }
    }

    private void setColorBgTheme(int black, int white, int list_background, int bgColor) {
        // Does nothing until a subclass assigns linearBackground.
        if (linearBackground != null) {
            linearBackground.setBackgroundResource(bgColor);
        }
    }

    @Override
    protected void onDestroy() {
        // Cleared before the framework teardown, so this instance no longer references the
        // application context.
        context = null;
        super.onDestroy();
        callGC();
    }

    public void callGC() {
        // Both calls only request a collection, and the runtime may ignore them.
        System.gc();
        Runtime.getRuntime().gc();
    }
}
