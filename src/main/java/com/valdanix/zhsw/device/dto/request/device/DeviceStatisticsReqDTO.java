/*
 * Device statistics query adding a user id and a rate flag to the inherited device query.
 */
package com.valdanix.zhsw.device.dto.request.device;

import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityQueryDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Equality ignores inherited query fields.
 */
@EqualsAndHashCode(callSuper = false)
@Data
public class DeviceStatisticsReqDTO extends DeviceEntityQueryDTO {

    @Schema(description = "用户id")
    private String userId;

    @Schema(description = "是否获取比率")
    private Boolean isGetRate;

}
