/*
 * Imports media files from an uploaded zip archive. The upload is first written to a temporary zip
 * file and checked for extension and size. Its entries are then scanned, and only video or audio
 * files whose base name is a key of filterMap are kept. Each kept entry is extracted to a
 * temporary file and sent to the cloud file service. The returned file id, entry name and the
 * business id mapped in filterMap are converted into the caller's DTO class. The temporary zip is
 * deleted in every outcome, and any exception during the scan aborts the whole import with a
 * UnifiedException.
 */
package com.valdanix.zhsw.psfw.service.impl.basic;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valdanix.cloud.sdk.api.dto.file.UploadFileDTO;
import com.valdanix.cloud.sdk.api.service.IFileSdkService;
import com.valdanix.cloud.vfs.data.dto.RestResultDto;
import com.valdanix.cloud.zhsw.jcss.dto.BaseDTO;
import com.valdanix.cloud.zhsw.jcyj.exception.UnifiedException;
import com.valdanix.zhsw.psfw.service.api.basic.ZipImportService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;
import org.springframework.web.multipart.MultipartFile;

@Service
public class ZipImportServiceImpl implements ZipImportService {
    private static final Logger log = LoggerFactory.getLogger(ZipImportServiceImpl.class);

    /**
     * This is the injected cloud file client, used both for the per-entry uploads and by the
     * recursive uploadFile helper.
     */
    private final IFileSdkService fileSdkService;

    public ZipImportServiceImpl(IFileSdkService fileSdkService) {
        this.fileSdkService = fileSdkService;
    }

    // 媒体文件扩展名
    private final List<String> mediaList = CollUtil.newCopyOnWriteArrayList(CollUtil.list(true, "rmvb", "flv", "mp4", "mpg", "wmv", "wav", "avi", "ogg", "mkv", "mov"));

    // 允许上传的压缩包大小
    private static final long MAX_SIZE = 500 * 1024 * 1024;

    @Override
    public <DTO extends BaseDTO> List<DTO> readZip(String tenantId, MultipartFile multipartFile, Class<DTO> dtoClass, Map<String, String> filterMap) {
        String fileName = multipartFile.getOriginalFilename();
        // The text after the last dot must equal "zip" exactly. The check is case-sensitive, so
        // "data.ZIP" is rejected.
        Assert.isTrue(
                Objects.nonNull(fileName) &&
                        "zip".equals(fileName.substring(fileName.lastIndexOf(".") + 1)),
                "不支持非 zip类型的压缩文件"
        );

        File file = multipartFileToFile(multipartFile);
        // The archive passes only if the conversion produced a regular file of at most 524,288,000
        // bytes (500 × 1024 × 1024). It fails when conversion returned null.
        boolean validZip = Objects.nonNull(file) && file.isFile() && file.length() <= MAX_SIZE;
        // A rejected temporary file is removed before the assertion below throws. A null result
        // leaves nothing to delete.
        if (!validZip && Objects.nonNull(file)) {
            deleteFile(file);
        }
        Assert.isTrue(
                validZip,
                "不支持大小超过500MB的压缩包"
        );

        List<DTO> list = new ArrayList<>();
        // Entry names not flagged as UTF-8 are decoded as GBK.
        try(ZipFile zipfile = new ZipFile(file, Charset.forName("GBK"))){
            Enumeration<? extends ZipEntry> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String name = entry.getName();
                // Drops any directory part, e.g. "video/123.mp4" becomes "123.mp4".
                String entryFileName = name.substring(name.lastIndexOf("/") + 1);
                String fileSuffix = getFileSuffix(entryFileName);
                // The suffix check is case-sensitive against the lowercase list, so "123.MP4" is
                // skipped.
                boolean isMedia = StrUtil.isNotBlank(fileSuffix) && mediaList.contains(fileSuffix);
                // Directory entries and anything under the macOS "__MACOSX" metadata folder are
                // skipped even when they carry a media suffix.
                if (!entry.isDirectory() && !name.contains("__MACOSX") && isMedia) {
                    int lastIndexOf = entryFileName.lastIndexOf(".");
                    // realName is the base name used to look up filterMap, e.g. "123.mp4" gives
                    // "123".
                    String realName = entryFileName.substring(0, lastIndexOf);

                    // 只解析允许范围内的文件
                    if (CollUtil.isNotEmpty(filterMap) && filterMap.containsKey(realName)) {
                        InputStream inputStream = zipfile.getInputStream(entry);
                        // The "zip_" prefix keeps the prefix at four or more characters, which
                        // meets File.createTempFile's three-character minimum.
                        File tempFile = File.createTempFile("zip_" + realName, "." + fileSuffix);

                        // 从 inputStream 中读取文件内容写到文件中
                        FileUtils.copyInputStreamToFile(inputStream, tempFile);

                        // 上传云文件
                        RestResultDto<List<UploadFileDTO>> uploadResult = this.fileSdkService.uploadFile(
                                tenantId, tempFile, entryFileName, null
                        );
                        // A result code of 0 is treated as success. Any other code logs the
                        // service message and skips the entry.
                        if (uploadResult.getResult() == 0) {
                            if (CollUtil.isNotEmpty(uploadResult.getData())) {
                                // 拿到上传后的文件ID
                                UploadFileDTO uploadFileDTO = uploadResult.getData().stream().findFirst().orElse(null);
                                if (uploadFileDTO != null) {
                                    // 采用JSON的方式转换成目标DTO
                                    JSONObject fileJson = new JSONObject();
                                    fileJson.put("cloudFileId", uploadFileDTO.getId());
                                    fileJson.put("name", entryFileName);
                                    fileJson.put("businessId", filterMap.get(realName));
                                    // fastjson fills the target class's properties named
                                    // cloudFileId, name and businessId. Example: filterMap {"123":
                                    // "B1"} and entry "video/123.mp4" give cloudFileId = uploaded
                                    // id, name "123.mp4", businessId "B1".
                                    DTO javaObject = fileJson.toJavaObject(dtoClass);
                                    list.add(javaObject);
                                }
                            }
                        } else {
                            log.error(uploadResult.getMsg());
                        }

                        // 最后删除文件
                        tempFile.delete();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure stops reading the rest of the archive and refuses the whole import.
            log.error("文件上传失败：{}", e.getMessage());
            // Entries already collected are discarded. The finally block below still removes the
            // temporary zip.
            throw new UnifiedException("文件上传失败：" + e.getMessage());
        } finally {
            // 删除临时压缩文件
            deleteFile(file);
        }

        // Only entries that were uploaded successfully appear, in archive order.
        return list;
    }

    //MultipartFile转File
    public static File multipartFileToFile(MultipartFile multiFile) {

        String fileName = multiFile.getOriginalFilename();
        if (Objects.isNull(fileName)) {
            // A null original name cannot be turned into a temporary file and is reported as a
            // missing file.
            throw new UnifiedException("文件不存在");
        }
        int index = fileName.lastIndexOf(".");
        try {
            // The prefix is the original name up to its last dot, and the suffix is always ".zip".
            Path tempFile = Files.createTempFile(fileName.substring(0, index), ".zip");
            multiFile.transferTo(tempFile);
            return tempFile.toFile();
        }catch (Exception ex){
            // Any failure in creating or transferring the file is logged and null is returned.
            // readZip then treats null as an invalid archive.
            log.error("MultipartFile转File异常:{}", ex.getMessage());
            return null;
        }
    }

    /**
     * 根据文件的完整名称拿到文件的后缀
     */
    private static String getFileSuffix(String fileWholeName) {
        if (StrUtil.isEmpty(fileWholeName)) {
            // Null or empty names give an empty suffix, which readZip does not count as media.
            return "";
        }
        int lastIndexOf = fileWholeName.lastIndexOf(".");
        // Returns the text after the last dot, e.g. "a.tar.gz" gives "gz". A name without a dot is
        // returned whole.
        return fileWholeName.substring(lastIndexOf + 1);
    }

    /**
     * 递归删除所有文件
     */
    private boolean deleteFile(File file) {
        // Children are deleted first, because File.delete cannot remove a directory that still has
        // contents.
        if (file.isDirectory()) {
            File[] childFiles = file.listFiles();
            if (Objects.nonNull(childFiles)) {
                for (File childFile : childFiles) {
                    deleteFile(childFile);
                }
            }
        }
        // Only the top-level file's result is returned. Failures on children are not reported.
        return file.delete();
    }

    /**
     * Walks a directory tree depth-first and uploads each regular file as bytes. For every file it
     * appends {"id": returned id, "name": file name} to fieldValue. An empty or unreadable
     * directory adds nothing.
     */
    private void uploadFile(JSONArray fieldValue, File attach) {
        if (attach.isDirectory()) {
            File[] childFiles = attach.listFiles();
            if (Objects.isNull(childFiles) || childFiles.length == 0) {
                return;
            }
            for (File childFile : childFiles) {
                uploadFile(fieldValue, childFile);
            }
        } else {
            String fileId = this.fileSdkService.uploadFile(attach.getName(), file2byte(attach));
            JSONObject fileJson = new JSONObject();
            fileJson.put("id", fileId);
            fileJson.put("name", attach.getName());
            fieldValue.add(fileJson);
        }
    }

    public static byte[] file2byte(File tradeFile) {
        byte[] buffer = null;
        try {
            FileInputStream fis = new FileInputStream(tradeFile);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // Reads the file in 1,024-byte chunks and collects them in memory.
            byte[] b = new byte[1024];
            int n;
            while ((n = fis.read(b)) != -1) {
                bos.write(b, 0, n);
            }
            fis.close();
            bos.close();
            buffer = bos.toByteArray();
        } catch (IOException e) {
            // After an IOException is logged, buffer is still null, so the caller receives null
            // instead of an exception.
            log.error("文件转byte数组异常", e);
        }
        return buffer;
    }

}
