package com.fz.louyouhui.ui.view;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keeps a copy of a picked photo's decoded bitmap, as name.JPEG in the app's image folder on external storage
 * (the folder the publish screens make).
 */
public class FileUtils {

    public static void saveBitmap(Bitmap bm, String picName) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), "louyouhui/imgs");
        dir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, picName + ".JPEG"));
        try {
            bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
    }
}
