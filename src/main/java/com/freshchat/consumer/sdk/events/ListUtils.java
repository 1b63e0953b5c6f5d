/*
 * Null-tolerant collection checks: a null collection counts as size 0 and as empty.
 */
package com.freshchat.consumer.sdk.events;

import java.util.Collection;

public class ListUtils {

    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return size(collection) > 0;
    }
}
