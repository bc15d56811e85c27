/*
 * Cancel request for one repair record. It carries the tenant, the record id, the cancel reason in
 * description and the operating user.
 */
package com.valdanix.zhsw.xcgl.dto.custom.repair;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.io.Serializable;

/**
 * <p>维修作废dto</p>
 */
@Data
public class MaintainRepairCancelDTO implements Serializable {

    @Schema(description = "租户Id")
    private String tenantId;
    @Schema(description = "数据id")
    private String id;
    @Schema(description = "作废原因")
    private String description;
    @Schema(description = "操作人Id")
    private String operatorUserId;
}
