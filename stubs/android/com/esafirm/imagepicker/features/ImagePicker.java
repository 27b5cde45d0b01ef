// Stand-in for esafirm android-image-picker (com.github.esafirm.android-image-picker:imagepicker), not the library.
package com.esafirm.imagepicker.features;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.esafirm.imagepicker.features.cameraonly.ImagePickerCameraOnly;
import com.esafirm.imagepicker.model.Image;

import java.io.File;

/**
 * The image picker; here only its camera-only mode.
 *
 * <p>The result intent handed back for request code {@link IpCons#RC_IMAGE_PICKER} must carry
 * the picture file as its data Uri with the file scheme, e.g.
 * {@code new Intent().setData(Uri.fromFile(file))}; in a Robolectric test:
 * {@code shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(),
 * Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)))}.
 */
public abstract class ImagePicker {

    public static ImagePickerCameraOnly cameraOnly() {
        return new ImagePickerCameraOnly();
    }

    /** True for an OK result with data for the picker's request code. */
    public static boolean shouldHandle(int requestCode, int resultCode, Intent data) {
        return resultCode == Activity.RESULT_OK && requestCode == IpCons.RC_IMAGE_PICKER && data != null;
    }

    /**
     * The picture of the result: an Image with the path of the result's file Uri, its file name
     * and an id made from the path; null when the result carries no file Uri.
     */
    public static Image getFirstImageOrNull(Intent data) {
        if (data == null) {
            return null;
        }
        Uri uri = data.getData();
        if (uri == null || uri.getPath() == null
                || (uri.getScheme() != null && !"file".equals(uri.getScheme()))) {
            return null;
        }
        String path = uri.getPath();
        File file = new File(path);
        return new Image(path.hashCode() & 0xffffffffL, file.getName(), path);
    }
}
