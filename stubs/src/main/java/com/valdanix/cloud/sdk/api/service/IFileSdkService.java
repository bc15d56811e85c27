// Stand-in for the platform SDK's file-storage client (upload, download, file metadata, tenant file pages).
package com.valdanix.cloud.sdk.api.service;

import com.valdanix.cloud.sdk.api.dto.file.UploadFileDTO;
import com.valdanix.cloud.sdk.api.dto.file.VortexCloudFileDTO;
import com.valdanix.cloud.vfs.data.dto.DataStore;
import com.valdanix.cloud.vfs.data.dto.RestResultDto;

import java.io.File;
import java.util.Date;
import java.util.List;

public interface IFileSdkService {

    /**
     * 下载文件内容
     */
    byte[] downloadFile(String id);

    /**
     * 文件信息，不存在时为null
     */
    UploadFileDTO getFileInfoById(String id);

    /**
     * 租户在[beginTime, endTime]内上传的文件，page从0开始
     */
    DataStore<VortexCloudFileDTO> pageTenantFiles(String tenantId, Date beginTime, Date endTime, Integer page, Integer size);

    /**
     * 上传文件（平台租户），返回文件id
     */
    String uploadFile(String fileName, byte[] content);

    /**
     * 上传本地文件到租户下，data为上传后的文件信息；调用方的最后一个参数都为null
     */
    RestResultDto<List<UploadFileDTO>> uploadFile(String tenantId, File file, String fileName, String extend);
}
