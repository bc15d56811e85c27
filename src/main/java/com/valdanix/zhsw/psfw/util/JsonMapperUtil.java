/*
 * Converts between Java objects and JSON text through one shared Jackson ObjectMapper, and turns
 * Jackson's checked processing errors into IllegalArgumentException so callers need no try block.
 */
package com.valdanix.zhsw.psfw.util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * json工具
 */
public class JsonMapperUtil {

    /**
     * Unknown JSON properties are ignored instead of failing the read, so extra fields in the
     * input do not break deserialization.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private JsonMapperUtil() {
    }

    public static String toJson(Object object) {
        try {
            return MAPPER.writeValueAsString(object);
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        // Null, empty or whitespace-only input returns null instead of a parse error; for example,
        // "  " gives null.
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        try {
            return MAPPER.readValue(json, clazz);
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
