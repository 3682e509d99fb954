/*
 * Application class whose static fields hold web-service endpoint URLs. Each URL is made by
 * appending a service path to the server address stored in SaveCredentials; there is also a
 * separately stored image address and a fixed school id. The fields are computed once, when the
 * class loads, so a server address saved later does not reach them. onCreate stores the
 * application context for getStaticContext.
 */
package belbevex.rpps.telipara.Utility;

import android.app.Application;
import android.content.Context;

import belbevex.rpps.telipara.SaveCredentials;

public class Url extends Application {
    /**
     * These statics are set when the class is first loaded, which can happen before onCreate sets
     * context; getStaticContext then gives the app's AppController instead.
     */
    public static String serverAddresscore = SaveCredentials.getInstance(getStaticContext()).getserveraddress();
    /**
     * Null until onCreate runs. The static initialisers around it see it as null, hence the
     * fallback in getStaticContext.
     */
    private static Context context;
    /**
     * Static initialisers run top to bottom, so serverAddresscore must stay above these fields.
     * Moved below them, each would read null and become, for example, "nullschooladminservice".
     * Some pairs share one endpoint, such as loginadmin and reqcall, or makedirectry and getgalry.
     */
    public static String loginadmin = serverAddresscore + "schooladminservice";
    public static String reqcall = serverAddresscore + "schooladminservice";
    public static String makedirectry = serverAddresscore + "schoolgalleryservice";
    public static String getgalry = serverAddresscore + "schoolgalleryservice";
    public static String  classdetail= serverAddresscore+"schoolservice";
    public static String pendingarticle=serverAddresscore+"schoolarticleservice";
    public static String schoolnews=serverAddresscore+"schoolnewsservice";
    public static String documentservice=serverAddresscore+"schooldocumentservice";
    public static String fecilityservice=serverAddresscore+"schoolfacilityservice";
    public static String schoolinfoservice=serverAddresscore+"schoolinfoservice";
    public static String schoolenqservice=serverAddresscore+"schoolenquiryservice";
    public static String schoolpollservice=serverAddresscore+"schoolpollservice";
    public static String schoolfacultyservice=serverAddresscore+"schoolfacultyservice";
    public static String schoolparentservice=serverAddresscore+"schoolparentservice";
    public static String schoolcomplainservice=serverAddresscore+"schoolcomplaintservice";
    public static String schoolcircularservice=serverAddresscore+"schoolcircularservice";
    public static String schoolremarkservice=serverAddresscore+"schoolremarkservice";
    public static String schoolhomeworkservice=serverAddresscore+"schoolhomeworkservice";
    public static String schoolfeeservice=serverAddresscore+"schoolfeeservice";
    public static String schoolexamservice=serverAddresscore+"schoolexamservice";
    /**
     * Read from its own saved setting instead of being built from serverAddresscore.
     */
    public static String imgurl = SaveCredentials.getInstance(getStaticContext()).getimgaddress();
    public static String schoolattandanceservice=serverAddresscore+"schoolattendanceservice";
    /**
     * A fixed literal, not derived from any saved setting.
     */
    public static String schoolid = "mid_r_172";
    public static String schoolanotificationservice=serverAddresscore+"schoolnotificationservice";


    @Override
    public void onCreate() {
        super.onCreate();
        // The application context outlives any activity, so it is kept for static lookups.
        Url.context = getApplicationContext();
    }

    public static Context getStaticContext() {
        // Falls back to the AppController instance while the context field is still unset.
        return Url.context != null ? Url.context : AppController.getInstance();
    }


}
