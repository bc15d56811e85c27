// Stand-in for the maker's framework export-log view: one export as the export list shows it.
package com.valdanix.cloud.vfs.lite.export.dto;

import java.util.Date;

import lombok.Data;

@Data
public class ExportLogResponseDTO {
    private String id;
    private String tenantId;
    private String userId;
    private String uniqueKey;
    private String fileName;
    private String fileType;
    private Date startTime;
    private Date endTime;
    private Boolean finish;
}
