// Stand-in for the maker's framework export-log request: who starts which export of what file.
package com.valdanix.cloud.vfs.lite.export.dto;

import lombok.Data;

@Data
public class SaveExportLogDTO {
    /** The log's id; a new one is made when empty. */
    private String id;
    private String tenantId;
    private String userId;
    private String uniqueKey;
    private String fileName;
    private String fileType;
}
