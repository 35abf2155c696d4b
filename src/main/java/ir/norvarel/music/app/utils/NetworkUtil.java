/*
 * Reads the active network from ConnectivityManager and reports it as text. The caller shown,
 * RecyclerAdapterMsg2H, only tests the result for null before going online.
 */
package ir.norvarel.music.app.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

    /**
     * Returns null when offline, otherwise a text naming the active connection.
     */
    public static String getConnectivityStatusString(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected())
            return null;
        // Any connected type other than Wi-Fi, for example Ethernet, is reported as mobile data.
        if (info.getType() == ConnectivityManager.TYPE_WIFI)
            return "Wifi enabled";
        return "Mobile data enabled";
    }
}
