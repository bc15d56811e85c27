// Stand-in for the maker's framework export-log answer: the log's id and the empty file the export writes into.
package com.valdanix.cloud.vfs.lite.export.dto;

import java.io.File;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class ExportLogDTO {
    private String fileId;
    private File emptyFile;
}
