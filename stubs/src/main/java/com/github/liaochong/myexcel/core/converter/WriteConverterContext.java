// Stand-in for MyExcel's WriteConverterContext (com.github.liaochong:myexcel): the registry of write converters the builders consult.
package com.github.liaochong.myexcel.core.converter;

import com.github.liaochong.myexcel.core.container.Pair;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class WriteConverterContext {

    private static final List<WriteConverter> CONVERTERS = new CopyOnWriteArrayList<>();

    private WriteConverterContext() {
    }

    /**
     * Registers converters; a converter of a class already registered replaces the old one, so
     * registering on every export does not grow the list.
     */
    public static synchronized void registering(WriteConverter... writeConverters) {
        for (WriteConverter converter : writeConverters) {
            CONVERTERS.removeIf(c -> c.getClass() == converter.getClass());
            CONVERTERS.add(converter);
        }
    }

    /**
     * The (type, value) of the first registered converter that supports the value, or null when
     * none does.
     */
    public static Pair<Class, Object> convert(Field field, Class<?> fieldType, Object fieldVal, ConvertContext convertContext) {
        for (WriteConverter converter : CONVERTERS) {
            if (converter.support(field, fieldType, fieldVal, convertContext)) {
                return converter.convert(field, fieldType, fieldVal, convertContext);
            }
        }
        return null;
    }
}
