/*
 * Downloads file bytes by posting the file id as a form to the configured file-service base URL
 * plus a fixed path, then decides whether the body is an error reply or real content. Error
 * replies and empty bodies yield null. Both downloadFileToLocal overloads call downloadFile and
 * hand the resulting bytes, possibly null, to FileUtils to write a local file.
 */
package com.valdanix.zhsw.xcgl.manager;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Maps;
import com.valdanix.cloud.sdk.api.config.VortexUrlConfig;
import com.valdanix.cloud.vfs.cmmon.web.component.RestTemplateComponent;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.xcgl.util.FileUtils;

import java.io.File;
import java.nio.file.Path;
import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

@Service
public class FileManagerService {

    private static final Logger log = LoggerFactory.getLogger(FileManagerService.class);
    private static final String REQUEST_FAIL_MESSAGE = "文件服务调用失败！";
    private static final String DOWNLOAD_FILE_THUMBNAIL_ERROR = "success:false";

    @Autowired
    private RestTemplateComponent restTemplateComponent;

    @Autowired
    private VortexUrlConfig vortexUrlConfig;

    /**
     * 下载文件
     */
    public byte[] downloadFile(String fileId) {
        // Throws IllegalArgumentException for a null, empty or whitespace-only id before any
        // request is made.
        Assert.hasText(fileId, "文件ID不能为空");
        String relativeUrl = "/cloudFile/common/downloadFile";
        String url = vortexUrlConfig.getFileUrl() + relativeUrl;

        Map<String, Object> paramMap = Maps.newHashMap();
        paramMap.put("id", fileId);
        ResponseEntity<byte[]> responseEntity = restTemplateComponent.postFormResponse(url, paramMap, byte[].class, (HttpHeaders) null);
        byte[] bytes = responseEntity.getBody();
        if (Objects.isNull(bytes)) {
            // A missing body returns null without logging, unlike the error-reply path below.
            return null;
        }
        // Decodes with the platform default charset, only so the body can be inspected as text.
        String msg = new String(bytes);
        // only the failure envelope (result 1) is an error response; any other body, JSON or not, is file content
        boolean downloadFailed = true;
        // A body containing the literal text success:false is treated as failed without attempting
        // a JSON parse.
        if (!msg.contains(DOWNLOAD_FILE_THUMBNAIL_ERROR)) {
            try {
                RestResultDTO<?> result = JSON.parseObject(msg, RestResultDTO.class);
                downloadFailed = result != null && Objects.equals(result.getResult(), RestResultDTO.RESULT_FAIL);
            } catch (Exception e) {
                // Binary content such as an image usually fails to parse as JSON, so a parse error
                // means the bytes are kept as file content.
                downloadFailed = false;
            }
        }
        if (downloadFailed) {
            log.error("文件下载失败,url:" + url + ",id:" + fileId);
            return null;
        }
        return bytes;
    }

    public File downloadFileToLocal(String fileId, String fileName) {
        Assert.hasText(fileId, "文件ID不能为空");
        byte[] bytes = downloadFile(fileId);
        // When the download fails, null is passed on as the bytes.
        return FileUtils.writeToLocal(fileName, bytes);
    }

    public File downloadFileToLocal(String fileId, String fileName, Path parentPath) {
        Assert.hasText(fileId, "文件ID不能为空");
        byte[] bytes = downloadFile(fileId);
        return FileUtils.writeToLocal(fileName, bytes, parentPath);
    }
}
