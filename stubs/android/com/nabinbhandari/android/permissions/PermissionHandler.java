// Stand-in for nabinbhandari Android Permissions (com.nabinbhandari.android:permissions), not the library.
package com.nabinbhandari.android.permissions;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

/** The answer to {@link Permissions#check}. */
public abstract class PermissionHandler {

    /** All the permissions asked for are granted. */
    public abstract void onGranted();

    /** Some were refused; deniedPermissions lists them. By default only logged. */
    public void onDenied(Context context, ArrayList<String> deniedPermissions) {
        Log.d("Permissions", "Denied: " + deniedPermissions);
    }
}
