/*
 * Measures and deletes the app's cache, external cache, databases and files directories, plus
 * optionally its shared preferences. clearCacheAsync hands deletion to CacheCleanThread and shows
 * a progress dialog; the thread signals the static handler, which closes that dialog.
 * getTotalCacheSize sums the same locations and formats the total with formatFileSize.
 */
package cn.talvirix.sse309.flyjourney.util;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;

import cn.talvirix.sse309.flyjourney.R;

import java.io.File;
import java.math.BigDecimal;

public class CacheUtil {

    /**
     * A no-argument Handler binds to the Looper of the thread that loads this class. CacheUtil
     * must therefore first be used on a thread that has one, normally the main thread, for the
     * dismiss to run there.
     */
    static Handler handler = new CleanHandler();

    //计算缓存文件夹的大小
    public static long getFolderSize(File file){
        // This walks the tree recursively and adds file lengths. listFiles returns null for a
        // plain file, a missing path or an unreadable folder, which then adds 0. An exception is
        // printed and the sum so far is returned.
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            if (fileList != null) {
                for (int i = 0; i < fileList.length; i++)
                {
                    if (fileList[i].isDirectory())
                    {
                        size = size + getFolderSize(fileList[i]);
                    }else{
                        size = size + fileList[i].length();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    //格式化缓存大小为带单位值
    public static String getTotalCacheSize(Context context){
        // These are the four places CacheCleanThread deletes, so the shown size matches what a
        // clean without shared preferences removes.
        long cacheSize = getFolderSize(context.getCacheDir());
        // External storage is counted only while it is mounted, the same condition
        // clearExternalCache uses.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        // The databases path is built by hand from the package name rather than taken from a
        // Context method.
        cacheSize += getFolderSize(new File("/data/data/" + context.getPackageName() + "/databases"));
        cacheSize += getFolderSize(context.getFilesDir());
        return formatFileSize(cacheSize);
    }

    //在后台线程清理缓存并显示进度对话框
    public static void clearCacheAsync(Context context, boolean clearSharedPrefs){
        // If this runs on the handler's thread, the completion message cannot be handled until
        // this method returns. So the dialog is always shown before it is dismissed, however fast
        // the thread ends.
        new CacheCleanThread(context, clearSharedPrefs).start();
        DialogUtil.showProgressRes(context, R.string.deleting_cache);
    }

    public static void clearInternalCache(Context context){
        deleteRecursively(context.getCacheDir());
    }

    public static void clearDatabaseCache(Context context){
        deleteRecursively(new File("/data/data/" + context.getPackageName() + "/databases"));
    }

    public static void clearSharedPrefs(Context context){
        deleteRecursively(new File("/data/data/" + context.getPackageName() + "/shared_prefs"));
    }

    public static void clearDatabase(Context context, String dbName){
        // This removes one named database through the Context, unlike clearDatabaseCache, which
        // deletes the whole databases folder.
        context.deleteDatabase(dbName);
    }

    public static void clearFilesDir(Context context){
        deleteRecursively(context.getFilesDir());
    }

    public static void clearExternalCache(Context context){
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteRecursively(context.getExternalCacheDir());
        }
    }

    public static void deletePath(String path){
        deleteRecursively(new File(path));
    }

    /**
     * This runs synchronously on the caller's thread and always includes shared preferences. Extra
     * paths are deleted last; with no extra arguments only the built-in locations are cleared.
     */
    public static void clearAll(Context context, String... paths) {
        CacheUtil.clearInternalCache(context);
        CacheUtil.clearExternalCache(context);
        CacheUtil.clearDatabaseCache(context);
        CacheUtil.clearSharedPrefs(context);
        CacheUtil.clearFilesDir(context);
        for (String path : paths) {
            CacheUtil.deletePath(path);
        }
    }

    private static void deleteRecursively(File f){
        // A null or missing path returns quietly, so callers may pass directories that were never
        // created.
        if (f == null || !f.exists()){
            return;
        }
        if (f.isFile()) {
            f.delete();
        } else if (f.isDirectory()) {
            File[] files = f.listFiles();
            // An empty or unlistable directory is deleted directly, with no recursion.
            if (files == null || files.length == 0 ) {
                f.delete();
                return;
            }
            // Children are removed first because File.delete fails on a directory that is not
            // empty.
            for (int i = 0; i < files.length; i++) {
                deleteRecursively(files[i]);
            }
            // This logs true or false for whether the now-emptied directory itself was removed.
            Logger.info("Clean", "" + f.delete());
        }
    }

    //转换文件大小,指定转换的类型
    public static String formatFileSize(double fileS) {
        // Each unit is the previous one divided by 1024, and the first unit whose next larger
        // value is below 1 is used. For example, 1536 bytes gives a kilobyte value of 1.5 and a
        // megabyte value below 1, so the result is "1.50KB". Below 1024 the raw double is
        // returned, so 512 gives "512.0Byte".
        double kilobyte = fileS / 1024.0;
        double megabyte = kilobyte / 1024.0;
        double gigabyte = megabyte / 1024.0;
        double terabyte = gigabyte / 1024.0;
        if (kilobyte < 1) {
            String wrongSize = fileS + "Byte";
            return wrongSize;
        }
        if (megabyte < 1) {
            // Building the BigDecimal from Double.toString starts the rounding from the short
            // decimal text, so 1.5 rounds half up to "1.50" with no binary tail.
            BigDecimal result1 = new BigDecimal(Double.toString(kilobyte));
            String size = result1.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
            return size;
        }
        if (gigabyte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megabyte));
            String size = result2.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
            return size;
        }
        if (terabyte < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigabyte));
            String size = result3.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
            return size;
        }
        BigDecimal result4 = new BigDecimal(terabyte);
        String size = result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
        return size;
    }
}
