/*
 * Reads the first sheet of an Excel file into a list of DTOs with the myexcel SAX reader,
 * collecting per-row problems instead of failing. Both readExcel overloads open a stream and pass
 * fresh record and message lists to getDataList, whose reader callbacks fill them. For each row,
 * any GeometryDTO fields get shape and coordinate types set, and then the optional validator
 * decides whether the record is kept or turned into a line-numbered message. The two lists come
 * back together in one ExcelReadDTO.
 */
package com.valdanix.zhsw.znfx.util;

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
import com.valdanix.zhsw.znfx.converter.GeometryReadConverter;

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
     *
     * @param file 文件
     * @param clazz 类参数里字段有下列注解,才能解析参数
     *              @ExcelColumn(value = "户号",writeFont = @WriteFont(color = Font.COLOR_RED, bold = true))
     *               @RowHeight("20")
     * @param startRowNum 开始行数
     * @param validateAndTransform 验证方法传空的方法时数据放到一个list里返回
     */
    public static <DTO extends AbstractBaseDTO<DTO>> ExcelReadDTO<DTO> readExcel(MultipartFile file, Class<DTO> clazz,Integer startRowNum, ExcelImportValidate<DTO> validateAndTransform,CoordtypeEnum coordtypeEnum,ShapeTypeEnum shapeTypeEnum) {
        // A null file fails the Spring assertion with IllegalArgumentException, which is not
        // caught here.
        try {
            Assert.notNull(file, "文件不能为空");
            List<ExcelMessageDTO> messages = Lists.newArrayList();
            List<DTO> dataList= Lists.newArrayList();
            InputStream inputStream = file.getInputStream();
            return getDataList(clazz,startRowNum,validateAndTransform,messages,dataList,inputStream,coordtypeEnum,shapeTypeEnum);
        } catch (IOException e) {
            // I/O failures are logged and rethrown unchecked, while an IntrospectionException from
            // the bean lookup is only logged, and the method then returns null.
            log.error("EXCEL读取异常",e);
            throw new RuntimeException(e);
        } catch (IntrospectionException e) {
            log.error("EXCEL读取异常",e);
        }
        return null;
    }


    /**
     *
     * @param file 文件
     * @param clazz 类参数里字段有下列注解,才能解析参数
     *              @ExcelColumn(value = "户号",writeFont = @WriteFont(color = Font.COLOR_RED, bold = true))
     *               @RowHeight("20")
     * @param startRowNum 开始行数
     * @param validateAndTransform 验证方法传空的方法时数据放到一个list里返回
     */
    public static <DTO extends AbstractBaseDTO<DTO>> ExcelReadDTO<DTO> readExcel(File file, Class<DTO> clazz,Integer startRowNum, ExcelImportValidate<DTO> validateAndTransform,CoordtypeEnum coordtypeEnum,ShapeTypeEnum shapeTypeEnum) {
        try {
            Assert.notNull(file, "文件不能为空");
            List<ExcelMessageDTO> messages = Lists.newArrayList();
            List<DTO> dataList= Lists.newArrayList();
            // A missing or unreadable file raises FileNotFoundException, which is an IOException,
            // so it takes the rethrow path below.
            InputStream inputStream = new FileInputStream(file);
            return getDataList(clazz,startRowNum,validateAndTransform,messages,dataList,inputStream,coordtypeEnum,shapeTypeEnum);
        } catch (IOException e) {
            log.error("EXCEL读取异常",e);
            throw new RuntimeException(e);
        } catch (IntrospectionException e) {
            log.error("EXCEL读取异常",e);
        }
        return null;
    }

    private static <DTO extends AbstractBaseDTO<DTO>> ExcelReadDTO<DTO> getDataList(Class<DTO> clazz, Integer startRowNum, ExcelImportValidate<DTO> validateAndTransform, List<ExcelMessageDTO> messages, List<DTO> dataList, InputStream inputStream,CoordtypeEnum coordtypeEnum,ShapeTypeEnum shapeTypeEnum) throws IOException,IntrospectionException {
        ReadConverterContext readConverterContext = new ReadConverterContext();
        readConverterContext.registering(GeometryDTO.class,new GeometryReadConverter());
        List<String> geometryFieldList = Lists.newArrayList();
        Map<String,Method> getMethodMap = Maps.newHashMap();
        Map<String,Method> setMethodMap = Maps.newHashMap();
        // Only fields declared on clazz itself are scanned, not inherited ones; each GeometryDTO
        // field has its getter and setter cached by field name.
        for (Field field : clazz.getDeclaredFields()) {
            if(field.getType().equals(GeometryDTO.class)){
                geometryFieldList.add(field.getName());

                // PropertyDescriptor needs JavaBeans-style get and set methods for the field;
                // without them an IntrospectionException is thrown out of this method.
                PropertyDescriptor pd = new PropertyDescriptor(field.getName(), clazz);
                getMethodMap.put(field.getName(),pd.getReadMethod());
                setMethodMap.put(field.getName(),pd.getWriteMethod());
            }
        }
        SaxExcelReader.of(clazz)
                .exceptionally((e, context) -> {
                    ExcelMessageDTO messageDTO = new ExcelMessageDTO();
                    messageDTO.setMessages(Collections.singletonList(context.getField().getName()));
                    messageDTO.setLineNum(context.getRowNum()+1);
                    messages.add(messageDTO);
                    return true;
                })
                .sheet(0)
                .rowFilter(row -> row.getRowNum() >= startRowNum)
                .readThen(inputStream,(record, rowContext) -> {
                    // Each cached geometry field is read through its getter and given the caller's
                    // shape and coordinate types, or POLYGON and gps when those are null. It is
                    // then written back through its setter.
                    geometryFieldList.forEach(geometryField -> {
                        try {
                            // An empty cell gives null, and the field is skipped.
                            GeometryDTO geo =  (GeometryDTO) getMethodMap.get(geometryField).invoke(record);
                            if (Objects.isNull(geo)) {
                                return;
                            }
                            geo.setShapeType(Objects.nonNull(shapeTypeEnum)?shapeTypeEnum.getKey(): ShapeTypeEnum.POLYGON.getKey());
                            geo.setCoordinateType(Objects.nonNull(coordtypeEnum)?coordtypeEnum.getKey(): CoordtypeEnum.gps.getKey());
                            setMethodMap.get(geometryField).invoke(record,geo);
                        } catch (IllegalAccessException|InvocationTargetException e) {
                            // A reflection failure is logged, and the row still goes on to
                            // validation.
                            log.error("EXCEL读取异常",e);
                        }
                    });

                    // With no validator every row is kept; otherwise a non-empty message list
                    // rejects the row and records those messages with its line number, while an
                    // empty or null list keeps it.
                    if(Objects.nonNull(validateAndTransform)){
                        List<String> msg = validateAndTransform.validate(record);
                        if(CollectionUtils.isNotEmpty(msg)){
                            ExcelMessageDTO messageDTO = new ExcelMessageDTO();
                            messageDTO.setMessages(msg);
                            messageDTO.setLineNum(rowContext.getRowNum()+1);
                            messages.add(messageDTO);
                        }else {
                            dataList.add(record);
                        }
                    }else {
                        dataList.add(record);
                    }
                });
        // Both overloads leave closing the stream to this point, after reading returns.
        if(inputStream!=null){
            inputStream.close();
        }
        // Kept records and messages are returned together; a file whose rows all have problems
        // gives an empty record list.
        return new ExcelReadDTO<>(dataList,messages);
    }

}
