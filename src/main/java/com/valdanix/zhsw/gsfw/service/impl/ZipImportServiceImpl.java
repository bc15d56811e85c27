/*
 * Imports a ZIP that holds one Excel sheet plus attachment files, turning attachment names in the
 * sheet into uploaded-file references. readZip extracts the archive to a folder, reads the first
 * Excel file found there into DTOs, then for each field marked with ImportAttachField it finds the
 * matching file or directory in the folder. uploadFile sends each file through the file SDK and
 * collects its id and name into a JSON array, which replaces the cell value. The extracted folder
 * is removed by deleteFile once the read finishes or fails.
 */
package com.valdanix.zhsw.gsfw.service.impl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Maps;
import com.valdanix.cloud.lbs.enums.CoordtypeEnum;
import com.valdanix.cloud.lbs.enums.ShapeTypeEnum;
import com.valdanix.cloud.sdk.api.service.IFileSdkService;
import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseDTO;
import com.valdanix.cloud.vfs.lite.base.dto.excel.ExcelReadDTO;
import com.valdanix.zhsw.gsfw.annotation.ImportAttachField;
import com.valdanix.zhsw.gsfw.service.ZipImportService;
import com.valdanix.zhsw.gsfw.util.ExcelImportValidate;
import com.valdanix.zhsw.gsfw.util.ExcelUtils;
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
public class ZipImportServiceImpl implements  ZipImportService {
    private static final Logger log = LoggerFactory.getLogger(ZipImportServiceImpl.class);
    private  final IFileSdkService fileSdkService;
    private final String temple ="/vortex/tmp";
    private static final String GET_PREFIX = "get";

    public ZipImportServiceImpl(IFileSdkService fileSdkService) {
        this.fileSdkService = fileSdkService;
    }
    @Override
    public <DTO extends AbstractBaseDTO<DTO>> ExcelReadDTO<DTO> readZip(MultipartFile file,
                                                                        Class<DTO> clazz, Integer startRowNum,
                                                                        ExcelImportValidate<DTO> validateAndTransform,
                                                                        CoordtypeEnum coordtypeEnum,
                                                                        ShapeTypeEnum shapeTypeEnum) throws IntrospectionException {
        Assert.notNull(file, "文件不能为空");

        String folderPath = ZipUtils.unZip( file,null);
        File folder = new File(folderPath);
        Assert.isTrue(folder.isDirectory(), "文件解压失败");

        try {
            // Only entries directly in the extracted folder are checked, and the suffix test is
            // case-sensitive.
            String[] excelFile = folder.list((dir, name) -> name.endsWith("xls") || name.endsWith("xlsx"));
            Assert.notNull(excelFile,"压缩包无excel文件");
            Assert.isTrue(excelFile.length >0, "压缩包无excel文件");
            // Only the first name returned is read; File.list gives no defined order, so an
            // archive with several sheets reads an arbitrary one.
            String excelFileName = excelFile[0];
            File excel = new File(folderPath + File.separator + excelFileName);
            ExcelReadDTO<DTO> dtoExcelReadResult = ExcelUtils.readExcel(excel,clazz, 1, validateAndTransform, coordtypeEnum, shapeTypeEnum);
            // Rows with validation messages, or a null result, are returned as they are, so no
            // attachment is uploaded unless the whole sheet passed.
            if (Objects.isNull(dtoExcelReadResult) || CollectionUtils.isNotEmpty(dtoExcelReadResult.getMessages())) {
                return dtoExcelReadResult;
            }
            List<DTO> dataList = dtoExcelReadResult.getDatas();
            List<String> attachFieldList = Lists.newArrayList();
            Map<String, Method> getMethodMap = Maps.newHashMap();
            Map<String, Method> setMethodMap = Maps.newHashMap();
            // getDeclaredFields covers only fields declared on clazz itself, not inherited ones; a
            // marked field without a matching getter and setter makes PropertyDescriptor throw
            // IntrospectionException out of readZip, with the folder still deleted in finally.
            for (Field field : clazz.getDeclaredFields()) {
                if (!field.isAnnotationPresent(ImportAttachField.class)){
                    continue;
                }
                attachFieldList.add(field.getName());
                PropertyDescriptor pd = new PropertyDescriptor(field.getName(), clazz);
                getMethodMap.put(field.getName(),pd.getReadMethod());
                setMethodMap.put(field.getName(),pd.getWriteMethod());
            }
            if (CollectionUtils.isEmpty(attachFieldList)){
                return dtoExcelReadResult;
            }
            // Every row is matched against every marked field, and each cell is handled on its
            // own, so one failed cell does not stop the others.
            dataList.forEach(entity -> attachFieldList.forEach(fieldName->{
                try {
                    JSONArray fieldValue = new JSONArray();
                    String attachName = String.valueOf(getMethodMap.get(fieldName).invoke(entity));
                    if (StringUtils.isEmpty(attachName) ) {
                        return ;
                    }
                    // The cell text must equal an entry name exactly; a cell holding "photos" that
                    // names a folder with a.jpg and b.jpg uploads both files and sets the field to
                    // a two-element array.
                    String[] attachList = folder.list((dir, name) -> name.equals(attachName));
                    if (Objects.isNull(attachList) || attachList.length<=0) {
                        return ;
                    }
                    String attachFileName = attachList[0];
                    File attach = new File(folderPath + File.separator + attachFileName);
                    uploadFile(fieldValue, attach);
                    // The cell's file name is replaced by JSON text such as
                    // [{"id":"...","name":"a.jpg"}]; an empty directory still writes "[]".
                    setMethodMap.get(fieldName).invoke(entity,fieldValue.toJSONString());
                } catch (IllegalAccessException | InvocationTargetException e) {
                    log.error("压缩文件导入失败",e);
                }
            }));

            dtoExcelReadResult.setDatas(dataList);
            return dtoExcelReadResult;
        }finally {
            //清空临时目录文件
            deleteFile(folder);
        }

    }

    /**
     * Deletes depth-first because File.delete refuses a non-empty directory; only the result for
     * the top-level file is returned, and the children's results are ignored.
     */
    private boolean deleteFile(File file) {
        //如果是目录的话，先删除子文件
        if (file.isDirectory()){
            File[] childFiles = file.listFiles();
            if (Objects.nonNull(childFiles)){
                for (File listFile : childFiles) {
                    deleteFile(listFile);
                }
            }
        }
        return file.delete();
    }

    /**
     * Walks nested directories fully and appends one {id, name} object per regular file; name is
     * the bare file name without its folder path.
     */
    private void uploadFile(JSONArray fieldValue, File attach) {
            if (attach.isDirectory()) {
                File[] childFiles = attach.listFiles();
                if (Objects.isNull(childFiles) || childFiles.length == 0) {
                    return;
                }
                for (File listFile : childFiles) {
                    uploadFile(fieldValue, listFile);
                }
            } else {
                String fileId = fileSdkService.uploadFile(attach.getName(),file2byte(attach));
                JSONObject fileJson =new JSONObject();
                fileJson.put("id",fileId);
                fileJson.put("name",attach.getName());
                fieldValue.add(fileJson);
            }

    }
    //将File文件转换成byte[]数组
    public static byte[] file2byte(File tradeFile) {
        // Reads in 1024-byte chunks and returns null if an IOException occurs, which is then
        // passed to the upload.
        byte[] buffer = null;
        try {
            FileInputStream fis = new FileInputStream(tradeFile);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            int n;
            while ((n = fis.read(b)) != -1) {
                bos.write(b, 0, n);
            }
            fis.close();
            bos.close();
            buffer = bos.toByteArray();
        } catch (IOException e) {
            log.error("文件转byte数组异常",e);
        }
        return buffer;
    }
}
