/*
 * Reads and writes string and int values in one SharedPreferences file chosen by the caller. Each
 * put commits through apply, so the value can be read at once while the disk write finishes in the
 * background.
 */
package leo.daily.horoscopes.utils;

import android.content.SharedPreferences;

public class PrefMgr {
    private final SharedPreferences mSharedPreferences;

    public PrefMgr(SharedPreferences sharedPreferences) {
        mSharedPreferences = sharedPreferences;
    }

    public void put(String key, String value) {
        mSharedPreferences.edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        mSharedPreferences.edit().putInt(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return mSharedPreferences.getInt(key, defValue);
    }

    public String getString(String key, String defValue) {
        return mSharedPreferences.getString(key, defValue);
    }
}
