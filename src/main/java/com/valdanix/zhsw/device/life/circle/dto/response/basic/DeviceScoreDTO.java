/*
 * Carries a device's score record for a detail response: the facilities it belongs to, the user
 * who handled it, and the update time. @EqualsAndHashCode(callSuper = true) makes equality include
 * BaseDTO's fields.
 */
package com.valdanix.zhsw.device.life.circle.dto.response.basic;

import com.valdanix.zhsw.device.life.circle.dto.BaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDateTime;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@Schema(description = "详情dto")
public class DeviceScoreDTO extends BaseDTO {

    @Schema(description = "设备id")
    private String deviceId;
    /**
     * facilityIds is a single String, not a list, so all the ids are held as one value.
     */
    @Schema(description = "设施ids")
    private String facilityIds;
    @Schema(description = "全部名称")
    private String allFacilityNames;
    @Schema(description = "设备名称")
    private String deviceName;
    @Schema(description = "操作人id")
    private String dealUserId;
    @Schema(description = "操作人名称")
    private String dealUserName;
    @Schema(description = "得分")
    private Double score;
    @Schema(description = "得分名称")
    private String scoreName;
    @Schema(description = "修改时间")
    private LocalDateTime updateTime;
}
