/*
 * Holds inspection statistics for one drainage user: the number of checks, the number that
 * exceeded limits, and the latest check date.
 */
package com.valdanix.zhsw.psfw.vo.sewage;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

import lombok.Data;

/**
 * 排水户抽检检测统计数据
 */
@Data
public class SewageUserSamplingDetectionCountVO {
    @Schema(description = "排水户id")
    private String sewageUserId;

    @Schema(description = "检测次数")
    private Integer count;

    @Schema(description = "超标次数")
    private Integer excessiveCount;

    @Schema(description = "上次检测日期")
    private Date lastCheckTime;
}
