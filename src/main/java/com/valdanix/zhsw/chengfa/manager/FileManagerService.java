/*
 * Downloads files from the file service by ID over a form POST and tells real file bytes apart
 * from an error reply that arrives in the same byte body. downloadFile builds the URL from the
 * configured file base URL, posts the id and inspects the body as text. downloadFileToLocal reuses
 * it and hands the bytes, null included, to FileUtils.writeToLocal.
 */
package com.valdanix.zhsw.chengfa.manager;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Maps;
import com.valdanix.cloud.sdk.api.config.VortexUrlConfig;
import com.valdanix.cloud.vfs.cmmon.web.component.RestTemplateComponent;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.xcgl.util.FileUtils;

import java.io.File;
import java.util.Map;
import java.util.Objects;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

@Slf4j
@Service
public class FileManagerService {

    private final static String REQUEST_FAIL_MESSAGE = "文件服务调用失败！";
    private static final String DOWNLOAD_FILE_THUMBNAIL_ERROR = "success:false";

    @Autowired
    private RestTemplateComponent restTemplateComponent;

    @Autowired
    private VortexUrlConfig vortexUrlConfig;

    /**
     * 下载文件
     *
     * @param fileId
     * @return
     */
    public byte[] downloadFile(String fileId) {
        // A null, empty or whitespace-only ID throws IllegalArgumentException before any request
        // is made.
        Assert.hasText(fileId, "文件ID不能为空");
        String relativeUrl = "/cloudFile/common/downloadFile";
        String url = vortexUrlConfig.getFileUrl() + relativeUrl;

        Map<String, Object> paramMap = Maps.newHashMap();
        paramMap.put("id", fileId);

        ResponseEntity<byte[]> responseEntity = restTemplateComponent.postFormResponse(url, paramMap, byte[].class, (HttpHeaders) null);
        byte[] bytes = responseEntity.getBody();
        if (Objects.isNull(bytes)) {
            return null;
        }
        // Decoded with the platform default charset only for inspection; the raw bytes, not this
        // string, are what gets returned.
        String msg = new String(bytes);

        // 返回内容为失败结果JSON时说明是错误信息，而不是文件内容
        boolean downloadFailed = true;
        // A plain substring check: any body containing this text, even a real file that happens to
        // contain it, is treated as a failure.
        if (msg.contains(DOWNLOAD_FILE_THUMBNAIL_ERROR)) {
            downloadFailed = true;
        } else {
            // Only the failure envelope (result 1) is an error message; any other body, JSON or
            // not, is the file itself.
            try {
                RestResultDTO<?> result = JSON.parseObject(msg, RestResultDTO.class);
                downloadFailed = result != null && Objects.equals(result.getResult(), RestResultDTO.RESULT_FAIL);
            } catch (Exception e) {
                // A body that is not JSON at all, as with most binary files, lands here and is
                // kept as file content.
                downloadFailed = false;
            }
        }
        if (downloadFailed) {
            log.error("文件下载失败,url:" + url + ",id:" + fileId);
            return null;
        }
        return bytes;
    }

    /**
     * 文件下载到本地
     *
     * @param fileId
     * @return
     */
    public File downloadFileToLocal(String fileId, String fileName) {
        Assert.hasText(fileId, "文件ID不能为空");
        byte[] bytes = downloadFile(fileId);
        return FileUtils.writeToLocal(fileName, bytes);
    }
}
