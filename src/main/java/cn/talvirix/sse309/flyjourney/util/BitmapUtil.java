/*
 * Static helpers that resize a bitmap, write one to a file in a format chosen from the path, and
 * decode a file at a reduced sample size.
 */
package cn.talvirix.sse309.flyjourney.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

import com.mitenia.media.BitmapUtils;

/**
 * 图片缩放、按尺寸采样解码和保存到文件
 */
public class BitmapUtil {
    private static final String TAG = "BitmapUtil";

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * 保存为 JPEG（.png 结尾的路径保存为 PNG）
     */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        return saveBitmapToFile(bitmap, path);
    }

    public static boolean saveBitmapToFile(Bitmap bitmap, String path) {
        // The check ignores case: "a.PNG" is saved as PNG, while "a.jpg" or a path with no
        // extension is saved as JPEG.
        Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            // Quality 90 only affects JPEG; PNG output is lossless and ignores it.
            return bitmap.compress(format, 90, out);
        } catch (IOException e) {
            Logger.error(TAG, "save " + path + " failed: " + e.getMessage());
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Logger.error(TAG, e.getMessage());
                }
            }
        }
    }

    /**
     * 按目标尺寸计算 inSampleSize 解码，失败返回 null
     */
    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this pass allocates no pixels. It only fills outWidth and
        // outHeight, which are left non-positive for a file that is not a readable image.
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = BitmapUtils.calculateInSampleSize(options, reqWidth, reqHeight);
        return BitmapFactory.decodeFile(path, options);
    }
}
