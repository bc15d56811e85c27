/*
 * Response record for one leakage warning on a pipeline line, carrying the raising device with its
 * full device details, the warning level, the feedback result and remark, the managing unit and
 * the network health level name; Lombok @Data generates the accessors.
 */
package com.valdanix.zhsw.psfw.dto.response.linehealth;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityVO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.util.Date;

@Data
public class LeakageWarningDTO {
    private String id;

    @Schema(description = "设备id")
    private String deviceId;

    @Schema(description = "管线id")
    private String lineId;

    @Schema(description = "管线编码")
    private String lineCode;

    @Schema(description = "设备信息")
    private DeviceEntityVO device;

    /**
     * Jackson writes this as yyyy-MM-dd HH:mm:ss in GMT+8, whatever the server's default time zone
     * is.
     */
    @Schema(description = "预警时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date warningTime;

    @Schema(description = "等级id")
    private String levelId;

    @Schema(description = "等级名称")
    private String levelName;

    /**
     * Going by its description, 1 means confirmed and 2 means released.
     */
    @Schema(description = "结果反馈 1 确认 2解除 ")
    private Integer result;

    @Schema(description = "备注")
    private String remark;

    @Schema(description = "管理单位id")
    private String manageUnitId;

    @Schema(description = "管理单位名称")
    private String manageUnitName;

    @Schema(description = "管网健康度等级名称")
    private String lineHealthLevelName;
}
