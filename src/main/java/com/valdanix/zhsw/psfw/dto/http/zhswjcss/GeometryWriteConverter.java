/*
 * Lets the myexcel export write a GeometryDTO field as plain text: support claims only fields
 * whose declared type is exactly GeometryDTO, and convert then replaces the value with its lng/lat
 * string, typed as a String cell.
 */
package com.valdanix.zhsw.psfw.dto.http.zhswjcss;

import com.github.liaochong.myexcel.core.container.Pair;
import com.github.liaochong.myexcel.core.converter.ConvertContext;
import com.github.liaochong.myexcel.core.converter.WriteConverter;
import com.valdanix.cloud.vfs.lite.base.dto.GeometryDTO;

import java.lang.reflect.Field;

/**
 * 导出时将 GeometryDTO 写为其经纬度字符串
 */
public class GeometryWriteConverter implements WriteConverter {
    @Override
    public Pair<Class, Object> convert(Field field, Class<?> type, Object val, ConvertContext convertContext) {
        GeometryDTO geometryDTO = (GeometryDTO) val;
        return Pair.of(String.class, geometryDTO.getLngLats());
    }

    @Override
    public boolean support(Field field, Class<?> type, Object val, ConvertContext convertContext) {
        // Exact class match, so subclasses of GeometryDTO are not claimed by this converter.
        return type == GeometryDTO.class;
    }
}
