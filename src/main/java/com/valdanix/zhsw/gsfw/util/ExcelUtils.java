/*
 * Reads the first sheet of an Excel workbook, from an upload or a local file, into DTOs with a SAX
 * reader, starting at a given row. Both public entry points build empty result lists and hand the
 * stream to getDataList. getDataList fills in the shape and coordinate type of each row's
 * GeometryDTO fields and then runs the optional validator. Each row is either kept as data or
 * turned into a message that carries a 1-based line number. IOException is rethrown as
 * RuntimeException, while IntrospectionException is logged and the method returns null, so callers
 * must handle a null result.
 */
package com.valdanix.zhsw.gsfw.util;

import com.github.liaochong.myexcel.core.SaxExcelReader;
import com.github.liaochong.myexcel.core.converter.ReadConverterContext;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.valdanix.cloud.lbs.enums.CoordtypeEnum;
import com.valdanix.cloud.lbs.enums.ShapeTypeEnum;
import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseDTO;
import com.valdanix.cloud.vfs.lite.base.dto.GeometryDTO;
import com.valdanix.cloud.vfs.lite.base.dto.excel.ExcelMessageDTO;
import com.valdanix.cloud.vfs.lite.base.dto.excel.ExcelReadDTO;
import com.valdanix.zhsw.gsfw.converter.GeometryReadConverter;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.Assert;
import org.springframework.web.multipart.MultipartFile;

/**
 * excel操作类
 **/
public class ExcelUtils {

    private final static Logger log = LoggerFactory.getLogger(ExcelUtils.class);

    /**
     * 利用 读取 excel 并利用Function 进行进行验证 转换
     *
     * @param file
     * @param clazz
     * @param startRowNum
     * @param validateAndTransform
     * @return com.valdanix.cloud.vfs.lite.base.dto.excel.ExcelReadDTO<DTO>
     **/
    public static <DTO extends AbstractBaseDTO<DTO>> ExcelReadDTO<DTO> readExcel(MultipartFile file, Class<DTO> clazz, Integer startRowNum, ExcelImportValidate<DTO> validateAndTransform, CoordtypeEnum coordtypeEnum, ShapeTypeEnum shapeTypeEnum) {
        try {
            Assert.notNull(file, "文件不能为空");
            //错误列表
            List<ExcelMessageDTO> messages = Lists.newArrayList();

            List<DTO> dataList = Lists.newArrayList();
            // The stream is handed to getDataList, which closes it after a completed read.
            InputStream inputStream = file.getInputStream();
            return getDataList(clazz, startRowNum, validateAndTransform, messages, dataList, inputStream, coordtypeEnum, shapeTypeEnum);
        } catch (IOException e) {
            log.error("EXCEL读取异常", e);
            throw new RuntimeException(e);
        } catch (IntrospectionException e) {
            // This path ends at the null return below rather than throwing.
            log.error("EXCEL读取异常", e);
        }
        return null;
    }

    public static <DTO extends AbstractBaseDTO<DTO>> ExcelReadDTO<DTO> readExcel(File file, Class<DTO> clazz, Integer startRowNum, ExcelImportValidate<DTO> validateAndTransform, CoordtypeEnum coordtypeEnum, ShapeTypeEnum shapeTypeEnum) {
        try {
            Assert.notNull(file, "文件不能为空");
            //错误列表
            List<ExcelMessageDTO> messages = Lists.newArrayList();

            List<DTO> dataList = Lists.newArrayList();
            // This mirrors the MultipartFile overload; only the stream source differs.
            InputStream inputStream = new FileInputStream(file);
            return getDataList(clazz, startRowNum, validateAndTransform, messages, dataList, inputStream, coordtypeEnum, shapeTypeEnum);
        } catch (IOException e) {
            log.error("EXCEL读取异常", e);
            throw new RuntimeException(e);
        } catch (IntrospectionException e) {
            log.error("EXCEL读取异常", e);
        }
        return null;
    }

    private static <DTO extends AbstractBaseDTO<DTO>> ExcelReadDTO<DTO> getDataList(Class<DTO> clazz, Integer startRowNum, ExcelImportValidate<DTO> validateAndTransform, List<ExcelMessageDTO> messages, List<DTO> dataList, InputStream inputStream, CoordtypeEnum coordtypeEnum, ShapeTypeEnum shapeTypeEnum) throws IOException, IntrospectionException {
        new ReadConverterContext().registering(GeometryDTO.class, new GeometryReadConverter());
        List<String> geometryFieldList = org.apache.commons.compress.utils.Lists.newArrayList();
        Map<String, Method> getMethodMap = Maps.newHashMap();
        Map<String, Method> setMethodMap = Maps.newHashMap();
        // Only fields declared directly on clazz are scanned, so a GeometryDTO field inherited
        // from a superclass gets no type defaults. PropertyDescriptor throws
        // IntrospectionException when the field lacks a matching getter or setter.
        for (Field field : clazz.getDeclaredFields()) {
            if (field.getType().equals(GeometryDTO.class)) {
                geometryFieldList.add(field.getName());
                PropertyDescriptor propertyDescriptor = new PropertyDescriptor(field.getName(), clazz);
                getMethodMap.put(field.getName(), propertyDescriptor.getReadMethod());
                setMethodMap.put(field.getName(), propertyDescriptor.getWriteMethod());
            }
        }
        SaxExcelReader.of(clazz).exceptionally((exception, context) -> {
            ExcelMessageDTO messageDTO = new ExcelMessageDTO();
            messageDTO.setMessages(Collections.singletonList(context.getField().getName()));
            messageDTO.setLineNum(context.getRowNum() + 1);
            messages.add(messageDTO);
            return true;
        }).sheet(0).rowFilter(row -> row.getRowNum() >= startRowNum).readThen(inputStream, (record, rowContext) -> {
            geometryFieldList.forEach(geometryField -> {
                try {
                    //补全几何属性的图形类型与坐标类型并回写
                    GeometryDTO geo = (GeometryDTO) getMethodMap.get(geometryField).invoke(record);
                    // A row with no geometry value keeps it null and gets no type defaults.
                    if (Objects.isNull(geo)) {
                        return;
                    }
                    // When no shape type is given, POLYGON is used, and gps is the default
                    // coordinate type on the next line.
                    geo.setShapeType(Objects.nonNull(shapeTypeEnum) ? shapeTypeEnum.getKey() : ShapeTypeEnum.POLYGON.getKey());
                    geo.setCoordinateType(Objects.nonNull(coordtypeEnum) ? coordtypeEnum.getKey() : CoordtypeEnum.gps.getKey());
                    // The object is written back through its setter, so the record holds the
                    // updated geometry even if the getter returned a copy.
                    setMethodMap.get(geometryField).invoke(record, geo);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    // A reflection failure is only logged, and the row still goes on to validation
                    // below.
                    log.error("EXCEL读取异常", e);
                }
            });
            // With a validator, a row that gets any message is kept out of dataList. Without one,
            // every row that reaches this callback is added.
            if (Objects.nonNull(validateAndTransform)) {
                List<String> msg = validateAndTransform.validate(record);
                if (CollectionUtils.isNotEmpty(msg)) {
                    //错误
                    ExcelMessageDTO messageDTO = new ExcelMessageDTO();
                    messageDTO.setMessages(msg);
                    // The same +1 applies here, so validation messages and conversion messages use
                    // matching line numbers.
                    messageDTO.setLineNum(rowContext.getRowNum() + 1);
                    messages.add(messageDTO);
                } else {
                    //正确添加
                    dataList.add(record);
                }
            } else {
                //无转换器直接添加
                dataList.add(record);
            }
        });
        // Closing happens only on a normal return; an exception thrown by the reader skips this
        // step.
        if (inputStream != null) {
            inputStream.close();
        }
        return new ExcelReadDTO<>(dataList, messages);
    }
}
