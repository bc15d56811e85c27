/*
 * Carries a tenant id plus seven Boolean flags for pull-down fields, with Lombok @Data generating
 * accessors, equals, hashCode and toString.
 */
package com.valdanix.zhsw.device.life.circle.dto.response.basic;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

@Data
public class PullDownManagerParamDTO {
    @Schema(description = "租户")
    private String tenantId;

    /**
     * Every flag is a Boolean wrapper, so each can be true, false or null when the caller leaves
     * it unset.
     */
    @Schema(description = "设备编码")
    private Boolean deviceCode;

    @Schema(description = "设备类型")
    private Boolean deviceType;

    @Schema(description = "监测项目")
    private Boolean monitorItem;

    @Schema(description = "设备型号")
    private Boolean deviceModel;

    @Schema(description = "设备厂家")
    private Boolean deviceFactory;

    @Schema(description = "管理单位")
    private Boolean org;

    @Schema(description = "管理人员")
    private Boolean userStaff;


}
