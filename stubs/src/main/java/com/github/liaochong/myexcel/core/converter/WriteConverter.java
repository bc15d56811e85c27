// Stand-in for MyExcel's WriteConverter (com.github.liaochong:myexcel): turns a field value into the (type, value) written to a cell.
package com.github.liaochong.myexcel.core.converter;

import com.github.liaochong.myexcel.core.container.Pair;

import java.lang.reflect.Field;

public interface WriteConverter {

    /**
     * @param field      the bean field, or null when the row is a Map
     * @param fieldType  the field's type, or the value's class when the row is a Map
     */
    Pair<Class, Object> convert(Field field, Class<?> fieldType, Object fieldVal, ConvertContext convertContext);

    boolean support(Field field, Class<?> fieldType, Object fieldVal, ConvertContext convertContext);
}
