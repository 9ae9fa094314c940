/*
 * Reads an XML application list into SystemApp objects, one per application element, taking each
 * package name and optional integer priority. The String and File entry points both open a stream
 * and hand it to the private stream parser, which walks pull-parser events, builds a list when the
 * root list element opens and appends each application when its end tag closes. The File form
 * turns a missing file or a null result into an empty list. The String form passes the parser's
 * result through unchanged.
 */
package com.brirevan.appupdate.util;

import android.util.Xml;

import com.brirevan.appupdate.data.Constants;
import com.brirevan.appupdate.data.bean.SystemApp;
import com.brirevan.log.LogUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * Description :Parser Xml Util
 * PackageName : com.brirevan.appupdate.util
 */
public class XmlParserUtil {

    private static final String TAG = Constants.TAG + "XmlParserUtil";

    /**
     * Converts the text to bytes with the platform default charset, then parses them as UTF-8; may
     * return null.
     */
    public static List<SystemApp> parserConfigure(String content) {
        return parserConfigure(new ByteArrayInputStream(content.getBytes()));
    }

    public static List<SystemApp> parserConfigure(File file) {
        List<SystemApp> appInfo = null;
        try {
            appInfo = parserConfigure(new FileInputStream(file));
        } catch (FileNotFoundException e) {
            LogUtil.e(TAG,"Parser Configure Error = "+e.toString());
            e.printStackTrace();
        }
        // Null comes back when the file is missing, when no applicationList element appears, or
        // when an error occurs before that element opens.
        return appInfo == null ? new ArrayList<SystemApp>() : appInfo;
    }

    /**
     * Returns the list built so far if parsing fails midway, since the catch below swallows every
     * exception.
     */
    private static List<SystemApp> parserConfigure(InputStream is) {
        List<SystemApp> appInfo = null;
        SystemApp systemApp = null;

        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(is, "utf-8");
            int type = parser.getEventType();
            while (type != XmlPullParser.END_DOCUMENT) {
                switch (type) {
                    case XmlPullParser.START_DOCUMENT:
                        LogUtil.d(TAG,"Start Read Parser Document!");
                        break;
                    case XmlPullParser.START_TAG:
                        String name = parser.getName();
                        if ("applicationList".equals(name)) {
                            // A second applicationList element would discard applications gathered
                            // before it.
                            appInfo = new ArrayList<>();
                        } else if ("application".equals(name)) {
                            // The first attribute is taken as the package name whatever it is
                            // called, so the package attribute must come first.
                            String packageName = parser.getAttributeValue(0);//begin from 0
                            systemApp = new SystemApp();
                            systemApp.setPackageName(packageName);
                        } else if ("priority".equals(name) && systemApp != null) {
                            // Non-numeric text throws NumberFormatException, which ends parsing
                            // through the catch below.
                            systemApp.setPriority(Integer.parseInt(parser.nextText()));
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        String endTag = parser.getName();
                        // For example, an application element with a priority child holding 3
                        // yields one SystemApp with that package name and priority 3.
                        if ("application".equals(endTag) && appInfo != null && systemApp != null) {
                            appInfo.add(systemApp);
                            systemApp = null;
                        }
                        break;
                }
                type = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(TAG,"Parser Configure Error = "+e);
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return appInfo;
    }
}
