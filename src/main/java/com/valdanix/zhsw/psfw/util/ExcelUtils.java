/*
 * Reads Excel rows into DTO objects with SaxExcelReader, starting from a given row number. On
 * every GeometryDTO property it sets the shape type and coordinate type, then sorts each row into
 * either accepted data or error messages. The public readExcel overloads open an InputStream from
 * a MultipartFile or File and pass it to one of two getDataList variants. Those variants differ
 * only in whether they read sheet 0 or a given sheet index. Cell conversion failures and failed
 * validations both become ExcelMessageDTO entries with a 1-based line number, and the result pairs
 * the data list with the message list.
 */
package com.valdanix.zhsw.psfw.util;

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
import com.valdanix.zhsw.psfw.converter.GeometryReadConverter;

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
 * @ClassName ExcelUtils
 * @Description excel读取工具类
 */
public class ExcelUtils {

    private final static Logger log = LoggerFactory.getLogger(ExcelUtils.class);

    /**
     * Always reads sheet 0. An IOException is logged and rethrown as a RuntimeException. An
     * IntrospectionException is logged and the method returns null, so callers must handle a null
     * result. A null file fails Assert.notNull with an IllegalArgumentException, which neither
     * catch handles.
     */
    public static <DTO extends AbstractBaseDTO<DTO>> ExcelReadDTO<DTO> readExcel(MultipartFile file, Class<DTO> clazz, Integer startRowNum, ExcelImportValidate<DTO> validateAndTransform, CoordtypeEnum coordtypeEnum, ShapeTypeEnum shapeTypeEnum) {
        try {
            Assert.notNull(file, "文件不能为空");
            List<ExcelMessageDTO> messages = Lists.newArrayList();
            List<DTO> dataList = Lists.newArrayList();
            //创建一个输入流对象
            InputStream inputStream = file.getInputStream();
            return getDataList(clazz, startRowNum, validateAndTransform, messages, dataList, inputStream, coordtypeEnum, shapeTypeEnum);
        } catch (IOException e) {
            log.error("EXCEL读取异常",e);
            throw new RuntimeException(e);
        } catch (IntrospectionException e) {
            log.error("EXCEL读取异常",e);
            return null;
        }
    }
    /**
     * Same as the MultipartFile overload above, but reads the sheet at sheetIndex instead of sheet
     * 0.
     */
    public static <DTO extends AbstractBaseDTO<DTO>> ExcelReadDTO<DTO> readExcel(MultipartFile file, Class<DTO> clazz, Integer sheetIndex, Integer startRowNum, ExcelImportValidate<DTO> validateAndTransform, CoordtypeEnum coordtypeEnum, ShapeTypeEnum shapeTypeEnum) {
        try {
            Assert.notNull(file, "文件不能为空");
            List<ExcelMessageDTO> messages = Lists.newArrayList();
            List<DTO> dataList = Lists.newArrayList();
            //创建一个输入流对象
            InputStream inputStream = file.getInputStream();
            return getDataList(clazz, startRowNum, validateAndTransform, messages, dataList, inputStream, coordtypeEnum, shapeTypeEnum, sheetIndex);
        } catch (IOException e) {
            log.error("EXCEL读取异常",e);
            throw new RuntimeException(e);
        } catch (IntrospectionException e) {
            log.error("EXCEL读取异常",e);
            return null;
        }
    }

    public static <DTO extends AbstractBaseDTO<DTO>> ExcelReadDTO<DTO> readExcel(File file, Class<DTO> clazz, Integer startRowNum, ExcelImportValidate<DTO> validateAndTransform, CoordtypeEnum coordtypeEnum, ShapeTypeEnum shapeTypeEnum) {
        try {
            Assert.notNull(file, "文件不能为空");
            List<ExcelMessageDTO> messages = Lists.newArrayList();
            List<DTO> dataList = Lists.newArrayList();
            //创建一个输入流对象
            InputStream inputStream = new FileInputStream(file);
            return getDataList(clazz, startRowNum, validateAndTransform, messages, dataList, inputStream, coordtypeEnum, shapeTypeEnum);
        } catch (IOException e) {
            log.error("EXCEL读取异常",e);
            throw new RuntimeException(e);
        } catch (IntrospectionException e) {
            log.error("EXCEL读取异常",e);
            return null;
        }
    }

    /**
     * messages and dataList are supplied by the caller, and the reader callbacks append to them.
     * Whatever they already hold is returned together with the newly read rows.
     */
    private static <DTO extends AbstractBaseDTO<DTO>> ExcelReadDTO<DTO> getDataList(Class<DTO> clazz, Integer startRowNum, ExcelImportValidate<DTO> validateAndTransform, List<ExcelMessageDTO> messages, List<DTO> dataList, InputStream inputStream, CoordtypeEnum coordtypeEnum, ShapeTypeEnum shapeTypeEnum) throws IOException, IntrospectionException {
        // excel坐标转换器
        new ReadConverterContext().registering(GeometryDTO.class, new GeometryReadConverter());

        //记录类中存在GeometryDTO类型的属性名称
        List<String> geometryFieldList = Lists.newArrayList();
        //key是geometry字段名，value是get方法
        Map<String, Method> getMethodMap = Maps.newHashMap();
        //key是geometry字段名，value是set方法
        Map<String, Method> setMethodMap = Maps.newHashMap();

        //获取类属性list
        Field[] fields = clazz.getDeclaredFields();
        // Only fields declared directly on clazz are scanned, not inherited ones. The type must
        // equal GeometryDTO exactly, so a field typed as a subclass is not collected.
        for (Field field : fields) {
            if (field.getType().equals(GeometryDTO.class)) {
                geometryFieldList.add(field.getName());
                //创建Java Bean 属性描述符  field.getName()是属性字段的名称
                PropertyDescriptor pd = new PropertyDescriptor(field.getName(), clazz);
                getMethodMap.put(field.getName(), pd.getReadMethod());
                setMethodMap.put(field.getName(), pd.getWriteMethod());
            }
        }

        SaxExcelReader.of(clazz)
                .exceptionally((e, context) -> {
                    //添加单元格类型不匹配记录
                    ExcelMessageDTO messageDTO = new ExcelMessageDTO();
                    // The message records the name of the DTO field whose cell failed to convert,
                    // not the error text.
                    messageDTO.setMessages(Collections.singletonList(context.getField().getName()));
                    messageDTO.setLineNum(context.getRowNum() + 1);
                    messages.add(messageDTO);
                    return true;
                })
                .sheet(0)
                .rowFilter(row -> row.getRowNum() >= startRowNum)
                .readThen(inputStream, (record, rowContext) -> {
                    //设置geometry的形体类型和坐标类型
                    geometryFieldList.forEach(geometryField -> {
                        try {
                            // Reads the current geometry through its getter. A null value skips
                            // the type stamping, and the setter then writes that same null back.
                            GeometryDTO geo = (GeometryDTO) getMethodMap.get(geometryField).invoke(record);

                            if (Objects.nonNull(geo)) {
                                //形体类型和坐标类型以传入的为准，未传入时使用默认值
                                geo.setShapeType(Objects.nonNull(shapeTypeEnum) ? shapeTypeEnum.getKey() : ShapeTypeEnum.POLYGON.getKey());
                                geo.setCoordinateType(Objects.nonNull(coordtypeEnum) ? coordtypeEnum.getKey() : CoordtypeEnum.gps.getKey());
                            }

                            setMethodMap.get(geometryField).invoke(record, geo);
                        } catch (IllegalAccessException | InvocationTargetException e) {
                            log.error("EXCEL读取异常",e);
                        }
                    });

                    // Without a validator, every row that passes the row filter is accepted.
                    if (Objects.nonNull(validateAndTransform)) {
                        //validate返回校验消息，当校验消息不为空时需要记录，此时就不能添加到数据集中返回
                        List<String> msg = validateAndTransform.validate(record);
                        // A null or empty message list means the row passed and goes to dataList.
                        // Any message makes the row rejected, and it is reported under its 1-based
                        // line.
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
        // Closes the stream once readThen has finished processing all rows.
        if (inputStream != null) {
            inputStream.close();
        }
        return new ExcelReadDTO<DTO>(dataList, messages);
    }

    /**
     * Identical to the variant above except that the sheet index comes from the caller instead of
     * being fixed at 0.
     */
    private static <DTO extends AbstractBaseDTO<DTO>> ExcelReadDTO<DTO> getDataList(Class<DTO> clazz, Integer startRowNum, ExcelImportValidate<DTO> validateAndTransform, List<ExcelMessageDTO> messages, List<DTO> dataList, InputStream inputStream, CoordtypeEnum coordtypeEnum, ShapeTypeEnum shapeTypeEnum, Integer sheetIndex) throws IOException, IntrospectionException {
        // excel坐标转换器
        new ReadConverterContext().registering(GeometryDTO.class, new GeometryReadConverter());

        //记录类中存在GeometryDTO类型的属性名称
        List<String> geometryFieldList = Lists.newArrayList();
        //key是geometry字段名，value是get方法
        Map<String, Method> getMethodMap = Maps.newHashMap();
        //key是geometry字段名，value是set方法
        Map<String, Method> setMethodMap = Maps.newHashMap();

        //获取类属性list
        Field[] fields = clazz.getDeclaredFields();
        // Collects the getter and setter of each GeometryDTO field declared on clazz. Bean
        // introspection here can throw IntrospectionException back to readExcel.
        for (Field field : fields) {
            if (field.getType().equals(GeometryDTO.class)) {
                geometryFieldList.add(field.getName());
                //创建Java Bean 属性描述符  field.getName()是属性字段的名称
                PropertyDescriptor pd = new PropertyDescriptor(field.getName(), clazz);
                getMethodMap.put(field.getName(), pd.getReadMethod());
                setMethodMap.put(field.getName(), pd.getWriteMethod());
            }
        }

        SaxExcelReader.of(clazz)
                .exceptionally((e, context) -> {
                    //添加单元格类型不匹配记录
                    ExcelMessageDTO messageDTO = new ExcelMessageDTO();
                    // Reports the field name of the cell that failed conversion, with the same +1
                    // line numbering as the validation messages.
                    messageDTO.setMessages(Collections.singletonList(context.getField().getName()));
                    messageDTO.setLineNum(context.getRowNum() + 1);
                    messages.add(messageDTO);
                    return true;
                })
                .sheet(sheetIndex)
                .rowFilter(row -> row.getRowNum() >= startRowNum)
                .readThen(inputStream, (record, rowContext) -> {
                    //设置geometry的形体类型和坐标类型
                    geometryFieldList.forEach(geometryField -> {
                        try {
                            // Each collected geometry field is read, stamped with the shape and
                            // coordinate types when it is non-null, and written back through its
                            // setter.
                            GeometryDTO geo = (GeometryDTO) getMethodMap.get(geometryField).invoke(record);

                            if (Objects.nonNull(geo)) {
                                //形体类型和坐标类型以传入的为准，未传入时使用默认值
                                geo.setShapeType(Objects.nonNull(shapeTypeEnum) ? shapeTypeEnum.getKey() : ShapeTypeEnum.POLYGON.getKey());
                                geo.setCoordinateType(Objects.nonNull(coordtypeEnum) ? coordtypeEnum.getKey() : CoordtypeEnum.gps.getKey());
                            }

                            setMethodMap.get(geometryField).invoke(record, geo);
                        } catch (IllegalAccessException | InvocationTargetException e) {
                            log.error("EXCEL读取异常",e);
                        }
                    });

                    // Validation runs after the geometry stamping, so the validator sees the final
                    // shape and coordinate types.
                    if (Objects.nonNull(validateAndTransform)) {
                        //validate返回校验消息，当校验消息不为空时需要记录，此时就不能添加到数据集中返回
                        List<String> msg = validateAndTransform.validate(record);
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
        // Closes the stream after every row of the chosen sheet has been handled.
        if (inputStream != null) {
            inputStream.close();
        }
        // The messages list mixes conversion errors and validation errors in the order they were
        // encountered.
        return new ExcelReadDTO<DTO>(dataList, messages);
    }
}
