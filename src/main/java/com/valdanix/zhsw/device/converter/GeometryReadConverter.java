/*
 * Reads an imported cell's text into a new GeometryDTO, storing that text as its
 * longitude/latitude string.
 */
package com.valdanix.zhsw.device.converter;

import com.github.liaochong.myexcel.core.converter.ConvertContext;
import com.github.liaochong.myexcel.core.converter.reader.AbstractReadConverter;
import com.valdanix.cloud.vfs.lite.base.dto.GeometryDTO;

import java.lang.reflect.Field;

import org.apache.commons.lang3.StringUtils;

/**
 * 导入时将经纬度文本读为几何对象
 *
 */
public class GeometryReadConverter extends AbstractReadConverter<GeometryDTO> {
	@Override
	protected GeometryDTO doConvert(String value, Field field, ConvertContext convertContext) {
		final GeometryDTO geometryDTO = new GeometryDTO();

		// An empty or null cell still yields a GeometryDTO, just with its coordinate text left
		// unset.
		if (StringUtils.isNotEmpty(value)) {
			geometryDTO.setLngLats(value);
		}

		return geometryDTO;
	}
}
