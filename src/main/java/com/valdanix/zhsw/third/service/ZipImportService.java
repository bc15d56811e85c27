/*
 * Declares one generic import that reads an uploaded archive into an ExcelReadDTO of the given DTO
 * type. It uses a sheet index, a validator typed to the DTO, and a target coordinate type and
 * shape type. It may throw IntrospectionException, which comes from JavaBeans property
 * introspection.
 */
package com.valdanix.zhsw.third.service;

import com.valdanix.cloud.lbs.enums.CoordtypeEnum;
import com.valdanix.cloud.lbs.enums.ShapeTypeEnum;
import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseDTO;
import com.valdanix.cloud.vfs.lite.base.dto.excel.ExcelReadDTO;
import com.valdanix.zhsw.third.util.ExcelImportValidate;

import java.beans.IntrospectionException;

import org.springframework.web.multipart.MultipartFile;

public interface ZipImportService {

    /**
     * 压缩包处理服务
     * @param file
     * @param dtoClass
     * @param sheetIndex
     * @param excelImportValidate
     * @param destCoordinate
     * @param shapeTypeEnum
     * @return
     * @param <DTO>
     */
    <DTO extends AbstractBaseDTO<DTO>> ExcelReadDTO<DTO> readZip(MultipartFile file, Class<DTO> dtoClass, Integer sheetIndex, ExcelImportValidate<DTO> excelImportValidate ,CoordtypeEnum destCoordinate,ShapeTypeEnum shapeTypeEnum) throws IntrospectionException;
}
