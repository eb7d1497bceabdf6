package module.base;

import android.util.Log;

/**
 * Debug logging under the app's tag, AppUtility.TAG.
 */
public class LogUtil {

    public static void debug(String message) {
        Log.d(AppUtility.TAG, message);
    }
}
