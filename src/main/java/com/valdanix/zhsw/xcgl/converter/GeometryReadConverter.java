/*
 * myexcel read converter that turns a cell's text into a GeometryDTO whose lngLats holds that text
 * unchanged.
 */
package com.valdanix.zhsw.xcgl.converter;

import com.github.liaochong.myexcel.core.converter.ConvertContext;
import com.github.liaochong.myexcel.core.converter.reader.AbstractReadConverter;
import com.valdanix.cloud.vfs.lite.base.dto.GeometryDTO;

import java.lang.reflect.Field;

import org.apache.commons.lang3.StringUtils;

public class GeometryReadConverter extends AbstractReadConverter<GeometryDTO> {

    @Override
    protected GeometryDTO doConvert(String value, Field field, ConvertContext convertContext) {
        GeometryDTO geometryDTO = new GeometryDTO();
        // This method returns a new GeometryDTO even for null or empty text, with lngLats left
        // unset; whitespace-only text is not empty, so it is stored as is.
        if(StringUtils.isNotEmpty(value)){
            geometryDTO.setLngLats(value);
        }
        return geometryDTO;
    }
}
