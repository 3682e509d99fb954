package belbevex.rpps.telipara;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the school server's address and its image address in SharedPreferences. The first
 * getInstance with a context makes the one instance; later calls, also those with a null context,
 * get that instance.
 */
public class SaveCredentials {
    private static SaveCredentials instance;
    private SharedPreferences sharedPreferences;

    private SaveCredentials(Context context) {
        sharedPreferences = context.getSharedPreferences("MyPrefcredentials", Context.MODE_PRIVATE);
    }

    /**
     * The method is synchronized so two threads cannot each build an instance.
     */
    public static synchronized SaveCredentials getInstance(Context context) {
        if (instance == null) {
            // Only the application context is kept, so the instance does not hold an activity. A
            // null context on the very first call throws NullPointerException.
            instance = new SaveCredentials(context.getApplicationContext());
        }
        return instance;
    }

    public String getserveraddress() {
        // This is null until a login has saved an address.
        return sharedPreferences.getString("serveraddress", null);
    }

    public void setserveraddress(String serveraddress) {
        sharedPreferences.edit().putString("serveraddress", serveraddress).apply();
    }

    public String getimgaddress() {
        return sharedPreferences.getString("imgaddress", null);
    }

    public void setimgaddress(String imgaddress) {
        sharedPreferences.edit().putString("imgaddress", imgaddress).apply();
    }
}
