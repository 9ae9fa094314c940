/*
 * A set of function ids that only newInstance fills. Duplicate ids collapse into one entry, and
 * has answers membership.
 */
package com.brirevan.utils.system;

import java.util.HashSet;
import java.util.Set;

/**
 * The function ids one watch model supports.
 */
public class FunList {

    private final Set<Integer> ids = new HashSet<>();

    public static FunList newInstance(int... ids) {
        FunList funList = new FunList();
        for (int id : ids) {
            funList.ids.add(id);
        }
        return funList;
    }

    public boolean has(int id) {
        return ids.contains(id);
    }
}
