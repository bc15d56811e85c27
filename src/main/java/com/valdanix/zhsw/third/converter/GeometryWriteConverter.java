/*
 * myexcel write converter that exports a GeometryDTO field as its lngLats text. support matches
 * only fields declared exactly as GeometryDTO, and convert then writes that text as a String cell.
 */
package com.valdanix.zhsw.third.converter;

import com.github.liaochong.myexcel.core.container.Pair;
import com.github.liaochong.myexcel.core.converter.ConvertContext;
import com.github.liaochong.myexcel.core.converter.WriteConverter;
import com.valdanix.cloud.vfs.lite.base.dto.GeometryDTO;

import java.lang.reflect.Field;

/**
 * 导出时将几何对象写为经纬度文本
 *
 */
public class GeometryWriteConverter implements WriteConverter {
	@Override
	public Pair<Class, Object> convert(Field field, Class<?> fieldType, Object fieldVal, ConvertContext convertContext) {
		final GeometryDTO geometryDTO = (GeometryDTO)fieldVal;

		// The lngLats string is written unchanged, with no reformatting of coordinates.
		return Pair.of(String.class, geometryDTO.getLngLats());
	}
	
	@Override
	public boolean support(Field field, Class<?> fieldType, Object fieldVal, ConvertContext convertContext) {
		return fieldType == GeometryDTO.class;
	}
}
