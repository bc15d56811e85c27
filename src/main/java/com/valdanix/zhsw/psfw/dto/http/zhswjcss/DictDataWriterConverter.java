/*
 * Exports dictionary-typed fields to Excel as plain text: support picks fields declared as
 * DictDataDTO, and convert writes each one's value as a String cell.
 */
package com.valdanix.zhsw.psfw.dto.http.zhswjcss;

import com.github.liaochong.myexcel.core.container.Pair;
import com.github.liaochong.myexcel.core.converter.ConvertContext;
import com.github.liaochong.myexcel.core.converter.WriteConverter;

import java.lang.reflect.Field;

public class DictDataWriterConverter implements WriteConverter {
    @Override
    public Pair<Class, Object> convert(Field field, Class<?> fieldType, Object fieldVal, ConvertContext convertContext) {
        // The cast relies on support having matched this field's declared type.
        DictDataDTO dictData = (DictDataDTO) fieldVal;
        return Pair.of(String.class, dictData.getValue());
    }

    @Override
    public boolean support(Field field, Class<?> fieldType, Object fieldVal, ConvertContext convertContext) {
        // Compares types with ==, so a subclass of DictDataDTO does not match.
        return fieldType == DictDataDTO.class;
    }

}
