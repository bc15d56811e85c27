// Stand-in for the maker's framework static JSON helper over Jackson (the shared JsonMapper setup).
package com.valdanix.cloud.vfs.common.mapper;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.valdanix.cloud.vfs.common.exception.VortexException;

import java.util.Map;

public final class JsonMapperUtil {

    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .findAndRegisterModules();

    private JsonMapperUtil() {
    }

    public static String toJson(Object value) {
        try {
            return MAPPER.writeValueAsString(value);
        } catch (Exception e) {
            throw new VortexException(e);
        }
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return fromJson(json, MAPPER.getTypeFactory().constructType(type));
    }

    /** The JSON read as the given type (e.g. one made by contructMapType); null for null or empty JSON. */
    public static <T> T fromJson(String json, JavaType type) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return MAPPER.readValue(json, type);
        } catch (Exception e) {
            throw new VortexException(e);
        }
    }

    /** The type of a map of that class with those key and value types. */
    @SuppressWarnings("rawtypes")
    public static JavaType contructMapType(Class<? extends Map> mapClass, Class<?> keyClass, Class<?> valueClass) {
        return MAPPER.getTypeFactory().constructMapType(mapClass, keyClass, valueClass);
    }
}
