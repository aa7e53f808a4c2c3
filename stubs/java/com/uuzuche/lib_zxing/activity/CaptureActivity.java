package com.uuzuche.lib_zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;

// Stand-in for the zxing scanner screen (no camera): decodes the newest picture in the camera folder
// (DCIM/Camera, else DCIM) with zxing and returns the text, or RESULT_FAILED.
public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File photo = newest(new File(dcim, "Camera"));
        if (photo == null) photo = newest(dcim);
        Bundle bundle = new Bundle();
        bundle.putInt(CodeUtils.RESULT_TYPE, CodeUtils.RESULT_FAILED);
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(photo.getPath(), o);
            o.inJustDecodeBounds = false;
            o.inSampleSize = 1;
            while (Math.max(o.outWidth, o.outHeight) / o.inSampleSize > 2000) o.inSampleSize *= 2;
            Bitmap bm = BitmapFactory.decodeFile(photo.getPath(), o);
            int[] px = new int[bm.getWidth() * bm.getHeight()];
            bm.getPixels(px, 0, bm.getWidth(), 0, 0, bm.getWidth(), bm.getHeight());
            String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(bm.getWidth(), bm.getHeight(), px)))).getText();
            bundle.putInt(CodeUtils.RESULT_TYPE, CodeUtils.RESULT_SUCCESS);
            bundle.putString(CodeUtils.RESULT_STRING, text);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setResult(RESULT_OK, new Intent().putExtras(bundle));
        finish();
    }

    private static File newest(File dir) {
        File best = null;
        File[] list = dir.listFiles();
        if (list != null) for (File f : list) {
            if (f.isFile() && f.getName().toLowerCase().matches(".*\\.(jpe?g|png|webp|bmp)") && (best == null || f.lastModified() > best.lastModified())) best = f;
        }
        return best;
    }
}
