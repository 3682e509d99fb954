package belbevex.rpps.telipara;

import android.content.Context;

/**
 * The session of the signed-in user; the screens only make one.
 */
public class UserSessionManager {
    /**
     * Only the context it is made with is kept; no session state is held.
     */
    Context context;

    public UserSessionManager(Context context) {
        this.context = context;
    }
}
