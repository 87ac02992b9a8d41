/*
 * Stores files on external storage: raw bytes go to the storage root, JPEG snapshots go to an
 * images folder created on first use, and existence checks, deletion and directory clearing work
 * relative to basePath. basePath is a public static assigned from outside and joined to file names
 * by plain concatenation, so it must be set, with a trailing separator, before fileExists,
 * deleteFile or clearDirectory are called.
 */
package cn.talvirix.sse309.flyjourney.util;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 拍照存贮和获取文件的方法类
 *
 */
public class FileUtil {
    private static final String TAG = "FileUtil";
    private static final String IMAGE_DIR_NAME = "images";
    /**
     * Resolved once when the class loads and shared by every path built here.
     */
    private static final File externalDir = Environment.getExternalStorageDirectory();
    private static String imageDir = "";
    public static String basePath;

    /**
     * Caches the path after the first call; mkdir creates only the last level and relies on the
     * storage root existing.
     */
    private static String getImageDir() {
        if (imageDir.equals("")) {
            imageDir = externalDir + "/" + IMAGE_DIR_NAME;
            File imageFile = new File(imageDir);
            if (!imageFile.exists()) {
                imageFile.mkdir();
            }
        }
        return imageDir;
    }

    /**
     * The file lands directly under the external storage root and an existing file of that name is
     * overwritten; failures are only printed.
     */
    public static void writeFile(String fileName, byte[] bytes) {
        try {
            FileOutputStream fos = new FileOutputStream(new File(externalDir + "/" + fileName));
            fos.write(bytes);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String saveBitmap(Bitmap b) {
        // Names the file by the current millisecond; the path is returned whether or not the write
        // succeeded.
        String jpegName = getImageDir() + "/" + System.currentTimeMillis() + ".jpg";
        Log.i(TAG, "saveBitmap:jpegName = " + jpegName);
        try {
            FileOutputStream fout = new FileOutputStream(jpegName);
            BufferedOutputStream bos = new BufferedOutputStream(fout);
            // Quality 100 is the highest JPEG quality Bitmap.compress accepts.
            b.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
            Log.i(TAG, "saveBitmap成功");
        } catch (IOException e) {
            Log.i(TAG, "saveBitmap:失败");
            e.printStackTrace();
        }
        return jpegName;
    }

    /**
     * 检查文件是否存在
     */
    public static boolean fileExists(String mFileName) {
        File f;
        f = new File(basePath + mFileName);
        f.isFile();
        return f.exists();
    }

    /**
     * 删除文件
     */
    public static void deleteFile(String mFileName) {
        File f;
        f = new File(basePath + mFileName);
        // Only regular files are removed; a directory of that name is left in place.
        if (f.isFile()) {
            f.delete();
        }
        f.exists();
    }

    /**
     * 删除指定文件夹下的所有文件和文件夹
     */
    public static void clearDirectory() {
        clearDirectory(new File(basePath));
    }

    /**
     * Depth-first: files are deleted, subdirectories are cleared recursively, then the emptied
     * directory itself, so clearing basePath also removes the basePath folder.
     */
    private static void clearDirectory(File allFile) {
        File files[];
        if (allFile != null && allFile.exists() && allFile.isDirectory()) {
            files = allFile.listFiles();
            for (File file : files) {
                if (file.isFile()) {
                    file.delete();
                } else if (file.isDirectory()) {
                    clearDirectory(file);// 递规的方式删除文件夹
                }
            }
            allFile.delete();// 删除目录本身
        }
    }

    /**
     * Any exception while building or checking the path, such as from a null path, is swallowed
     * and reported as false.
     */
    public static boolean pathExists(String path) {
        boolean result = false;
        try {
            File file = new File(path);
            if (file.exists()) {
                result = true;
            }
        } catch (Exception e) {
        }
        return result;
    }
}
