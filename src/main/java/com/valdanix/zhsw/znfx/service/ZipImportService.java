package com.valdanix.zhsw.znfx.service;

import com.valdanix.cloud.lbs.enums.CoordtypeEnum;
import com.valdanix.cloud.lbs.enums.ShapeTypeEnum;
import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseDTO;
import com.valdanix.cloud.vfs.lite.base.dto.excel.ExcelReadDTO;
import com.valdanix.zhsw.znfx.util.ExcelImportValidate;

import java.beans.IntrospectionException;

import org.springframework.web.multipart.MultipartFile;

/**
 * <p>
 * 描述 ：压缩包文件导入服务
 * </p>
 *
 */
public interface ZipImportService {


    /**
     * <p>
     * 描述 ：导入Excel文件
     * </p>
     *
     */
    <DTO extends AbstractBaseDTO<DTO>> ExcelReadDTO<DTO> readZip(MultipartFile file, Class<DTO> dtoClass, Integer beginRow, ExcelImportValidate<DTO> excelImportValidate, CoordtypeEnum coordtype, ShapeTypeEnum shapeType) throws IntrospectionException;

}
