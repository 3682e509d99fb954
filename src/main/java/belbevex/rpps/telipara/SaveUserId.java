/*
 * Gives one shared access point to the signed-in user's id in the MyPrefuserid preferences file.
 * LoginActivity writes the id, and screens such as HistoryRemark read it.
 */
package belbevex.rpps.telipara;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the id of the signed-in user (a parent's is the mobile number) in SharedPreferences.
 */
public class SaveUserId {
    private static SaveUserId instance;
    private SharedPreferences sharedPreferences;

    private SaveUserId(Context context) {
        sharedPreferences = context.getSharedPreferences("MyPrefuserid", Context.MODE_PRIVATE);
    }

    public static synchronized SaveUserId getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context, not the caller's, so the singleton does not hold an
            // activity in memory.
            instance = new SaveUserId(context.getApplicationContext());
        }
        return instance;
    }

    public String getUserId() {
        // Returns null before any login has stored an id.
        return sharedPreferences.getString("userid", null);
    }

    public void setUserId(String userid) {
        sharedPreferences.edit().putString("userid", userid).apply();
    }
}
