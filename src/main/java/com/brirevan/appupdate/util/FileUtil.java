/*
 * Builds the paths of the files an app update works with, each a package name plus a suffix inside
 * a folder resolved through FolderManager, and runs the file steps on them: hashing, unzipping,
 * backup copies and binary patching. A patch update runs combineApp, which patches the installed
 * base.apk found under /data/app with the downloaded .patch file, writes the result to the combine
 * folder, renames it onto the downloaded APK path and then deletes the patch. Backups copy that
 * same installed base.apk into the backup folder, where deleteBackupsApp later removes everything
 * except configure.xml. All methods are static and share no state beyond these constant folder
 * names.
 */
package com.brirevan.appupdate.util;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.appupdate.data.Constants;
import com.brirevan.log.LogUtil;
import com.brirevan.utils.storage.FileUtils;
import com.brirevan.utils.storage.FolderManager;
import com.ywl5320.bspatchywl5320.BsPatchYwl5320Util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 包含内容：获取APK文件路径 获取Zip包路径 获取补丁包路径 获取合成好的APK路径 合成应用 备份应用
 * 清除备份文件夹中除配置文件外的文件
 */
public class FileUtil {
    private static final String TAG = Constants.TAG + "FileUtil";

    /**
     * Folder for icons, each saved as the package name plus ICON_NAME.
     */
    private static final String WEB_APP_ICON = "downloadWebAppIcon";
    /**
     * APK文件文件夹名称
     */
    private static final String APK_FOLDER_NAME = "downloadApk";
    /**
     * 下载Zip文件文件夹名称，同时也是Zip包解压缩地址
     */
    private static final String ZIP_FOLDER_NAME = "downloadZip";
    /**
     * 备份文件夹名称
     */
    private static final String BACKUPS_FOLDER_NAME = "backupsApp";
    /**
     * 合成文件文件夹名称
     */
    private static final String COMBINE_APK_FOLDER_NAME = "combineApk";

    public static final String APK_SUFFIX = ".apk";
    /**
     * Patch files sit in the APK folder beside the APK, so com.example.app.apk and
     * com.example.app.patch differ only by this suffix.
     */
    public static final String PATCH_SUFFIX = ".patch";
    /**
     * One fixed name, not one per package, so the zip folder holds a single system zip.
     */
    public static final String ZIP_NAME = "system_app.zip";
    public static final String CONFIG_FILE_NAME = "configure.xml";
    /**
     * Used as a suffix rather than a whole name: icons are saved as the package name plus .png.
     */
    public static final String ICON_NAME = ".png";

    //图标地址
    public static String getWebAppIconPath(){
        // Each folder getter appends a separator so callers can concatenate a file name directly
        // onto the result.
        return FolderManager.getInstance().getFolderPath(WEB_APP_ICON) + File.separator;
    }

    public static String getWebAppIconPath(String packageName){
        // For com.example.app this gives the icon folder path followed by com.example.app.png.
        return getWebAppIconPath() + packageName + ICON_NAME;
    }

    /**
     * 删除网页应用图标
     *
     * @param packageName
     */
    public static void deleteWebAppIcon(String packageName) {
        File file = new File(getWebAppIconPath(packageName));
        // A missing file is a no-op, and the result of delete is not checked.
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 获取APK文件夹路径
     *
     * @return
     */
    public static String getApkFolderPath() {
        return FolderManager.getInstance().getFolderPath(APK_FOLDER_NAME) + File.separator;
    }

    /**
     * 获取Zip文件夹路径
     *
     * @return
     */
    public static String getZipFolderPath() {
        return FolderManager.getInstance().getFolderPath(ZIP_FOLDER_NAME) + File.separator;
    }

    /**
     * 获取备份文件夹路径
     *
     * @return
     */
    public static String getBackupsFolderPath() {
        return FolderManager.getInstance().getFolderPath(BACKUPS_FOLDER_NAME) + File.separator;
    }

    /**
     * 获取合成文件夹路径
     *
     * @return
     */
    private static String getCombineApkFolderPath() {
        return FolderManager.getInstance().getFolderPath(COMBINE_APK_FOLDER_NAME) + File.separator;

    }

    /**
     * 获取APK文件路径
     *
     * @param packageName
     * @return
     */
    public static String getApkFilePath(String packageName) {
        return getApkFolderPath() + packageName + APK_SUFFIX;
    }

    /**
     * 获取Zip文件路径
     *
     * @return
     */
    public static String getZipFilePath() {
        return getZipFolderPath() + ZIP_NAME;
    }

    /**
     * 获取Zip包解压所得APK文件路径
     *
     * @param packageName
     * @return
     */
    public static String getZipOutputForApk(String packageName) {
        // The zip is extracted into its own folder, so an entry named com.example.app.apk at the
        // zip's root lands at exactly this path.
        return getZipFolderPath() + packageName + APK_SUFFIX;
    }

    /**
     * 获取备份文件路径
     *
     * @param packageName
     * @return
     */
    public static String getBackupsApkPath(String packageName) {
        return getBackupsFolderPath() + packageName + APK_SUFFIX;
    }

    /**
     * 判断备份文件是否存在
     *
     * @param packageName
     * @return true：存在；false：不存在
     */
    public static boolean getBackupsApkFileExist(String packageName) {
        File file = new File(getBackupsApkPath(packageName));
        return file.exists();
    }

    /**
     * 获取补丁包文件路径
     *
     * @param packageName
     * @return
     */
    public static String getPatchFilePath(String packageName) {
        return getApkFolderPath() + packageName + PATCH_SUFFIX;
    }

    /**
     * 获取合成好apk文件路径
     *
     * @param packageName
     * @return
     */
    public static String getCombineFilePath(String packageName) {
        // Kept in a separate folder so a failed patch result can be deleted without touching the
        // APK at getApkFilePath.
        return getCombineApkFolderPath() + packageName + APK_SUFFIX;
    }

    /**
     * 判断Apk文件是否存在
     *
     * @param packageName
     * @return true：存在；false：不存在
     */
    public static boolean getApkFileExist(String packageName) {
        File file = new File(getApkFilePath(packageName));
        return file.exists();
    }

    /**
     * 删除合成好的APK文件
     *
     * @param packageName
     */
    public static void deleteCombineApkFile(String packageName) {
        File file = new File(getCombineFilePath(packageName));
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 删除APK文件
     *
     * @param packageName
     */
    public static void deleteApkFile(String packageName) {
        File file = new File(getApkFilePath(packageName));
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 删除补丁包文件
     *
     * @param packageName
     */
    public static void deletePatchFile(String packageName) {
        File file = new File(getPatchFilePath(packageName));
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 清除备份APP文件夹中除配置文件外的文件
     */
    public static void deleteBackupsApp() {
        File folderFile = new File(getBackupsFolderPath());
        if (folderFile.exists()) {
            File[] files = folderFile.listFiles();
            // listFiles returns null when the path is not a directory or cannot be read; nothing
            // is deleted then.
            if (files == null) {
                return;
            }
            for (int i = 0; i < files.length; i++) {
                // Only configure.xml survives; a subfolder is removed only if empty, since
                // File.delete does not recurse.
                if (!CONFIG_FILE_NAME.equals(files[i].getName())) {
                    files[i].delete();
                }
            }
        }

    }

    /**
     * 删除Zip文件夹
     */
    public static void deleteZipFolder() {
        // Removes the whole folder, both the downloaded zip and everything extracted from it.
        FileUtils.deleteDir(getZipFolderPath());
    }

    /**
     * 删除下载的补丁包，合成好的apk，APK文件
     *
     * @param packageName
     */
    public static void deleteDownloadFile(String packageName) {
        // Each delete is a no-op for a missing file, so this can be called whatever stage the
        // download reached.
        deleteApkFile(packageName);
        deletePatchFile(packageName);
        deleteCombineApkFile(packageName);
    }

    /**
     * 得到补丁包文件的MD5
     *
     * @param packageName
     * @return
     */
    public static String getPatchFileMd5(String packageName) {
        // Returns "0" rather than a digest when the file is missing or unreadable.
        return getFileMd5(getPatchFilePath(packageName));
    }

    /**
     * 得到APK文件的MD5
     *
     * @param packageName
     * @return
     */
    public static String getApkFileMd5(String packageName) {
        return getFileMd5(getApkFilePath(packageName));
    }

    /**
     * 得到Zip文件的MD5
     *
     * @return
     */
    public static String getZipFileMd5() {
        return getFileMd5(getZipFilePath());
    }

    /**
     * 解压缩Zip文件
     *
     * @return true:成功；false:失败
     */
    public static boolean deCompressSystemZip() {
        // Extracts into the same folder that holds the zip, so deleteZipFolder clears both.
        return deCompress(getZipFolderPath(), getZipFilePath());
    }

    /**
     * 将合成好的APK移动到APK文件夹
     *
     * @return
     */
    public static boolean moveCombineApkFile(String packageName) {
        // Returns false when the combined file is missing or the rename fails.
        return moveFile(getCombineFilePath(packageName), getApkFilePath(packageName));
    }

    /**
     * 移动文件
     *
     * @param oldFilePath
     * @param newFilePath
     */
    private static boolean moveFile(String oldFilePath, String newFilePath) {

        File oldFile = new File(oldFilePath);
        File newFile = new File(newFilePath);
        if (oldFile.exists()) {
            // The result of renameTo is returned as is; there is no copy fallback, so a failed
            // rename leaves the file at its old path.
            return oldFile.renameTo(newFile);
        } else {
            LogUtil.e(TAG, "Move File Error , Old File Not Exist!");
        }

        return false;
    }

    /**
     * 获取备份应用源路径
     *
     * @param packageName
     * @return
     */
    public static String getBackupsSourceAppPath(String packageName) {
        // An empty string means no installed copy was found; callers test for it with
        // TextUtils.isEmpty.
        String filePath = "";
        File file = new File("/data/app/");
        // Null when /data/app cannot be listed, which also yields the empty path.
        File[] files = file.listFiles();
        if (files == null) {
            return filePath;
        }

        for (int i = 0; i < files.length; i++) {
            // An app's folder is its package name followed by "-" and a suffix, so a package whose
            // name only begins with this one does not match.
            if (files[i].getName().startsWith(packageName + "-")) {
                // The first match is taken; for a folder named com.example.app-1 the result is
                // /data/app/com.example.app-1/base.apk.
                filePath = "/data/app/" + files[i].getName() + "/base.apk";
                break;
            }
        }
        return filePath;
    }

    /**
     * 获取应用版本号
     *
     * @param context
     * @param packageName
     * @return
     */
    public static int getBackupsSourceAppVersion(Context context, String packageName) {
        String oldFile = getBackupsSourceAppPath(packageName);
        if(oldFile == null || TextUtils.isEmpty(oldFile)){
            LogUtil.d(TAG, "Old File Path Is Empty! ");
            // -1 marks "not installed"; otherwise the version code is read from the installed APK
            // file by AppUtil.
            return -1;
        }
        return AppUtil.getApkFileVersionCode(context, oldFile);
    }

    /**
     * 备份应用
     *
     * @param packageName
     */
    public static void backupsApp(String packageName) {
        LogUtil.d(TAG, "Backups App = " + packageName);
        String oldFile = getBackupsSourceAppPath(packageName);
        String newFile = getBackupsApkPath(packageName);
        // When the app is not installed nothing is copied and no backup file is created.
        if(oldFile == null || TextUtils.isEmpty(oldFile)){
            LogUtil.d(TAG, "Old File Path Is Empty! ");
            return ;
        }
        copyFile(oldFile, newFile);
    }

    /**
     * 拷贝文件
     *
     * @param oldFile
     * @param newFile
     */
    public static void copyFile(String oldFile, String newFile) {
        InputStream input = null;
        FileOutputStream output = null;
        try {
            File sourceFile = new File(oldFile);
            // 文件存在时
            if (sourceFile.exists()) {
                input = new FileInputStream(oldFile);
                // FileOutputStream truncates any existing backup, so the new copy replaces it.
                output = new FileOutputStream(newFile);
                byte[] buffer = new byte[4096];
                int len = 1;
                // read returns -1 at end of file, and only len bytes are written because the last
                // read can fill less than the buffer.
                while ((len = input.read(buffer)) != -1) {
                    output.write(buffer, 0, len);
                }
                LogUtil.d(TAG, "Copy " + oldFile + " To " + newFile + " Success!");
            } else {
                // A missing source is only logged; newFile is not created.
                LogUtil.d(TAG, oldFile + "Old File Not Exist!");
            }
        } catch (Exception e) {
            // Errors are only logged and the method returns normally; a copy begun at newFile is
            // deleted, so no partial backup is left there.
            LogUtil.e(TAG, "Copy File Error = " + e.toString());
            e.printStackTrace();
            // A non-null output means newFile was already opened and may hold part of the data.
            if (output != null) {
                new File(newFile).delete();
            }
        } finally {
            // Flushed and closed in finally so the file is closed on success and on error alike.
            if (output != null) {
                try {
                    output.flush();
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 调用Bspatch合成应用补丁
     *
     * @param packageName
     * @return true：成功；false：失败
     */
    public static boolean combineApp(String packageName) {
        boolean flag = false;
        // The old file is the currently installed APK, not the backup copy. When the app is not
        // installed this path is empty, new File("").exists() is false, and the method returns
        // before the patch is touched.
        String oldFile = getBackupsSourceAppPath(packageName);
        String newFile = getCombineFilePath(packageName);
        String patchFile = getPatchFilePath(packageName);
        //判断源文件是否存在
        File file = new File(oldFile);
        if (!file.exists()) {
            LogUtil.e(TAG, "Combine " + packageName + " Error , Apk File Not Exist!");
            // Returning here skips deletePatchFile, so the patch stays for a later attempt.
            return false;
        }
        try {

            int patch = BsPatchYwl5320Util.getInstance().bsPatch(oldFile, newFile, patchFile);
            // Only a return code of 0 counts as success; any other code, or an exception, leaves
            // flag false.
            if (patch == 0) {
                flag = true;
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "Patch Exception = " + e.toString());
        }
        if (flag) {
            // The move's result is ignored, so true is returned even if the rename fails.
            moveCombineApkFile(packageName);
            LogUtil.d(TAG, "Combine " + packageName + " Success !");
        } else {
            LogUtil.d(TAG, "Combine " + packageName + " Fail !");
            //删除合成文件
            deleteCombineApkFile(packageName);
        }
        // 删除补丁文件
        deletePatchFile(packageName);
        // By here the patch file has been deleted on both outcomes, so after a failed combine the
        // patch must be fetched again.
        return flag;
    }

    /**
     * 计算文件的MD5
     *
     * @param file
     * @return
     */
    private static String getFileMd5(String file) {
        // "0" is returned on any failure, such as a missing file, and can never equal a real
        // 32-character digest.
        String backValue = "0";
        MessageDigest MD5 = null;
        FileInputStream inputStream = null;
        StringBuilder sb = new StringBuilder();
        try {
            MD5 = MessageDigest.getInstance("MD5");
            inputStream = new FileInputStream(file);
            // Reads in 1 MB chunks so a large APK is never held in memory whole.
            byte[] buffer = new byte[1024 * 1024]; // 循环校验，防止OOM
            int len = 0;
            while ((len = inputStream.read(buffer)) != -1) {
                MD5.update(buffer, 0, len);
            }
            byte[] temp = MD5.digest();
            for (int i = 0; i < temp.length; i++) {
                // & 0xFF turns the signed byte into 0 to 255; byte -1 gives "ff" and byte 10 gives
                // "a", padded below to "0a", so the 16 digest bytes always become 32 lowercase hex
                // characters.
                String str = Integer.toHexString(temp[i] & 0xFF);
                if (str.length() == 1) {
                    sb.append("0");
                }
                sb.append(str);
            }
            backValue = sb.toString();
        } catch (Exception e) {
            LogUtil.e(TAG, "Compute MD5 Error = " + e.toString());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (MD5 != null) {
                try {
                    MD5.clone();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }
        }
        return backValue;
    }

    /**
     * 将Zip包文件解压到指定目录下
     *
     * @param folder   解压目标目录地址
     * @param filePath Zip包文件路径
     * @return true:成功；false:失败
     */
    public static boolean deCompress(String folder, String filePath) {
        LogUtil.d(TAG, "File Path = " + filePath);
        LogUtil.d(TAG, "Folder Path = " + folder);
        ZipInputStream zInPut = null;
        BufferedInputStream bInPut = null;
        FileOutputStream fileOutPut = null;
        BufferedOutputStream bufferedOutput = null;
        try {
            zInPut = new ZipInputStream(new FileInputStream(filePath));
            bInPut = new BufferedInputStream(zInPut);
            // The separator is appended so a sibling folder sharing the prefix, such as
            // downloadZip2, is not accepted as inside the target.
            String folderCanonicalPath = new File(folder).getCanonicalPath() + File.separator;
            ZipEntry entry = null;
            while ((entry = zInPut.getNextEntry()) != null) {
                // Entry names are relative paths, resolved here against the target folder before
                // the containment check.
                File zipFile = new File(folder, entry.getName());

                LogUtil.d(TAG, "Zip Out Put File = " + zipFile);

                // 跳过解压后会落在目标目录之外的条目
                if (!zipFile.getCanonicalPath().startsWith(folderCanonicalPath)) {
                    LogUtil.e(TAG, "Zip Entry Outside Folder = " + entry.getName());
                    continue;
                }
                if (entry.isDirectory()) {
                    // A file entry whose parent folder was not made by an earlier directory entry
                    // makes createNewFile throw, and the whole extraction then returns false.
                    zipFile.mkdirs();
                    continue;
                }

                if (!zipFile.exists()) {
                    zipFile.createNewFile();
                }
                // Opening the stream truncates any file already at this path, so re-extraction
                // overwrites.
                fileOutPut = new FileOutputStream(zipFile);
                bufferedOutput = new BufferedOutputStream(fileOutPut);
                int value = 0;
                // bInPut wraps zInPut, whose read returns -1 at the end of the current entry, so
                // this loop copies exactly one entry.
                while ((value = bInPut.read()) != -1) {
                    bufferedOutput.write(value);
                }
                bufferedOutput.flush();
                fileOutPut.flush();
                // Each entry's output is closed before the next entry; only the zip input stays
                // open across the loop.
                bufferedOutput.close();
                fileOutPut.close();
            }
            // True even when entries were skipped for lying outside the folder.
            return true;
        } catch (Exception e) {
            LogUtil.e(TAG, "DeCompress Zip Exception = " + e);
            e.printStackTrace();
            // Files already extracted before the failure are left in place.
            return false;
        } finally {
            if (zInPut != null) {
                try {
                    zInPut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bInPut != null) {
                try {
                    bInPut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fileOutPut != null) {
                try {
                    fileOutPut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bufferedOutput != null) {
                try {
                    bufferedOutput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
