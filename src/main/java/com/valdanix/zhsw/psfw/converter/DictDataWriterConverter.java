/*
 * Turns a DictDataDTO field into plain text when MyExcel writes a sheet: support picks this
 * converter by the field's exact declared type, then convert puts the DTO's value into the cell as
 * a String.
 */
package com.valdanix.zhsw.psfw.converter;

import com.github.liaochong.myexcel.core.container.Pair;
import com.github.liaochong.myexcel.core.converter.ConvertContext;
import com.github.liaochong.myexcel.core.converter.WriteConverter;
import com.valdanix.zhsw.psfw.dto.DictDataDTO;

import java.lang.reflect.Field;

/**
   * @Description  DictDataDTO convert String(value)
 
 */
public class DictDataWriterConverter implements WriteConverter {
    @Override
    public Pair<Class, Object> convert(Field field, Class<?> fieldType, Object fieldVal, ConvertContext convertContext) {
        // 类型转换代码
        DictDataDTO dictData =(DictDataDTO) fieldVal;
        // Only getValue reaches the cell, typed as String, so the written column holds the
        // dictionary value and nothing else from the DTO.
        return Pair.of(String.class, dictData.getValue());
    }

    /**
     * Uses == on the declared class, so a field typed as a subclass of DictDataDTO is not matched.
     */
    @Override
    public boolean support(Field field, Class<?> fieldType, Object fieldVal, ConvertContext convertContext) {
        // 判断该转换器是否支持该类型
        return DictDataDTO.class == fieldType;
    }
}
