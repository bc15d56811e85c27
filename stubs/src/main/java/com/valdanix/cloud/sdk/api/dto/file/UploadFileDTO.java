// Stand-in for the platform SDK's file information DTO (a stored file's metadata).
package com.valdanix.cloud.sdk.api.dto.file;

import java.util.Date;

import lombok.Data;

@Data
public class UploadFileDTO {
    private String id;
    private String fileName;
    private Long fileSize;
    private Date createTime;
}
