/*
 * Reports the total and currently available bytes of the filesystem that holds the data directory,
 * each computed as block count times block size. It also tests a byte count against a fixed
 * minimum.
 */
package com.fenrorex.dicabook.utils;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class MemorySize {

    // 내부 저장소 전체 용량
    public static long getTotalInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();
        long totalBlocks = stat.getBlockCountLong();
        return (totalBlocks * blockSize);
    }

    // 내부 저장소 용량 구하기
    public static long getInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();
        long availableBlocks = stat.getAvailableBlocksLong();
        return (availableBlocks * blockSize);
    }


    /**
     * 사용자 메모리 체크
     *
     * @return 500MB이상?
     */
    public static Boolean isCheckMemory(long bytes) {
        Boolean isCheck = true;
        // 524288000 is 500 × 1024 × 1024; exactly that many bytes passes, and one byte fewer
        // returns false.
        if (bytes < 524288000) {
            // 메모리 500MB이상이어야 체크가 가능할 때
            isCheck = false;
        }
        return isCheck;
    }
}
