/*
 * Holds optional filters for searching patrol standard configurations, with Lombok-generated
 * accessors and no validation constraints.
 */
package com.valdanix.zhsw.xcgl.dto.request.patrol.config;

import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.util.Collection;

@Data
public class PatrolStandardConfigSearchDTO {

    private String tenantId;

    private Collection<String> ids;

    @Parameter(description = "名称")
    private String name;

    @Parameter(description = "业务类型Ids")
    private Collection<String> businessTypeIds;

    @Parameter(description = "模式")
    private String modelType;

    /**
     * As a Boolean wrapper, this can be null as well as true or false.
     */
    @Schema(description = "是否只显示有巡检项的配置")
    private Boolean hasStandard;
}
