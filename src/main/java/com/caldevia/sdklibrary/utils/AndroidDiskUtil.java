/*
 * Reports storage sizes in megabytes, computed from StatFs block counts multiplied by block size.
 * The external storage figures return -1 when that storage is not mounted. The system partition
 * figures are read from the root directory without any state check.
 */
package com.caldevia.sdklibrary.utils;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class AndroidDiskUtil {

    public static long getSDCardAvailableSize() {
        String state = Environment.getExternalStorageState();
        File fileS = Environment.getExternalStorageDirectory();
        // StatFs is built before the mounted check, so it queries the directory path even when the
        // result will be -1.
        StatFs sf = new StatFs(fileS.getPath());
        // Stays -1 when the state is not MEDIA_MOUNTED.
        long availCounts, blockSize, availSize = -1;

        if (state.equals(Environment.MEDIA_MOUNTED)) {
            availCounts = sf.getAvailableBlocks();
            blockSize = sf.getBlockSize();
            // Binary megabytes, e.g. 262144 blocks × 4096 bytes = 1073741824 bytes, /1024/1024 =
            // 1024; the integer division drops any remainder.
            availSize = (availCounts * blockSize) / 1024 / 1024;
        }
        //availCounts：存储卡可用的block数量 ，blockSize：每个block的大小，
        // 所以availCounts*blockSize是SD卡可用的字节数！！
        return availSize;
    }


    private long getSDCardTotalSize() {
        // 获取SDCard状态
        String state = Environment.getExternalStorageState();
        // 获取sdcard的目录
        File fileS = Environment.getExternalStorageDirectory();
        StatFs sf = new StatFs(fileS.getPath());
        long totalCounts, blockSize, totalSize = -1;

        if (state.equals(Environment.MEDIA_MOUNTED))// 判断SD卡是否可用
        {
            // 获取block的数量
            totalCounts = sf.getBlockCount();
            // 或得block的大小
            blockSize = sf.getBlockSize();

            // Decimal megabytes, unlike the other methods: the same 1073741824 bytes give 1073
            // here.
            totalSize = (totalCounts * blockSize) / 1000 / 1000;//单位M
        }
        return totalSize;//单位M
    }


    public static long getSystemTotalSize() {
        File fileSS = Environment.getRootDirectory();
        StatFs sf2 = new StatFs(fileSS.getPath());
        long totalBlocks2, blockSize2, availableBlocks2, totalSize;
        blockSize2 = sf2.getBlockSize();//每个block的大小
        totalBlocks2 = sf2.getBlockCount();//block的数量
        availableBlocks2 = sf2.getAvailableBlocks();//可用的block数量

        // The multiplication is done in long, so large partitions do not overflow int.
        totalSize = (totalBlocks2 * blockSize2) / 1024 / 1024; //系统Rom  单位M

        return totalSize;
    }


    public static long getSystemAvailableSize() {
        StatFs sf2 = new StatFs(Environment.getRootDirectory().getPath());
        long blockSize2 = sf2.getBlockSize();//每个block的大小
        long availableBlocks2 = sf2.getAvailableBlocks();//可用的block数量
        // Same arithmetic as the total, using available blocks, e.g. 131072 × 4096 bytes gives
        // 512.
        return (blockSize2 * availableBlocks2) / 1024 / 1024;
    }
}
