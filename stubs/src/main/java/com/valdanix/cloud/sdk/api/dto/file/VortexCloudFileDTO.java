// Stand-in for the platform SDK's tenant file DTO (a row of the tenant file pages).
package com.valdanix.cloud.sdk.api.dto.file;

import java.util.Date;

import lombok.Data;

@Data
public class VortexCloudFileDTO {
    private String id;
    private String tenantId;
    private String fileName;
    private Long fileSize;
    private Date createTime;
}
