/*
 * Export side of the geometry mapping: a field declared exactly as GeometryDTO is written as its
 * lngLats string, the same text GeometryReadConverter stores back into lngLats on import.
 */
package com.valdanix.zhsw.psfw.converter;

import com.github.liaochong.myexcel.core.container.Pair;
import com.github.liaochong.myexcel.core.converter.ConvertContext;
import com.github.liaochong.myexcel.core.converter.WriteConverter;
import com.valdanix.cloud.vfs.lite.base.dto.GeometryDTO;

import java.lang.reflect.Field;

/**
   * @Description
	* GeometryDTO convert String(lngLats)
 
 */
public class GeometryWriteConverter implements WriteConverter {
	@Override
	public Pair<Class, Object> convert(Field field, Class<?> fieldType, Object fieldVal, ConvertContext convertContext) {
		// 类型转换代码
		GeometryDTO dto =(GeometryDTO) fieldVal;
		// Only lngLats is written, so that one string is all that reaches the sheet.
		return Pair.of(String.class, dto.getLngLats());
	}

	/**
	 * Exact class comparison, so a field typed as a subclass or supertype of GeometryDTO won't use
	 * this converter.
	 */
	@Override
	public boolean support(Field field, Class<?> fieldType, Object fieldVal, ConvertContext convertContext) {
		// 判断该转换器是否支持该类型
		return GeometryDTO.class == fieldType;
	}
}
