/*
 * Treats a null collection the same as an empty one, so callers need only one check.
 */
package com.galmevex.ozo.util;

import java.util.Collection;

/**
 * 集合相关的工具类
 */
public class CollectionUtils {
    /**
     * 判断一个集合是否为空或是没有内容
     */
    public static boolean isNullOrEmpty(Collection coll) {
        return (coll == null) || coll.isEmpty();
    }
}
