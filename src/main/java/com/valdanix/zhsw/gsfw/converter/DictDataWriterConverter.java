/*
 * Write converter for the myexcel library that turns a DictDataDTO field into a plain text cell.
 * support accepts only fields declared exactly as DictDataDTO, and convert then emits that DTO's
 * value as a String.
 */
package com.valdanix.zhsw.gsfw.converter;

import com.github.liaochong.myexcel.core.container.Pair;
import com.github.liaochong.myexcel.core.converter.ConvertContext;
import com.github.liaochong.myexcel.core.converter.WriteConverter;
import com.valdanix.zhsw.third.dto.DictDataDTO;

import java.lang.reflect.Field;

public class DictDataWriterConverter implements WriteConverter {

    @Override
    public Pair<Class, Object> convert(Field field, Class<?> fieldType, Object fieldVal, ConvertContext convertContext) {
        // The cast is valid only because support has already matched the declared type; fieldVal
        // must be non-null, since getValue is called on it directly.
        DictDataDTO dictData = (DictDataDTO) fieldVal;
        return Pair.of(String.class, dictData.getValue());
    }

    /**
     * 是否支持
     * @return TRUE/FALSE
     */
    @Override
    public boolean support(Field field, Class<?> fieldType, Object fieldVal, ConvertContext convertContext) {
        // This is an exact class comparison, so fields declared as a subclass or supertype of
        // DictDataDTO are not matched.
        return fieldType == DictDataDTO.class;
    }
}
