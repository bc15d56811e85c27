/*
 * Contract for importing a zip archive that holds one spreadsheet plus attachment files. readZip
 * turns the sheet's rows into DTOs of the given class, starting at startRowNum. It applies the
 * validator and the coordinate and shape type settings, and returns the rows with any read
 * messages in an ExcelReadDTO.
 */
package com.valdanix.zhsw.xcgl.service;

import com.valdanix.cloud.lbs.enums.CoordtypeEnum;
import com.valdanix.cloud.lbs.enums.ShapeTypeEnum;
import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseDTO;
import com.valdanix.cloud.vfs.lite.base.dto.excel.ExcelReadDTO;
import com.valdanix.zhsw.xcgl.util.ExcelImportValidate;

import java.beans.IntrospectionException;

import org.springframework.web.multipart.MultipartFile;

public interface ZipImportService {
    /**
     * 读取zip文件
     * <pre>
     * - excel放在压缩包一级目录中，有且仅有一个
     * - 附件命名时需要与excel字段内容相同，放在excel路径下
     * </pre>
     * @param file
     * @param clazz
     * @param startRowNum
     * @param validateAndTransform
     * @param coordtypeEnum
     * @param shapeTypeEnum
     * @param <DTO>
     * @return
     */
    <DTO extends AbstractBaseDTO<DTO>> ExcelReadDTO<DTO> readZip(MultipartFile file, Class<DTO> clazz,
                                                                 Integer startRowNum,
                                                                 ExcelImportValidate<DTO> validateAndTransform,
                                                                 CoordtypeEnum coordtypeEnum, ShapeTypeEnum shapeTypeEnum) throws IntrospectionException;
}
