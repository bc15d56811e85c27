/*
 * Repair feedback request for one record. It holds the tenant and id, a description, the input
 * staff ids, photos and the operating user.
 */
package com.valdanix.zhsw.xcgl.dto.custom.repair;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.io.Serializable;

/**
 * <p>维修反馈dto</p>
 */
@Data
public class MaintainRepairFeedbackDTO implements Serializable {

    @Schema(description = "租户Id")
    private String tenantId;
    @Schema(description = "数据id")
    private String id;
    @Schema(description = "描述")
    private String description;
    /**
     * Staff ids and photos are single strings rather than lists, so several values have to share
     * one string.
     */
    @Schema(description = "投入人员")
    private String inputStaffIds;
    @Schema(description = "照片")
    private String photos;
    @Schema(description = "操作人Id")
    private String operatorUserId;
}
