/*
 * fastjson writer that turns a LocalDateTime into a JSON string with second precision and no
 * fraction of a second, and writes JSON null for a null value.
 */
package com.valdanix.zhsw.psfw.serializer;

import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.ObjectSerializer;

import java.lang.reflect.Type;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * fastjson: LocalDateTime 写为 yyyy-MM-dd HH:mm:ss
 */
public class LocalDateTimeSerializer implements ObjectSerializer {

    /**
     * DateTimeFormatter is immutable, so one static instance serves every call.
     */
    private static final DateTimeFormatter FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    @Override
    public void write(JSONSerializer serializer, Object object, Object fieldName, Type fieldType, int features) {
        if (object == null) {
            serializer.writeNull();
            return;
        }
        // The cast expects registration for LocalDateTime only; any other type throws
        // ClassCastException.
        serializer.write(((LocalDateTime) object).format(FORMATTER));
    }
}
