/*
 * Write converter that outputs any field declared as GeometryDTO as a String cell holding the
 * DTO's lngLats text. This mirrors GeometryReadConverter, so the written text can be read back
 * into a GeometryDTO.
 */
package com.valdanix.zhsw.gsfw.converter;

import com.github.liaochong.myexcel.core.container.Pair;
import com.github.liaochong.myexcel.core.converter.ConvertContext;
import com.github.liaochong.myexcel.core.converter.WriteConverter;
import com.valdanix.cloud.vfs.lite.base.dto.GeometryDTO;

import java.lang.reflect.Field;

public class GeometryWriteConverter implements WriteConverter {

    @Override
    public Pair<Class, Object> convert(Field field, Class<?> fieldType, Object fieldVal, ConvertContext convertContext) {
        // This relies on support having matched, and fieldVal must be non-null because getLngLats
        // is called on it.
        GeometryDTO geometryDTO = (GeometryDTO) fieldVal;
        return Pair.of(String.class, geometryDTO.getLngLats());
    }

    /**
     * 是否支持
     * @return TRUE/FALSE
     */
    @Override
    public boolean support(Field field, Class<?> fieldType, Object fieldVal, ConvertContext convertContext) {
        // Exact class match: only fields declared as GeometryDTO itself use this converter.
        return fieldType == GeometryDTO.class;
    }
}
