// Stand-in for MyExcel's AbstractReadConverter (com.github.liaochong:myexcel): turns a non-empty cell text into a field value.
package com.github.liaochong.myexcel.core.converter.reader;

import com.github.liaochong.myexcel.core.converter.ConvertContext;

import java.lang.reflect.Field;

public abstract class AbstractReadConverter<R> {

    public R convert(String value, Field field, ConvertContext convertContext) {
        return doConvert(value, field, convertContext);
    }

    protected abstract R doConvert(String value, Field field, ConvertContext convertContext);
}
