package itop.mobile.xsimplenote.util;

import android.content.Context;

public class AppContexts {
    /** Keep context during all of application. */
    public static Context context = null;
    
    public static Context applicationContext= null;

    /** Run time behavior. */
    public static boolean isReady = false;
    public static boolean isRunning = false;
}
