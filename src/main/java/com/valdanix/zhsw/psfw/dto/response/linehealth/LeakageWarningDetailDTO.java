/*
 * Carries one leakage warning's details as a response body: Lombok generates the accessors, and
 * Jackson serializes the fields to JSON, with Swagger schema annotations documenting each one.
 */
package com.valdanix.zhsw.psfw.dto.response.linehealth;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityVO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.util.Date;

@Data
public class LeakageWarningDetailDTO {
    private String id;

    @Schema(description = "设备id")
    private String deviceId;

    @Schema(description = "管线id")
    private String lineId;

    @Schema(description = "管线编码")
    private String lineCode;

    @Schema(description = "设备信息")
    private DeviceEntityVO device;

    @Schema(description = "预警时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss",timezone = "GMT+8")
    private Date warningTime;

    @Schema(description = "等级id")
    private String levelId;

    @Schema(description = "等级名称")
    private String levelName;

    @Schema(description = "结果反馈 1 确认 2解除 ")
    private Integer result;

    @Schema(description = "备注")
    private String remark;

    @Schema(description = "夜间最小流量")
    private Double minFlow;

    @Schema(description = "抢维修工单次数")
    private Integer repairCaseCount;

    @Schema(description = "压力")
    private Double pressure;

    @Schema(description = "管理单位id")
    private String manageUnitId;

    @Schema(description = "管理单位名称")
    private String manageUnitName;

    @Schema(description = "基准流量值")
    private Double baseFlow;

    @Schema(description = "管网健康度等级名称")
    private String lineHealthLevelName;

    @Schema(description = "预警原因")
    private String warningReason;

    @Schema(description = "压力突变预警次数")
    private Integer pressureAbnormalCount;
}
