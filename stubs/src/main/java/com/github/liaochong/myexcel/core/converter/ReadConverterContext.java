// Stand-in for MyExcel's ReadConverterContext (com.github.liaochong:myexcel): the registry of read converters, by field type, that SaxExcelReader consults.
package com.github.liaochong.myexcel.core.converter;

import com.github.liaochong.myexcel.core.converter.reader.AbstractReadConverter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ReadConverterContext {

    /**
     * Starts empty in this stub, unlike MyExcel, which registers built-in converters.
     */
    private static final Map<Class<?>, AbstractReadConverter<?>> CONVERTERS = new ConcurrentHashMap<>();

    /** Registers the converter for fields of that type, replacing one registered before. */
    public static void registering(Class<?> fieldType, AbstractReadConverter<?> converter) {
        CONVERTERS.put(fieldType, converter);
    }

    /** The converter registered for the field type, or null. */
    public static AbstractReadConverter<?> get(Class<?> fieldType) {
        return CONVERTERS.get(fieldType);
    }
}
