/*
 * Measures and empties the app's cache folders. getTotalCacheSize sums the bytes under the
 * internal cache directory and, when external storage is mounted, the external cache directory,
 * then turns the total into text with formatSize; clearAllCache deletes the same two trees through
 * deleteDir. deleteRecursively works on any path given as a string and can keep the top directory.
 */
package com.sylatia.canzhaopin.ui.manager;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.math.BigDecimal;

/**
 * 本应用数据清除管理器
 */
public class DataCleanManager {

    //获取  缓存/data/data/com.***.***/cache
    //获取  缓存/mnt/sdcard/android/data/com.***.***/cache
    /**
     * 获取本应用缓存总大小
     * @param context
     */
    public static String getTotalCacheSize(Context context)throws  Exception {
        long cacheSize = getFolderSize(context.getCacheDir());
        // When external storage is not MEDIA_MOUNTED, only the internal cache is counted, and
        // clearAllCache likewise skips the external tree.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        return formatSize(cacheSize);
    }

    public static void clearAllCache(Context context) {
        // deleteDir removes the cache directory itself as well as its contents; its false result
        // on a failed delete is ignored here.
        deleteDir(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteDir(context.getExternalCacheDir());
        }
    }


    /**
     * 删除方法 递归删除文件夹及其中的文件，如果传入的是文件，直接删除
     * @param dir
     * @return
     */
    private static boolean deleteDir(File dir) {
        // Children go first because File.delete fails on a non-empty directory; the first child
        // that fails stops the walk and false is passed up, leaving later children in place.
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        // A plain file skips the loop and is deleted directly; a null dir returns false.
        return dir != null && dir.delete();
    }


    // 获取文件
    //Context.getExternalFilesDir() --> SDCard/Android/data/你的应用的包名/files/ 目录
    //Context.getExternalCacheDir() --> SDCard/Android/data/你的应用包名/cache/目录
    /**
     * 获取文件夹大小
     * @param file File实例
     * @return long 单位为字节
     * @throws Exception
     */
    public static long getFolderSize(File file) throws Exception {
        long size = 0;
        // Any exception thrown during the walk is printed and the bytes summed so far are returned
        // instead of being rethrown.
        try {
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                // 如果下面还有文件
                if (fileList[i].isDirectory()) {
                    // Only file lengths add bytes; directories add just what recursion finds
                    // inside them.
                    size = size + getFolderSize(fileList[i]);
                } else {
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }
    /**
     * 格式化单位
     * @param size
     * @return
     */
    public static String formatSize(double size) {
        // Each step divides by 1024 and stops at the first unit whose value is at least 1: 500
        // bytes gives "0 KB", 1536 gives "1.50 KB", 5242880 gives "5.00 MB".
        double kiloByte = size / 1024;

        if (kiloByte < 1) {

            return "0 KB";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // Going through Double.toString builds the decimal from the double's printed form
            // before HALF_UP rounding to two places.
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));

            return result1.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + " KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + " MB";
        }
        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + " GB";
        }
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                + " TB";
    }

    /**
     * 删除包括子文件夹下的文件
     * @param filePath 要删除的目录路径
     * @param deleteThisPath 是否删除本dir
     */
    public static void deleteRecursively(String filePath, boolean deleteThisPath) {
        // Null or empty paths are ignored. Contents are always removed with deleteThisPath true;
        // the top path is deleted only when deleteThisPath is set and, for a directory, only once
        // it has no entries left.
        if (!TextUtils.isEmpty(filePath)) {
            try {
                File file = new File(filePath);
                if (file.isDirectory()) {// 如果是文件夹
                    File files[] = file.listFiles();//get nested files and folders
                    for (int i = 0; i < files.length; i++) {
                        deleteRecursively(files[i].getAbsolutePath(), true);
                    }
                }
                if (deleteThisPath) {
                    if (!file.isDirectory()) {// 如果是文件，进行删除。
                        file.delete();
                    } else {// 目录
                        if (file.listFiles().length == 0) {// 目录为空时,进行删除。
                            file.delete();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
