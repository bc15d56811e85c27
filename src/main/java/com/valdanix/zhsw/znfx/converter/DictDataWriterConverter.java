/*
 * Excel write converter that outputs a DictDataDTO field as the string from its value.
 */
package com.valdanix.zhsw.znfx.converter;

import com.github.liaochong.myexcel.core.container.Pair;
import com.github.liaochong.myexcel.core.converter.ConvertContext;
import com.github.liaochong.myexcel.core.converter.WriteConverter;
import com.valdanix.zhsw.znfx.dto.DictDataDTO;

import java.lang.reflect.Field;

public class DictDataWriterConverter implements WriteConverter {

    @Override
    public Pair<Class, Object> convert(Field field, Class<?> fieldType, Object fieldVal, ConvertContext convertContext) {
        // A null fieldVal throws NullPointerException at getValue, so the field must be filled
        // before export.
        DictDataDTO dictData = (DictDataDTO) fieldVal;
        return Pair.of(String.class, dictData.getValue());
    }

    @Override
    public boolean support(Field field, Class<?> fieldType, Object fieldVal, ConvertContext convertContext) {
        // Exact class match, so subclasses of DictDataDTO are not handled here.
        return fieldType == DictDataDTO.class;
    }
}
