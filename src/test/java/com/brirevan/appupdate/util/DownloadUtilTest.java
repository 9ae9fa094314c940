/*
 * Checks how DownloadUtil.getThirdAppCurrentUrl picks a URL from a LocalAppInfo: the download mode
 * chooses which stored list is read, and the retry count indexes into it, giving null once the
 * index passes the end.
 */
package com.brirevan.appupdate.util;

import com.brirevan.appupdate.data.bean.LocalAppInfo;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class DownloadUtilTest {

    @Test
    public void eachRetryTakesTheNextUrlOfTheStoredList() {
        LocalAppInfo app = new LocalAppInfo();
        app.setDownloadMode(1);
        app.setFullUrl(Arrays.asList("http://a/x.apk", "http://b/x.apk").toString());
        assertEquals("http://a/x.apk", DownloadUtil.getThirdAppCurrentUrl(app));
        app.setRetryCount(1);
        assertEquals("http://b/x.apk", DownloadUtil.getThirdAppCurrentUrl(app));
        app.setRetryCount(2);
        assertNull(DownloadUtil.getThirdAppCurrentUrl(app));

        // A patch download reads the diff list; an empty list holds no URL.
        app.setDownloadMode(2);
        app.setRetryCount(0);
        app.setDiffUrl(Collections.emptyList().toString());
        assertNull(DownloadUtil.getThirdAppCurrentUrl(app));
    }
}
