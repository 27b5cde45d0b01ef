// Stand-in for esafirm android-image-picker (com.github.esafirm.android-image-picker:imagepicker), not the library.
package com.esafirm.imagepicker.features.cameraonly;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.MediaStore;
import android.util.Log;

import com.esafirm.imagepicker.features.IpCons;

/**
 * Takes one picture with the camera. {@link #start(Activity)} starts the system camera
 * (MediaStore.ACTION_IMAGE_CAPTURE) for result with request code IpCons.RC_IMAGE_PICKER (553);
 * the answer comes to the activity's onActivityResult and is read with
 * ImagePicker.getFirstImageOrNull (see there for what the result intent must carry).
 */
public class ImagePickerCameraOnly {

    public ImagePickerCameraOnly() {
    }

    public void start(Activity activity) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            activity.startActivityForResult(intent, IpCons.RC_IMAGE_PICKER);
        } catch (ActivityNotFoundException e) {
            Log.w("ImagePicker", "No camera app to take the picture", e);
        }
    }
}
