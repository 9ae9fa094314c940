/*
 * Finds the function list for the running device by class name and answers whether it contains an
 * id. find tries the region-specific class before the class without a region. load creates an
 * instance through reflection and reads its funs field. Any ReflectiveOperationException, such as
 * a missing class, constructor or field, yields null, which has treats as unsupported.
 */
package com.brirevan.utils.system;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

/**
 * Answers whether this watch supports a function id. The lists live in com.brirevan.funlist, one
 * class per model and region, XtcFunList_g_m{model}_r{region}; a model without a list of its
 * region uses XtcFunList_g_m{model}_r, and a model without any list supports nothing.
 */
public class XtcFunListUtils {

    private static final String PREFIX = "com.brirevan.funlist.XtcFunList_g_m";

    public static boolean has(int id) {
        // Model and region are read, and the class is looked up again, on every call; nothing is
        // cached.
        FunList funList = find(WatchModelUtil.getWatchInnerModel(), WatchModelUtil.getRegion());
        return funList != null && funList.has(id);
    }

    static FunList find(String model, String region) {
        FunList funList = load(PREFIX + model + "_r" + region);
        // For model A and region B, this tries XtcFunList_g_mA_rB first and then
        // XtcFunList_g_mA_r.
        return funList != null ? funList : load(PREFIX + model + "_r");
    }

    private static FunList load(String className) {
        try {
            Class<?> clazz = Class.forName(className);
            Constructor<?> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            Field funs = clazz.getDeclaredField("funs");
            funs.setAccessible(true);
            // Reading the field from a fresh instance works whether funs is static or an instance
            // field.
            return (FunList) funs.get(constructor.newInstance());
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
