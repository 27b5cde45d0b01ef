package com.aldemex.persibpass.helper;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Loads camera pictures as bitmaps small enough for a preview. The path is a file path; the file is
 * read through the ContentResolver, so a missing or unreadable file throws IOException.
 */
public class ImageUtils {

    private ImageUtils() {
    }

    /**
     * Decodes the picture at path, sampled down by a power of two so that it is not much larger
     * than reqWidth x reqHeight. Returns null when the file is not an image.
     */
    public static Bitmap decodeSampledBitmap(ContentResolver resolver, String path, int reqWidth, int reqHeight) throws IOException {
        Uri uri = Uri.fromFile(new File(path));

        // First pass reads only the picture's size.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = openStream(resolver, uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        try (InputStream in = openStream(resolver, uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    /**
     * Decodes the picture at path like decodeSampledBitmap, scales it down to fit within
     * maxWidth x maxHeight (keeping its proportions) and turns it upright as its EXIF orientation
     * says. Returns null when the file is not an image.
     */
    public static Bitmap resizeAndRotateImage(ContentResolver resolver, String path, int maxWidth, int maxHeight) throws IOException {
        Bitmap bitmap = decodeSampledBitmap(resolver, path, maxWidth, maxHeight);
        if (bitmap == null) {
            return null;
        }

        Matrix matrix = new Matrix();
        float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        if (scale < 1f) {
            matrix.postScale(scale, scale);
        }
        int degrees = rotationOf(path);
        if (degrees != 0) {
            matrix.postRotate(degrees);
        }
        if (matrix.isIdentity()) {
            return bitmap;
        }
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (result != bitmap) {
            bitmap.recycle();
        }
        return result;
    }

    private static InputStream openStream(ContentResolver resolver, Uri uri) throws IOException {
        InputStream in = resolver.openInputStream(uri);
        if (in == null) {
            throw new IOException("Cannot open " + uri);
        }
        return in;
    }

    /**
     * The largest power of two that keeps both sides at least as large as the requested ones.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    private static int rotationOf(String path) throws IOException {
        ExifInterface exif = new ExifInterface(path);
        switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }
}
