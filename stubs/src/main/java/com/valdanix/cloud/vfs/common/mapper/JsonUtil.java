// Stand-in for the maker's framework JSON helper: an object as JSON text.
package com.valdanix.cloud.vfs.common.mapper;

public final class JsonUtil {

    private JsonUtil() {
    }

    public static String object2json(Object value) {
        return JsonMapperUtil.toJson(value);
    }
}
