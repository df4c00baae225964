/*
 * Checks a set of runtime permissions for an activity and sorts the outcome into one of three
 * callbacks. It also asks for permissions under a request code, whose answer arrives in the
 * activity's onRequestPermissionsResult, and opens this app's system settings page so the user can
 * grant what was permanently denied.
 */
package com.oblarix.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

    /**
     * All held: onHasPermission; else, with the missing ones, onUserHasAlreadyTurnedDown when the user
     * refused one before, onUserHasAlreadyTurnedDownAndDontAsk when never asked or "don't ask again".
     */
    public static void checkMorePermissions(Activity activity, String[] permissions, PermissionCheckCallBack callBack) {
        List<String> missing = new ArrayList<>();
        // One missing permission with its rationale flag set is enough to send the whole set down
        // the refused-before branch.
        boolean refused = false;
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
                refused |= ActivityCompat.shouldShowRequestPermissionRationale(activity, p);
            }
        }
        // Only the missing permissions are handed on, so the caller can request just those.
        String[] array = missing.toArray(new String[0]);
        if (missing.isEmpty()) {
            callBack.onHasPermission();
        } else if (refused) {
            callBack.onUserHasAlreadyTurnedDown(array);
        } else {
            callBack.onUserHasAlreadyTurnedDownAndDontAsk(array);
        }
    }

    public static void requestMorePermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static void toAppSetting(Context context) {
        // The package URI targets this app's details page; NEW_TASK lets a context that is not an
        // activity start it.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public interface PermissionCheckCallBack {
        void onHasPermission();

        void onUserHasAlreadyTurnedDown(String... permission);

        void onUserHasAlreadyTurnedDownAndDontAsk(String... permission);
    }
}
