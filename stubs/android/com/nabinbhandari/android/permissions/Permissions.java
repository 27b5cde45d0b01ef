// Stand-in for nabinbhandari Android Permissions (com.nabinbhandari.android:permissions), not the library.
package com.nabinbhandari.android.permissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Asks the platform for runtime permissions. If all are granted already, onGranted is called at
 * once. Otherwise, when the context is a FragmentActivity (AppCompatActivity), a headless
 * {@link PermissionsFragment} is added to it and requests the missing ones with the platform's
 * permission request; its answer calls onGranted, or onDenied with the refused ones. The
 * rationale text and options are not used (no rationale dialog, no settings screen). From any
 * other context the missing permissions cannot be asked for and onDenied is called with them.
 */
public class Permissions {

    private Permissions() {
    }

    public static void check(Context context, String[] permissions, String rationale, Options options,
                             PermissionHandler handler) {
        ArrayList<String> missing = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED
                        && !missing.contains(permission)) {
                    missing.add(permission);
                }
            }
        }
        if (missing.isEmpty()) {
            handler.onGranted();
            return;
        }
        if (!(context instanceof FragmentActivity)) {
            handler.onDenied(context, missing);
            return;
        }
        FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        PermissionsFragment fragment = PermissionsFragment.newInstance(missing, handler);
        try {
            fragmentManager.beginTransaction().add(fragment, PermissionsFragment.TAG).commitNowAllowingStateLoss();
        } catch (IllegalStateException busy) {
            // Called while the fragment manager is executing transactions.
            fragmentManager.beginTransaction().add(fragment, PermissionsFragment.TAG).commitAllowingStateLoss();
        }
    }

    /** Texts of the real library's dialogs; unused here. */
    public static class Options implements Serializable {
        private static final long serialVersionUID = 1L;
    }
}
