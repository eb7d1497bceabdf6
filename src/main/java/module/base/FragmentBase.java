/*
 * Base fragment that gathers the preferences, session and database singletons on creation and
 * applies the stored orientation, keep-screen-on flag and background theme to the host activity.
 * Theming colors optional views only when subclasses have assigned them, using null checks as
 * gates: a display text view with six floating buttons, two quote lists with an empty-view label,
 * and a background layout. The class also provides a progress dialog, two connectivity checks (one
 * of which alerts the user) and a storage permission check that requests the permission when it is
 * missing.
 */
package module.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bridenor.android.R;

import module.db.DBHelper;
import com.github.clans.fab.FloatingActionButton;

public class FragmentBase extends Fragment {

    public DBHelper dbHelper;
    /**
     * The host activity serves where a window-bound context is needed, as for dialogs; context
     * holds the application context for singletons and system services.
     */
    public Activity viewContext;
    public Context context;
    public Session session;
    public ApplicationPrefs prefs;
    public ProgressDialog pDialog;
    public ListView listViewFavouriteQuotes;
    public ListView listViewAddedQuotes;
    public LinearLayout linearBackground;
    public TextView emptyView;
    public TextView textViewDisplayInfo;
    /**
     * Theming treats these six as a group and touches them only when textViewDisplayInfo is set,
     * so all six must be assigned along with it.
     */
    public FloatingActionButton floatingBDictionary, floatingBTestToSpeech, floatingBCopy, floatingBShare, floatingBFavourite, floatingBAddQuote;

    public static String QUOTE_DELETED = "-1";

    /**
     * Request codes 111 and 222 give the edit and add flows distinct values.
     */
    public static int REQUEST_ID_EDIT_QUOTE = 111;
    public static int REQUEST_ID_ADD_QUOTE = 222;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity is non-null by the time onCreate runs, so these calls depend on the fragment
        // being attached.
        context = getActivity().getApplicationContext();
        viewContext = getActivity();
        prefs = ApplicationPrefs.getInstance(context);
        session = Session.getInstance();
        dbHelper = DBHelper.getInstance(context);
        checkPermission();
        initProgressDialog();
        checkPortraitLandscape();
        checkStayOnOff();
        // onCreate runs before onCreateView, so any view field not yet assigned is skipped here;
        // calling setBackground again once the views exist applies the theme to them.
        setBackground();
    }

    public void checkPortraitLandscape() {
        if (prefs.isPortraitScreen()) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (prefs.isLandscapeScreen()) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            // The activity base falls back to the user's rotation setting, but this falls back to
            // sensor rotation; portrait still wins when both flags are set.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    public void checkStayOnOff() {
        // The flag is set or cleared on every call, so a changed preference takes effect the next
        // time a fragment is created.
        if (prefs.isStayOn()) {
            getActivity().getWindow().
                    addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getActivity().getWindow().
                    clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public void setBackground() {

        int blackColor = getResources().getColor(R.color.black);
        int whiteColor = getResources().getColor(R.color.white);

        // Uses the same id mapping as the activity base; ids outside 0 to 4 leave every view as it
        // is.
        switch (prefs.getBackgroundId()) {
            //Original
            case 0:
                setColorBgTheme(blackColor, whiteColor, android.R.drawable.dialog_holo_light_frame, R.color.white);
                break;
            //Night
            case 1:
                // Night swaps the arguments: display text turns white, button labels show black
                // text on white, lists get the dark frame, and the background is black.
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
                setColorBgTheme(blackColor, whiteColor, R.color.white_tras, R.drawable.background_sky);
                break;
        }
    }

    private void setColorBgTheme(int black, int white, int list_background, int bgColor) {
        // Case 0 example: display text black, button labels white text on black, lists with the
        // light frame, background white.
        if (textViewDisplayInfo != null) {
            textViewDisplayInfo.setTextColor(black);

            floatingBDictionary.setLabelTextColor(white);
            floatingBTestToSpeech.setLabelTextColor(white);
            floatingBCopy.setLabelTextColor(white);
            floatingBShare.setLabelTextColor(white);
            floatingBFavourite.setLabelTextColor(white);
            floatingBAddQuote.setLabelTextColor(white);

            // One color serves the label's normal, pressed and ripple states.
            floatingBDictionary.setLabelColors(black, black, black);
            floatingBTestToSpeech.setLabelColors(black, black, black);
            floatingBCopy.setLabelColors(black, black, black);
            floatingBShare.setLabelColors(black, black, black);
            floatingBFavourite.setLabelColors(black, black, black);
            floatingBAddQuote.setLabelColors(black, black, black);
        }

        if (listViewFavouriteQuotes != null) {
            listViewFavouriteQuotes.setBackgroundResource(list_background);
            // emptyView must be assigned whenever the favourites list is, since it has no null
            // check of its own.
            emptyView.setTextColor(black);
        }
        if (listViewAddedQuotes != null) {
            listViewAddedQuotes.setBackgroundResource(list_background);
        }
        if (linearBackground != null) {
            linearBackground.setBackgroundResource(bgColor);
        }
    }

    public void checkPermission() {
        // On API levels above 9, this replaces any strict thread policy, so main-thread disk and
        // network calls are allowed.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
    }

    public void initProgressDialog() {
        pDialog = new ProgressDialog(viewContext,
                0);
        pDialog.setMessage("Loading...");
        // Cancelable here, unlike the activity base's dialog, so the back key dismisses it.
        pDialog.setCancelable(true);
    }

    public void showProgressDialog() {
        if (pDialog != null && !pDialog.isShowing()) {
            pDialog.show();
        }
    }

    public void dismissProgressDialog() {
        // There is no null check, so this must run after initProgressDialog, which onCreate calls.
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) viewContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // The network must be both connected and available; otherwise the method shows an alert
        // and returns false, so it must run on the main thread.
        if (netInfo != null && netInfo.isConnected() && netInfo.isAvailable()) {
            return true;
        }
        final AlertDialog alertDialog = new AlertDialog.Builder(viewContext).create();
        alertDialog.setTitle("Alert for Connection");
        alertDialog.setMessage("No Internet Connection");
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
        return false;
    }

    /**
     * Same test without the availability check or any dialog, using the application context, so it
     * suits places where no UI should appear.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and later the runtime grant is checked. When it is missing, a request with
            // code 1 starts and false is returned at once; the user's answer arrives later through
            // the activity's permission result callback.
            if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                LogUtil.debug("Permission is granted");
                return true;
            } else {

                LogUtil.debug("Permission is revoked");
                ActivityCompat.requestPermissions(getActivity(), new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            LogUtil.debug("Permission is granted");
            return true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Requests a collection after teardown, which the runtime may ignore.
        callGC();
    }

    public void callGC() {
        System.gc();
        Runtime.getRuntime().gc();
    }

}
