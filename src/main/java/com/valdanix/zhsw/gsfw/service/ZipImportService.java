package com.valdanix.zhsw.gsfw.service;

import com.valdanix.cloud.lbs.enums.CoordtypeEnum;
import com.valdanix.cloud.lbs.enums.ShapeTypeEnum;
import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseDTO;
import com.valdanix.cloud.vfs.lite.base.dto.excel.ExcelReadDTO;
import com.valdanix.zhsw.gsfw.util.ExcelImportValidate;

import java.beans.IntrospectionException;

import org.springframework.web.multipart.MultipartFile;

/**
 * Reads an uploaded zip into DTOs from the given start row, running the supplied validation per row;
 * coordinate and shape type govern how geometry is interpreted.
 */
public interface ZipImportService {

    <DTO extends AbstractBaseDTO<DTO>> ExcelReadDTO<DTO> readZip(MultipartFile file, Class<DTO> dtoClass, Integer startRowNum, ExcelImportValidate<DTO> validate,
                                                                 CoordtypeEnum coordTypeEnum, ShapeTypeEnum shapeType) throws IntrospectionException;
}
