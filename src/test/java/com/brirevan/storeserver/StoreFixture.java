/*
 * start must run before the app's network code is used, because it ends by forcing BaseUrlManager
 * to set its URLs again from the file it has just written.
 */
package com.brirevan.storeserver;

import android.content.Context;
import android.os.SystemProperties;

import com.brirevan.httplib.bean.AppDomain;
import com.brirevan.httplib.bean.DomainInfo;
import com.brirevan.httplib.bean.ImDomain;
import com.brirevan.httplib.net.BaseUrlManager;
import com.brirevan.utils.encode.JSONUtil;
import com.brirevan.utils.storage.FolderManager;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * Starts the store stand-in and points the app at it through its own settings: a bound watch
 * with an id, model, region and system version, and the domain config file that BaseUrlManager
 * reads naming the stand-in's loopback address.
 */
public class StoreFixture {

    public static final String WATCH_ID = "watch-1";

    public static StoreServer start(Context context) throws IOException {
        StoreServer server = StoreServer.startDefault();
        SystemProperties.set("persist.sys.bindstatus", "true");
        SystemProperties.set("persist.sys.account.watchid", WATCH_ID);
        SystemProperties.set("ro.product.innermodel", "I20");
        SystemProperties.set("ro.product.region", "CN");
        SystemProperties.set("ro.product.current.softversion", "2.57.00");
        SystemProperties.set("persist.sys.bt.warn", "450"); // battery warning at 45.0 C
        AppDomain appDomain = new AppDomain();
        // The server's host serves as both the store and the watch domain, so both kinds of
        // request reach the one local server.
        appDomain.setStoreDomain(server.getHost());
        appDomain.setWatchDomain(server.getHost());
        ImDomain imDomain = new ImDomain();
        imDomain.setImJoinDomain("127.0.0.1:1");
        imDomain.setImBackupDomain("[]");
        DomainInfo domainInfo = new DomainInfo();
        domainInfo.setDomainId("1");
        domainInfo.setAppDomain(appDomain);
        domainInfo.setImDomain(imDomain);
        // The file is written before forceTryInitUrls, so the forced setup finds this config.
        try (Writer writer = new FileWriter(FolderManager.getInstance().getConfigFilePathForNormalApp())) {
            writer.write(JSONUtil.toJSON(domainInfo));
        }
        // The scheme is set before the URLs are built from the hosts above.
        BaseUrlManager.PROTOCOL_TYPE = "http://";
        BaseUrlManager.forceTryInitUrls(context);
        return server;
    }
}
