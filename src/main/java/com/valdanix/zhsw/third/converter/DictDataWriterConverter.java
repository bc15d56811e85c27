/*
 * myexcel write converter that exports a DictDataDTO field as its value string. The library calls
 * support first, which matches only fields declared exactly as DictDataDTO, and then calls
 * convert, which writes getValue() as a String cell.
 */
package com.valdanix.zhsw.third.converter;

import com.github.liaochong.myexcel.core.container.Pair;
import com.github.liaochong.myexcel.core.converter.ConvertContext;
import com.github.liaochong.myexcel.core.converter.WriteConverter;
import com.valdanix.zhsw.third.dto.DictDataDTO;

import java.lang.reflect.Field;

/**
 * 导出时将字典数据写为其值
 *
 */
public class DictDataWriterConverter implements WriteConverter {
	@Override
	public Pair<Class, Object> convert(Field field, Class<?> fieldType, Object fieldVal, ConvertContext convertContext) {
		final DictDataDTO dictData = (DictDataDTO)fieldVal;

		// Only the value is written and the key is dropped.
		return Pair.of(String.class, dictData.getValue());
	}
	
	@Override
	public boolean support(Field field, Class<?> fieldType, Object fieldVal, ConvertContext convertContext) {
		// Compares the class exactly, so subclasses of DictDataDTO are not matched.
		return fieldType == DictDataDTO.class;
	}
}
