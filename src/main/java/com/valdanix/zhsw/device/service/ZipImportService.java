/*
 * Declares reading a zipped upload into rows of a DTO type, given a start row, a validator and
 * coordinate and shape type enums.
 */
package com.valdanix.zhsw.device.service;

import com.valdanix.cloud.lbs.enums.CoordtypeEnum;
import com.valdanix.cloud.lbs.enums.ShapeTypeEnum;
import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseDTO;
import com.valdanix.cloud.vfs.lite.base.dto.excel.ExcelReadDTO;
import com.valdanix.zhsw.third.util.ExcelImportValidate;

import java.beans.IntrospectionException;

import org.springframework.web.multipart.MultipartFile;

/**
 * The DTO bound refers to itself, so the wrapper class must extend AbstractBaseDTO of its own
 * type. Bean introspection failures surface as IntrospectionException.
 */
public interface ZipImportService {
    <DTO extends AbstractBaseDTO<DTO>> ExcelReadDTO<DTO> readZip(MultipartFile zipFile, Class<DTO> wrapperClass, Integer startRow, ExcelImportValidate<DTO> excelVerify, CoordtypeEnum coordtypeEnum, ShapeTypeEnum shapeTypeEnum) throws IntrospectionException;
}
