/*
 * Response for a safety management system document: a numeric type with its typeName, the name,
 * the fileIds string and a fileList of upload file details, plus BaseDTO's fields.
 */
package com.valdanix.zhsw.chengfa.dto.response;

import java.util.List;
import com.valdanix.cloud.sdk.api.dto.file.UploadFileDTO;
import com.valdanix.zhsw.chengfa.dto.BaseDTO;
import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class SafetyManagementSystemDTO extends BaseDTO {
    private Integer type;

    private String fileIds;

    private List<UploadFileDTO> fileList;

    private String name;
    private String typeName;
//FIELDS
}
