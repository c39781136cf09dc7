/*
 * Static fields carry the tapped item from Home to Display_Page: they are set before the next
 * screen starts and read there. They live as long as the process does, and each tap overwrites
 * them. Two helpers check the active network and ask for both storage permissions in a single
 * request.
 */
package myapp.kannadstatus.custom;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * State shared between the screens, the app's links and ad unit, and the network and storage
 * permission checks.
 */
public class Global_Class {

    /** Bytes of the image tapped in Home, shown by Display_Page. */
    public static byte[] byteArray;
    /** The grid's list, read by Display_Page at its "position". */
    public static List<Element> Array_List = new ArrayList<>();
    /** Action taps since the last interstitial, and how many act before the next one. */
    public static int count = 0, clickcount = 2;

    public static String AppPackage = "https://play.google.com/store/apps/details?id=myapp.kannadstatus";
    public static String Account = "https://play.google.com/store/apps/developer?id=myapp";
    /**
     * Built once, when the class loads, from the value AppPackage has then; assigning AppPackage
     * later leaves this text unchanged.
     */
    public static String ShareApp = "Kannada Status images to share: " + AppPackage;
    public static String fullAdmob = "ca-app-pub-3940256099942544/1033173712";

    public static boolean CheckInternetConnection(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // This gives null when there is no network, which counts as offline; a network that exists
        // but is not connected also gives false.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** True when read and write external storage are granted; else requests the missing ones. */
    public static boolean checkAndRequestPermissions(Activity activity) {
        // Collects only the permissions not yet granted, so the request asks for exactly what is
        // missing. The activity's onRequestPermissionsResult receives request code 1.
        List<String> needed = new ArrayList<>();
        for (String permission : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                needed.add(permission);
            }
        }
        if (!needed.isEmpty()) {
            ActivityCompat.requestPermissions(activity, needed.toArray(new String[0]), 1);
            // false means the request has only been started; the answer comes later through the
            // activity's callback, so the caller must not go on to storage work now.
            return false;
        }
        return true;
    }
}
