/*
 * Unzips an uploaded archive and reads the first spreadsheet found at its top level through
 * ExcelUtils. If that read reports no messages, each field marked ImportAttachField is filled: the
 * cell text names a top-level file or folder whose files are uploaded through the file SDK, and
 * the resulting ids and names are stored as a JSON array string. Getters and setters for the
 * marked fields are resolved once with PropertyDescriptor and reused for every row. The extracted
 * folder is deleted recursively in a finally block whether the method returns normally, returns
 * early or throws.
 */
package com.valdanix.zhsw.xcgl.service.impl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Maps;
import com.valdanix.cloud.lbs.enums.CoordtypeEnum;
import com.valdanix.cloud.lbs.enums.ShapeTypeEnum;
import com.valdanix.cloud.sdk.api.service.IFileSdkService;
import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseDTO;
import com.valdanix.cloud.vfs.lite.base.dto.excel.ExcelReadDTO;
import com.valdanix.zhsw.xcgl.annotation.ImportAttachField;
import com.valdanix.zhsw.xcgl.service.ZipImportService;
import com.valdanix.zhsw.xcgl.util.ExcelImportValidate;
import com.valdanix.zhsw.xcgl.util.ExcelUtils;
import com.valdanix.zhsw.gsfw.util.ZipUtils;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.compress.utils.Lists;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;
import org.springframework.util.StringUtils;
import org.springframework.web.multipart.MultipartFile;

@Service
public class ZipImportServiceImpl implements ZipImportService {
    private static final Logger log = LoggerFactory.getLogger(ZipImportServiceImpl.class);
    private final IFileSdkService fileSdkService;

    private final String temple = "/vortex/tmp";

    /**
     * 获取方法前缀
     */
    private static final String GET_PREFIX = "get";

    public ZipImportServiceImpl(IFileSdkService fileSdkService) {
        this.fileSdkService = fileSdkService;
    }

    @Override
    public <DTO extends AbstractBaseDTO<DTO>> ExcelReadDTO<DTO> readZip(MultipartFile file, Class<DTO> clazz,
                                                                        Integer startRowNum,
                                                                        ExcelImportValidate<DTO> validateAndTransform,
                                                                        CoordtypeEnum coordtypeEnum, ShapeTypeEnum shapeTypeEnum) throws IntrospectionException {
        Assert.notNull(file, "文件不能为空");
        // 解压文件
        String folderPath = ZipUtils.unZip(file, null);
        File folder = new File(folderPath);
        Assert.isTrue(folder.isDirectory(), "文件解压失败");
        try {
            // 读取excel
            String[] excelFile = folder.list((dir, name) -> name.endsWith("xls") || name.endsWith("xlsx"));
            Assert.notNull(excelFile, "压缩包无excel文件");
            Assert.isTrue(excelFile.length > 0, "压缩包无excel文件");
            String excelFileName = excelFile[0];
            File excel = new File(folderPath + File.separator + excelFileName);

            // A null startRowNum defaults to row 1.
            ExcelReadDTO<DTO> dtoExcelReadResult = ExcelUtils.readExcel(excel, clazz, Objects.isNull(startRowNum) ? 1 : startRowNum, validateAndTransform, coordtypeEnum, shapeTypeEnum);
            // A null result or any message returns the rows as read, without attachment
            // processing.
            if (Objects.isNull(dtoExcelReadResult) || CollectionUtils.isNotEmpty(dtoExcelReadResult.getMessages())) {
                return dtoExcelReadResult;
            }
            List<DTO> dataList = dtoExcelReadResult.getDatas();

            List<String> attachFieldList = Lists.newArrayList();
            // 存放get
            Map<String, Method> getMethodMap = Maps.newHashMap();
            // 存放set
            Map<String, Method> setMethodMap = Maps.newHashMap();
            // 收集附件字段
            for (Field field : clazz.getDeclaredFields()) {
                if (!field.isAnnotationPresent(ImportAttachField.class)) {
                    continue;
                }
                attachFieldList.add(field.getName());
                PropertyDescriptor pd = new PropertyDescriptor(field.getName(), clazz);
                getMethodMap.put(field.getName(), pd.getReadMethod());
                setMethodMap.put(field.getName(), pd.getWriteMethod());
            }
            // 如果不存在附件字段
            if (CollectionUtils.isEmpty(attachFieldList)) {
                return dtoExcelReadResult;
            }
            // Every row is visited for every marked field, and each field value is replaced only
            // when a matching entry is found.
            dataList.forEach(entity ->
                    attachFieldList.forEach(fieldName -> {
                        try {
                            JSONArray fieldValue = new JSONArray();
                            // The getter result is converted to text, and that text must equal a
                            // top-level entry name exactly.
                            String attachName = String.valueOf(getMethodMap.get(fieldName).invoke(entity));
                            if (StringUtils.isEmpty(attachName)) {
                                return;
                            }
                            // A match may be a directory; uploadFile then walks it recursively.
                            String[] attachList = folder.list((dir, name) -> name.equals(attachName));
                            if (Objects.isNull(attachList) || attachList.length <= 0) {
                                return;
                            }
                            String attachFileName = attachList[0];
                            File attach = new File(folderPath + File.separator + attachFileName);
                            // Example: cell text photos naming a folder with a.jpg and b.jpg
                            // becomes a two-element array, each element holding the returned file
                            // id and the file name.
                            uploadFile(fieldValue, attach);
                            // 设置字段值
                            setMethodMap.get(fieldName).invoke(entity, fieldValue.toJSONString());
                        } catch (IllegalAccessException | InvocationTargetException e) {
                            // A reflection failure is logged and leaves that field as read; other
                            // fields and rows continue.
                            log.error("压缩文件导入失败", e);
                        }
                    })
            );
            // The DTOs were changed in place, so this stores the same list back.
            dtoExcelReadResult.setDatas(dataList);
            return dtoExcelReadResult;
        } finally {
            // 删除解压文件
            deleteFile(folder);
        }
    }

    /**
     * 循环删除文件
     * @param file
     * @return
     */
    private boolean deleteFile(File file) {
        // Children are deleted first because File.delete fails on a non-empty directory; the
        // returned flag is ignored by readZip.
        if (file.isDirectory()) {
            File[] childFiles = file.listFiles();
            if (Objects.nonNull(childFiles)) {
                for (File listFile : childFiles) {
                    deleteFile(listFile);
                }
            }
        }
        return file.delete();
    }

    /**
     * 上传文件
     * @param fieldValue
     * @param attach
     */
    private void uploadFile(JSONArray fieldValue, File attach) {
        // Recurses through directories, adding one JSON object per regular file; empty or
        // unreadable directories add nothing.
        if (attach.isDirectory()) {
            File[] childFiles = attach.listFiles();
            if (Objects.isNull(childFiles) || childFiles.length == 0) {
                return;
            }
            for (File listFile : childFiles) {
                uploadFile(fieldValue, listFile);
            }
        } else {
            // The whole file is read into memory before upload.
            String fileId = fileSdkService.uploadFile(attach.getName(), file2byte(attach));
            JSONObject fileJson = new JSONObject();
            fileJson.put("id", fileId);
            fileJson.put("name", attach.getName());
            fieldValue.add(fileJson);
        }
    }

    /**
     * 文件转byte字节
     * @param tradeFile
     * @return byte[]
     */
    public static byte[] file2byte(File tradeFile)
    {
        // Copies the file in 1024-byte chunks into a growing in-memory buffer; on IOException it
        // logs and returns null.
        byte[] buffer = null;
        try
        {
            FileInputStream fis = new FileInputStream(tradeFile);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            int n;
            while ((n = fis.read(b)) != -1)
            {
                bos.write(b, 0, n);
            }
            fis.close();
            bos.close();
            buffer = bos.toByteArray();
        }
        catch (IOException e)
        {
            log.error("文件转byte数组异常", e);
        }
        return buffer;
    }

}
