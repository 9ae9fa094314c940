/*
 * Reads, writes and deletes one properties file at a fixed storage path; the three static methods
 * share only that path. Failures never throw: loading returns null and saving returns false, so
 * callers must check the result.
 */
package com.brirevan.dns.util;

import com.brirevan.dns.LogTag;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

/**
 * Description: <br> HttpDNS配置
 *
 */
public class Tools {
    private static final String PROP_PATH = "/mnt/sdcard/xtc/ibwatch/common/httpdnsinfo.properties";
    private static final String TAG = LogTag.tag("Tools");
    /**
     * Any exception, including a missing file, gives null rather than an empty Properties.
     */
    public static Properties loadConfig() {
        Properties props = new Properties();

        try {
            File file = new File(PROP_PATH);
            FileInputStream fis = new FileInputStream(file);
            props.load(fis);
            fis.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            props = null;
        }

        return props;
    }

    /**
     * Creates the file if it is absent; store rewrites the whole file, so pass every property.
     */
    public static boolean saveConfig(Properties props) {
        try {
            File file = new File(PROP_PATH);
            if (!file.exists()) {
                file.createNewFile();
            }

            FileOutputStream fos = new FileOutputStream(file);
            props.store(fos, "");
            fos.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns false both when the file is missing and when deletion fails.
     */
    public static boolean deleteConfig() {
        File file = new File(PROP_PATH);
        if (file.exists()) {
            return file.delete();
        }
        return false;
    }
}
