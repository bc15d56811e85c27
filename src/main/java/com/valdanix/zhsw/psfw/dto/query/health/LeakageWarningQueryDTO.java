/*
 * Holds the filter fields for querying leakage warnings by unit, time range, line, level, feedback
 * result and handling state, with Lombok-generated accessors.
 */
package com.valdanix.zhsw.psfw.dto.query.health;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

@Data
public class LeakageWarningQueryDTO {

    private String tenantId;
    private String userId;

    @Schema(description = "管理单位id")
    private String manageUnitId;
    /**
     * Both time bounds stay Strings, so the pattern and GMT+8 zone document the expected text
     * form; no date parsing happens in this class.
     */
    @Schema(description = "开始预警时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private String startWarningTime;
    @Schema(description = "结束预警时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private String endWarningTime;
    @Schema(description = "所在管线")
    private String lineCode;
    @Schema(description = "预警等级id")
    private String levelId;


    /**
     * Boolean and Integer wrappers let these flags be null as well as set.
     */
    @Schema(description = "是否获取最新记录")
    private Boolean isLastData;

    @Schema(description = "结果反馈 1 确认 2解除 ")
    private Integer result;
    @Schema(description = "是否已处理")
    private Boolean hasDispose;


}
