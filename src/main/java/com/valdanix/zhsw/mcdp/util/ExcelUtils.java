/*
 * Reads the first sheet of an uploaded or local Excel file into DTO rows, starting at a given row.
 * Both readExcel overloads open a stream and pass it to getDataList. getDataList finds the DTO's
 * GeometryDTO fields, reads rows through a SAX reader, stamps each non-null geometry with a shape
 * type and a coordinate type, and then runs the optional validator. Rows that pass go to the data
 * list, as do all rows when there is no validator; failed rows and cell conversion errors become
 * line-numbered messages, and both lists come back in one ExcelReadDTO.
 */
package com.valdanix.zhsw.mcdp.util;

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
 * Excel 处理工具类
 */
public class ExcelUtils {

    private static final Logger log = LoggerFactory.getLogger(ExcelUtils.class);

    /**
     * 读取excel
     *
     * @param file               文件
     * @param clazz              DTO.class
     * @param startRowNum        开始行数
     * @param validateAndTransform 是否验证并转化
     * @param <DTO>              继承AbstractBaseDTO
     * @return 消息和数据
     */
    public static <DTO extends AbstractBaseDTO<DTO>> ExcelReadDTO<DTO> readExcel(MultipartFile file, Class<DTO> clazz, Integer startRowNum,
                                                                                 ExcelImportValidate<DTO> validateAndTransform,
                                                                                 CoordtypeEnum coordtypeEnum, ShapeTypeEnum shapeTypeEnum) {
        try {
            // A null file fails here with Spring's IllegalArgumentException, which neither catch
            // below handles, so it reaches the caller.
            Assert.notNull(file, "文件不能为空");
            List<ExcelMessageDTO> messages = Lists.newArrayList();
            List<DTO> dataList = Lists.newArrayList();
            InputStream inputStream = file.getInputStream();
            return getDataList(clazz, startRowNum, validateAndTransform, messages, dataList, inputStream, coordtypeEnum, shapeTypeEnum);
        } catch (IOException e) {
            log.error("EXCEL读取异常", e);
            throw new RuntimeException(e);
        } catch (IntrospectionException e) {
            log.error("EXCEL读取异常", e);
            return null;
        }
    }


    /**
     * 读取excel
     *
     * @param file               文件
     * @param clazz              DTO.class
     * @param startRowNum        开始行数
     * @param validateAndTransform 是否验证并转化
     * @param <DTO>              继承AbstractBaseDTO
     * @return 消息和数据
     */
    public static <DTO extends AbstractBaseDTO<DTO>> ExcelReadDTO<DTO> readExcel(File file, Class<DTO> clazz, Integer startRowNum,
                                                                                 ExcelImportValidate<DTO> validateAndTransform,
                                                                                 CoordtypeEnum coordtypeEnum, ShapeTypeEnum shapeTypeEnum) {
        try {
            Assert.notNull(file, "文件不能为空");
            List<ExcelMessageDTO> messages = Lists.newArrayList();
            List<DTO> dataList = Lists.newArrayList();
            // Same flow as the MultipartFile overload; a missing file raises FileNotFoundException
            // here, which is an IOException, so it surfaces as a RuntimeException.
            InputStream inputStream = new FileInputStream(file);
            return getDataList(clazz, startRowNum, validateAndTransform, messages, dataList, inputStream, coordtypeEnum, shapeTypeEnum);
        } catch (IOException e) {
            log.error("EXCEL读取异常", e);
            throw new RuntimeException(e);
        } catch (IntrospectionException e) {
            log.error("EXCEL读取异常", e);
            return null;
        }
    }

    /**
     * 获取文件数据，并为空间字段设置图形类型和坐标类型
     */
    private static <DTO extends AbstractBaseDTO<DTO>> ExcelReadDTO<DTO> getDataList(Class<DTO> clazz, Integer startRowNum,
                                                                                    ExcelImportValidate<DTO> validateAndTransform,
                                                                                    List<ExcelMessageDTO> messages, List<DTO> dataList,
                                                                                    InputStream inputStream,
                                                                                    CoordtypeEnum coordtypeEnum, ShapeTypeEnum shapeTypeEnum)
            throws IntrospectionException, IOException {
        // Registers GeometryReadConverter for GeometryDTO cells before the reader is built and any
        // row is read.
        new ReadConverterContext().registering(GeometryDTO.class, new GeometryReadConverter());
        List<String> geometryFieldList = org.apache.commons.compress.utils.Lists.newArrayList();
        Map<String, Method> getMethodMap = Maps.newHashMap();
        Map<String, Method> setMethodMap = Maps.newHashMap();
        // Only fields declared directly on clazz whose type is exactly GeometryDTO are collected;
        // inherited fields and subclass types are not. Their getter and setter are cached by field
        // name, so rows need no further introspection, and PropertyDescriptor throws
        // IntrospectionException when either accessor is missing.
        for (Field field : clazz.getDeclaredFields()) {
            if (field.getType().equals(GeometryDTO.class)) {
                geometryFieldList.add(field.getName());
                PropertyDescriptor pd = new PropertyDescriptor(field.getName(), clazz);
                getMethodMap.put(field.getName(), pd.getReadMethod());
                setMethodMap.put(field.getName(), pd.getWriteMethod());
            }
        }
        SaxExcelReader.of(clazz)
                .exceptionally((e, context) -> {
                    ExcelMessageDTO messageDTO = new ExcelMessageDTO();
                    messageDTO.setMessages(Collections.singletonList(context.getField().getName()));
                    messageDTO.setLineNum(context.getRowNum() + 1);
                    messages.add(messageDTO);
                    return true;
                })
                .sheet(0)
                .rowFilter(row -> row.getRowNum() >= startRowNum)
                .readThen(inputStream, (record, rowContext) -> {
                    // Each geometry field is stamped before validation runs, so the validator sees
                    // the shape type and coordinate type already set.
                    geometryFieldList.forEach(geometryField -> {
                        try {
                            // An empty geometry cell yields null; such a field is left as it is.
                            GeometryDTO geo = (GeometryDTO) getMethodMap.get(geometryField).invoke(record);
                            if (geo == null) {
                                return;
                            }
                            // A null shapeTypeEnum falls back to POLYGON, and a null coordtypeEnum
                            // falls back to gps.
                            geo.setShapeType(Objects.nonNull(shapeTypeEnum) ? shapeTypeEnum.getKey() : ShapeTypeEnum.POLYGON.getKey());
                            geo.setCoordinateType(Objects.nonNull(coordtypeEnum) ? coordtypeEnum.getKey() : CoordtypeEnum.gps.getKey());
                            setMethodMap.get(geometryField).invoke(record, geo);
                        } catch (IllegalAccessException | InvocationTargetException e) {
                            // A reflection failure is only logged; the row keeps its geometry as
                            // read and still goes on to validation.
                            log.error("EXCEL读取异常", e);
                        }
                    });
                    if (Objects.nonNull(validateAndTransform)) {
                        List<String> msg = validateAndTransform.validate(record);
                        // A null or empty error list counts as a pass. Otherwise the row is kept
                        // out of dataList and its messages are recorded with line rowNum + 1.
                        if (CollectionUtils.isNotEmpty(msg)) {
                            ExcelMessageDTO messageDTO = new ExcelMessageDTO();
                            messageDTO.setMessages(msg);
                            messageDTO.setLineNum(rowContext.getRowNum() + 1);
                            messages.add(messageDTO);
                        } else {
                            dataList.add(record);
                        }
                    } else {
                        // Without a validator, every row that is read is accepted.
                        dataList.add(record);
                    }
                });
        // The stream is closed here, after readThen has consumed it.
        if (inputStream != null) {
            inputStream.close();
        }
        // dataList and messages were filled by the callbacks above in read order, and the result
        // carries both.
        return new ExcelReadDTO<>(dataList, messages);
    }

}
