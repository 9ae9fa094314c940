package com.brirevan.database.ormlite;

import java.util.Collection;
import java.util.List;

/**
 * description:集合相关工具类
 */
public class CollectionUtil {
    /**
     * 列表中是否存在特定值
     *
     * @param targetName 特定值
     * @param nameList   列表
     * @return true：存在 false：不存在
     */
    public static boolean existValue(String targetName, List<String> nameList) {
        // A null list or null target returns false instead of throwing.
        if (nameList == null || targetName == null) {
            return false;
        }
        for (String perName : nameList) {
            // Calling equals on the target lets null entries in the list be skipped safely.
            if (targetName.equals(perName)) {
                return true;
            }
        }
        return false;
    }
    /**
     * 判断容器是否为空
     * @param c 容器
     * @return 是返回true, 否返回false
     */
    public static boolean isEmpty(Collection c) {
        // Null counts as empty.
        return c == null || c.size() == 0;
    }
}
