/*
 * Builds a GeometryDTO from a cell's text when MyExcel reads a sheet, keeping the raw text as its
 * lngLats.
 */
package com.valdanix.zhsw.psfw.converter;

import com.github.liaochong.myexcel.core.converter.ConvertContext;
import com.github.liaochong.myexcel.core.converter.reader.AbstractReadConverter;
import com.valdanix.cloud.vfs.lite.base.dto.GeometryDTO;

import java.lang.reflect.Field;

import org.apache.commons.lang3.StringUtils;

public class GeometryReadConverter extends AbstractReadConverter<GeometryDTO> {

    @Override
    protected GeometryDTO doConvert(String value, Field field, ConvertContext convertContext) {
        GeometryDTO dto = new GeometryDTO();
        // Null or empty text leaves lngLats unset, but a new non-null DTO is still returned.
        if (StringUtils.isNotEmpty(value)){
            // The text is stored as is, with no parsing or checking of the point format.
            dto.setLngLats(value);
        }
        return dto;
    }
}
