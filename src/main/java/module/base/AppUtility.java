/*
 * Static helpers that format timestamps, produce short random tokens and check whether any network
 * is connected, along with shared status codes and time constants. Each formatting call builds its
 * own SimpleDateFormat, which uses the device's default locale and time zone.
 */
package module.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class AppUtility {

    public static final String TAG = "BahaDailyQuotes";

    /**
     * Success is 1 and every failure code is negative, so a status below 0 means some failure.
     */
    public static final int INT_STATUS_SUCCESS = 1;
    public static final int INT_STATUS_FAILED_DOWNLOAD = -10;
    public static final int INT_STATUS_FAILED_CLIENT = -11;
    public static final int INT_STATUS_FAILED_IO = -12;
    public static final int INT_STATUS_FAILED_TIMEOUT = -13;


    public static final long A_SECOND = 1000;
    /**
     * 60 * 1000 = 60000 milliseconds.
     */
    public static final long A_MINUTE = 60 * A_SECOND;

    public AppUtility() {

    }

    public static final String getCurrentDate() {
        Calendar mCal = Calendar.getInstance();
        mCal.setTimeInMillis(System.currentTimeMillis());
        // A fresh formatter per call means no SimpleDateFormat instance, which is not thread-safe,
        // is shared. HH gives a 24-hour clock, so results are 19 characters shaped like yyyy-MM-dd
        // HH:mm:ss.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // format(Object) treats the boxed Long as milliseconds since the epoch.
        String dateTime = simpleDateFormat.format(mCal.getTimeInMillis());
        return dateTime;
    }
    public static final String getCurrentDateOnly() {
        Calendar mCal = Calendar.getInstance();
        mCal.setTimeInMillis(System.currentTimeMillis());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String dateTime = simpleDateFormat.format(mCal.getTimeInMillis());
        return dateTime;
    }

    /**
     * Formats the calendar's instant in the default time zone, not in the calendar's own zone.
     */
    public static final String getCurrentDate(Calendar calendar) {

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateTime = simpleDateFormat.format(calendar.getTimeInMillis());
        return dateTime;
    }

    public static final String getCurrentDate(long timeInMillis) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateTime = simpleDateFormat.format(timeInMillis);
        return dateTime;
    }


    public static final String generateToken() {
        SecureRandom random = new SecureRandom();
        // Picks a uniform value from 0 to 2^35 - 1 and prints it in base 32 (0-9 then a-v). 35
        // bits is at most 7 base-32 digits, and leading zeros are dropped, so for example 32
        // prints as "10".
        return new BigInteger(35, random).toString(32);
    }

    public static final boolean isInternetAvailable(final Context context) {
        final ConnectivityManager connectivityManager = ((ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE));
        if (connectivityManager != null) {
            // Returns true as soon as any listed network reports CONNECTED; a null manager, a null
            // list or no connected entry gives false.
            final NetworkInfo[] netInfo = connectivityManager.getAllNetworkInfo();
            if (netInfo != null) {
                for (int i = 0; i < netInfo.length; i++) {
                    if (netInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;

                    }
                }
            }
        }
        return false;
    }


}
