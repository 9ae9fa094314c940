/*
 * Decides whether free external storage can hold an app install, and opens a space-management
 * screen through an implicit intent. Free space is available blocks times block size, and the
 * required margin depends on the package name prefix and the build flavor.
 */
package com.brirevan.common;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.StatFs;

import com.brirevan.utils.system.Flavor;

import java.io.File;

/**
 * description: 检测存储空间
 */

public class SpaceUtils {
    private static final String SPACE_ACTION = "com.brirevan.space.jump";
    private static final int MIN_FREE_SPACE_QUALCOMM = 50 * 1024 * 1024;
    private static final int MIN_FREE_SPACE_SPRD = 28 * 1024 * 1024;

    /**
     * 检测安装APP空间是否足够
     * @param appName app包名
     * @param appSize app大小
     * @return true 存储空间 足够，false 空间不足
     */
    public static boolean storageSpaceEnough(String appName, long appSize) {
        // 系统级应用的自升级：剩余空间扣除2.5倍包大小后需大于50M
        if(appName.startsWith(CommonConstants.SYSTEM_APP)) {
            // Example: with 200 MB free and a 40 MB package, 200 - 100 = 100 MB, which is above
            // the 50 MB floor, so the result is true; appSize must be in bytes to match
            // getFreeSpace.
            return (getFreeSpace() - appSize * 2.5f) > MIN_FREE_SPACE_QUALCOMM;
        }
        // api25：剩余空间扣除2倍包大小后需大于50M
        if (BuildConfig.FLAVOR_api.equalsIgnoreCase(Flavor.Api._25)) {
            return (getFreeSpace() - appSize * 2.0f) > MIN_FREE_SPACE_QUALCOMM;
        }
        // In the remaining case only one package size is subtracted, and 28 MB must remain.
        return getFreeSpace() - appSize > MIN_FREE_SPACE_SPRD;
    }

    private static long getFreeSpace() {
        File path = Environment.getExternalStorageDirectory();
        StatFs checkFS = new StatFs(path.getPath());
        long totalBlocks = checkFS.getAvailableBlocksLong();
        long blockSize = checkFS.getBlockSizeLong();
        return totalBlocks * blockSize;
    }

    public static void startSpaceApp(Context context) {
        Intent intent = new Intent(SPACE_ACTION);
        context.startActivity(intent);
    }
}
