/*
 * Query conditions for dropdown data: a tenant plus one Boolean flag per dropdown kind, such as
 * device type, model, factory, managing unit or staff.
 */
package com.valdanix.zhsw.device.dto;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

/**
 * 下拉数据的查询条件
 */
@Data
public class PullDownManagerParamDTO {

    @Schema(description = "租户")
    private String tenantId;

    /**
     * Boxed Boolean, so each flag can be true, false or null.
     */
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

    @Schema(description = "设备等级")
    private Boolean deviceLevel;

}
