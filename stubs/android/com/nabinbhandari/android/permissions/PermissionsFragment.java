// Stand-in for nabinbhandari Android Permissions (com.nabinbhandari.android:permissions), not the library.
package com.nabinbhandari.android.permissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

/**
 * Stand-in's own headless fragment (the real library uses an activity): requests the missing
 * permissions through its host activity (ActivityCompat.requestPermissions, request code 6739
 * in the low 16 bits) and passes the answer to the handler, then removes itself.
 *
 * <p>To answer in a Robolectric test: take the request with
 * {@code shadowOf(activity).getLastRequestedPermission()}, grant with
 * {@code shadowOf(application).grantPermissions(...)} if wanted, then call
 * {@code activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
 * grantResults)}; the activity routes it here.
 */
public class PermissionsFragment extends Fragment {

    static final String TAG = "com.nabinbhandari.android.permissions.PermissionsFragment";
    static final int REQUEST_CODE = 6739;
    private static final String ARG_PERMISSIONS = "permissions";

    private PermissionHandler handler;
    private boolean requested;

    public PermissionsFragment() {
    }

    static PermissionsFragment newInstance(ArrayList<String> permissions, PermissionHandler handler) {
        PermissionsFragment fragment = new PermissionsFragment();
        Bundle args = new Bundle();
        args.putStringArrayList(ARG_PERMISSIONS, permissions);
        fragment.setArguments(args);
        fragment.handler = handler;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (handler == null) {
            // Recreated by the system after the request's owner was gone: nobody to answer.
            removeSelf();
            return;
        }
        if (!requested) {
            requested = true;
            ArrayList<String> permissions = getArguments().getStringArrayList(ARG_PERMISSIONS);
            requestPermissions(permissions.toArray(new String[0]), REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || handler == null) {
            return;
        }
        PermissionHandler answer = handler;
        handler = null;
        ArrayList<String> denied = new ArrayList<>();
        ArrayList<String> asked = getArguments().getStringArrayList(ARG_PERMISSIONS);
        for (String permission : asked) {
            int index = indexOf(permissions, permission);
            if (index < 0 || index >= grantResults.length
                    || grantResults[index] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        Context context = getActivity();
        removeSelf();
        if (denied.isEmpty()) {
            answer.onGranted();
        } else {
            answer.onDenied(context, denied);
        }
    }

    private static int indexOf(String[] values, String value) {
        if (values != null) {
            for (int i = 0; i < values.length; i++) {
                if (value.equals(values[i])) {
                    return i;
                }
            }
        }
        return -1;
    }

    private void removeSelf() {
        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
