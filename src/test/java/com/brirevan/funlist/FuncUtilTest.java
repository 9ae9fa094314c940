/*
 * Checks that FuncUtil's feature switches follow a lookup by the watch's model and region
 * properties. A list for the model and region wins, the model's list serves a region without one
 * of its own, and an unknown model supports nothing.
 */
package com.brirevan.funlist;

import android.os.SystemProperties;

import com.brirevan.funlist.util.FuncUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FuncUtilTest {

    /**
     * Both properties are set before each group of checks, and each change shows at the next call,
     * so FuncUtil reads them on every call.
     */
    private static void watch(String model, String region) {
        SystemProperties.set("ro.product.innermodel", model);
        SystemProperties.set("ro.product.region", region);
    }

    @Test
    public void theListOfTheWatchsModelAndRegionDecides() {
        watch("I18", "CN");
        assertTrue(FuncUtil.supportClassify());
        assertTrue(FuncUtil.supportAuthorityManage());
        assertFalse(FuncUtil.supportNotInstallWebView());

        watch("I18", "HK"); // the region's own list, which has no store features
        assertFalse(FuncUtil.supportClassify());

        watch("I17", "SG"); // no list for the region: the model's list
        assertTrue(FuncUtil.supportAuthor());
        assertFalse(FuncUtil.supportAuthorityManage());

        watch("Z99", "CN"); // no list at all
        assertFalse(FuncUtil.supportClassify());
    }
}
