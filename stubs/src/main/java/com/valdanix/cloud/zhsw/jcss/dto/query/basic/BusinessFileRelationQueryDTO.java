// Stand-in for the jcss client library: the query of business-to-file relations.
package com.valdanix.cloud.zhsw.jcss.dto.query.basic;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.Data;

@Data
public class BusinessFileRelationQueryDTO {

    @Schema(description = "租户id")
    private String tenantId;

    @Schema(description = "业务id")
    private String businessId;

    @Schema(description = "业务id集合")
    private List<String> businessIds;

    @Schema(description = "业务类型")
    private Integer businessType;

    @Schema(description = "文件类型")
    private Integer fileType;

    @Schema(description = "文件id")
    private String cloudFileId;
}
