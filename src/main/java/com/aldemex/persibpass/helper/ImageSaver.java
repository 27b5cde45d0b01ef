package com.aldemex.persibpass.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.Toast;

/**
 * Saves a picture into the device's image gallery (MediaStore) and tells the member in a toast.
 * A null bitmap saves nothing.
 */
public class ImageSaver {

    private ImageSaver() {
    }

    public static void save(Context context, Bitmap bitmap) {
        String url = bitmap == null ? null
                : MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "persibpass", null);
        Toast.makeText(context, url != null ? "Gambar disimpan ke galeri" : "Gagal menyimpan gambar",
                Toast.LENGTH_SHORT).show();
    }
}
