/*
 * Reads the first sheet of an Excel file into DTOs of the given class. Each row goes through three
 * steps: cell conversion, geometry defaults, then optional validation. Both readExcel overloads
 * open a stream and hand it to getDataList, which reads it and closes it on a normal return.
 * Accepted rows and per-line error messages are collected into shared lists, which are returned
 * together as an ExcelReadDTO.
 */
package com.valdanix.zhsw.xcgl.util;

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
import com.valdanix.zhsw.xcgl.converter.GeometryReadConverter;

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

public class ExcelUtils {

    private static final Logger log = LoggerFactory.getLogger(ExcelUtils.class);

    /**
     * 读取Excel数据
     *
     * @param file             上传文件
     * @param clazz            实体类类型
     * @param startRowNum      开始行数
     * @param validateAndTransform 行数据校验
     * @param coordtypeEnum    空间信息坐标系类型(为空默认保存为gps84)
     * @param shapeTypeEnum    空间信息数据格式类型(为空默认保存为多边形格式)
     * @param <DTO>    DTO类型
     * @return ExcelReadDTO
     */
    public static <DTO extends AbstractBaseDTO<DTO>> ExcelReadDTO<DTO> readExcel(MultipartFile file, Class<DTO> clazz,
                                                                                 Integer startRowNum, ExcelImportValidate<DTO> validateAndTransform,
                                                                                 CoordtypeEnum coordtypeEnum, ShapeTypeEnum shapeTypeEnum
    ) {
        // A null file fails the assertion with IllegalArgumentException. An IOException is logged
        // and rethrown unchecked, while an IntrospectionException from the geometry property
        // lookup is logged and gives null.
        try {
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
     * 读取Excel数据
     *
     * @param file             文件
     * @param clazz            实体类类型
     * @param startRowNum      开始行数
     * @param validateAndTransform 行数据校验
     * @param coordtypeEnum    空间信息坐标系类型(为空默认保存为gps84)
     * @param shapeTypeEnum    空间信息数据格式类型(为空默认保存为多边形格式)
     * @param <DTO> 泛型
     * @return ExcelReadDTO
     */
    public static <DTO extends AbstractBaseDTO<DTO>> ExcelReadDTO<DTO> readExcel(File file, Class<DTO> clazz,
                                                                                 Integer startRowNum, ExcelImportValidate<DTO> validateAndTransform,
                                                                                 CoordtypeEnum coordtypeEnum, ShapeTypeEnum shapeTypeEnum
    ) {
        try {
            Assert.notNull(file, "文件不能为空");
            List<ExcelMessageDTO> messages = Lists.newArrayList();
            List<DTO> dataList = Lists.newArrayList();
            // The file stream is opened here and closed by getDataList after reading.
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


    private static <DTO extends AbstractBaseDTO<DTO>> ExcelReadDTO<DTO> getDataList(Class<DTO> clazz,
                                                                                    Integer startRowNum, ExcelImportValidate<DTO> validateAndTransform, List<ExcelMessageDTO> messages, List<DTO> dataList,
                                                                                    InputStream inputStream, CoordtypeEnum coordtypeEnum, ShapeTypeEnum shapeTypeEnum) throws IOException, IntrospectionException {
        // Registers GeometryReadConverter for GeometryDTO so geometry cells can be converted when
        // rows are read.
        new ReadConverterContext().registering(GeometryDTO.class, new GeometryReadConverter());

        List<String> geometryFieldList = Lists.newArrayList();
        Map<String, Method> getMethodMap = Maps.newHashMap();
        Map<String, Method> setMethodMap = Maps.newHashMap();

        // Only fields declared directly on clazz are scanned, not inherited ones.
        // PropertyDescriptor needs a standard getter and setter for each GeometryDTO field,
        // otherwise it throws IntrospectionException and readExcel returns null.
        Field[] declaredFields = clazz.getDeclaredFields();
        for (Field field : declaredFields) {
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
                    // Runs once per record, before validation, so validators see geometries with
                    // their types already set.
                    geometryFieldList.forEach(geometryField -> {
                        try {
                            // Fills in the shape type and coordinate type on each geometry,
                            // defaulting to polygon and gps. If the geometry cell was empty and
                            // the getter returns null, the field is left as it is.
                            GeometryDTO geo = (GeometryDTO) getMethodMap.get(geometryField).invoke(record);
                            if (geo == null) {
                                return;
                            }
                            geo.setShapeType(Objects.nonNull(shapeTypeEnum) ? shapeTypeEnum.getKey() : ShapeTypeEnum.POLYGON.getKey());
                            geo.setCoordinateType(Objects.nonNull(coordtypeEnum) ? coordtypeEnum.getKey() : CoordtypeEnum.gps.getKey());
                            setMethodMap.get(geometryField).invoke(record, geo);
                        } catch (IllegalAccessException |
                                InvocationTargetException e) {
                            // Reflection failures are only logged, and the record still goes on to
                            // validation.
                            log.error("EXCEL读取异常", e);
                        }
                    });
                    // A record with any validation message is reported under its 1-based line and
                    // left out of dataList. Without a validator, every record that is read is
                    // accepted.
                    if (Objects.nonNull(validateAndTransform)) {
                        List<String> msg = validateAndTransform.validate(record);
                        // 若存在错误的数据
                        if (CollectionUtils.isNotEmpty(msg)) {
                            ExcelMessageDTO messageDTO = new ExcelMessageDTO();
                            messageDTO.setMessages(msg);
                            messageDTO.setLineNum(rowContext.getRowNum() + 1);
                            messages.add(messageDTO);
                        } else {
                            dataList.add(record);
                        }
                    } else {
                        dataList.add(record);
                    }
                });
        // The stream supplied by the caller is closed here once reading has finished.
        if (inputStream != null) {
            inputStream.close();
        }
        // Accepted records and the messages from conversion and validation are returned together.
        // Messages appear in the order the rows were read.
        return new ExcelReadDTO<>(dataList, messages);
    }
}
