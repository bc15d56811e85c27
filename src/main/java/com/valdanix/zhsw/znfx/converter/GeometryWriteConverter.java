/*
 * Excel write converter writing a GeometryDTO field as its lngLats string, the reverse of
 * GeometryReadConverter.
 */
package com.valdanix.zhsw.znfx.converter;

import com.github.liaochong.myexcel.core.container.Pair;
import com.github.liaochong.myexcel.core.converter.ConvertContext;
import com.github.liaochong.myexcel.core.converter.WriteConverter;
import com.valdanix.cloud.vfs.lite.base.dto.GeometryDTO;

import java.lang.reflect.Field;

public class GeometryWriteConverter implements WriteConverter {

    @Override
    public Pair<Class, Object> convert(Field field, Class<?> fieldType, Object fieldVal, ConvertContext convertContext) {
        // fieldVal must be non-null; a null value throws NullPointerException at getLngLats.
        GeometryDTO geometryDTO = (GeometryDTO) fieldVal;
        return Pair.of(String.class, geometryDTO.getLngLats());
    }

    @Override
    public boolean support(Field field, Class<?> fieldType, Object fieldVal, ConvertContext convertContext) {
        // Exact type match: only fields declared as GeometryDTO, not subclasses, use this
        // converter.
        return fieldType == GeometryDTO.class;
    }
}
