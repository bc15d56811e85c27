/*
 * Static, null-tolerant emptiness checks for collections and maps, plus a test for whether two
 * collections share an element.
 */
package com.valdanix.zhsw.psfw.util;

import java.util.Collection;
import java.util.Map;

/**
 * 集合工具
 */
public class CollectionUtil {

    private CollectionUtil() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isNotEmpty(Map<?, ?> map) {
        return !isEmpty(map);
    }

    /**
     * 两个集合是否有相同的元素
     */
    public static boolean containsAny(Collection<?> c1, Collection<?> c2) {
        // A null or empty side cannot share an element, so false is returned without iterating.
        if (isEmpty(c1) || isEmpty(c2)) {
            return false;
        }
        for (Object o : c2) {
            // The cost depends on c1.contains: a HashSet makes the test linear in c2, while a List
            // costs c1.size() times c2.size().
            if (c1.contains(o)) {
                return true;
            }
        }
        return false;
    }
}
