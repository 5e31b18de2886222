/*
 * Each method opens the same private file through prefs and reads or writes one key, so what one
 * screen records is seen by every other; writes use apply. No method here turns a flag back off,
 * and each boolean reads false until it is set.
 */
package leo.daily.horoscopes.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The rate prompt's record, the sign the user last chose and whether the intro has played, kept in the
 * "rate_preferences" file.
 */
public class RatePreferences {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("rate_preferences", Context.MODE_PRIVATE);
    }

    public static boolean isSignSet(Context context) {
        return prefs(context).getBoolean("sign_set", false);
    }

    public static void signSet(Context context) {
        prefs(context).edit().putBoolean("sign_set", true).apply();
    }

    public static long getSignNumber(Context context) {
        return prefs(context).getLong("sign_number", 0);
    }

    /**
     * The int is widened to a long. Before any call getSignNumber returns 0, which reads the same
     * as a stored 0, so isSignSet is what tells the two apart.
     */
    public static void setSignNumber(Context context, int sign) {
        prefs(context).edit().putLong("sign_number", sign).apply();
    }

    public static boolean isDialogOff(Context context) {
        return prefs(context).getBoolean("dialog_off", false);
    }

    public static void dialogOff(Context context) {
        prefs(context).edit().putBoolean("dialog_off", true).apply();
    }

    public static boolean isFirstlyShowed(Context context) {
        return prefs(context).getBoolean("firstly_showed", false);
    }

    /**
     * Records that the prompt was shown, and when.
     */
    public static void showed(Context context, long time) {
        // Both keys go through one editor and are applied together; getLastTimeShowed returns 0
        // until the first showing.
        prefs(context).edit().putBoolean("firstly_showed", true).putLong("last_time_showed", time).apply();
    }

    public static long getLastTimeShowed(Context context) {
        return prefs(context).getLong("last_time_showed", 0);
    }

    public static boolean isFirstlyPlaid(Context context) {
        return prefs(context).getBoolean("firstly_plaid", false);
    }

    public static void firstlyPlaid(Context context) {
        prefs(context).edit().putBoolean("firstly_plaid", true).apply();
    }
}
