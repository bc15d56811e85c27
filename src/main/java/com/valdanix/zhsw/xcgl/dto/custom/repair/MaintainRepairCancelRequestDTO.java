/*
 * Cancel request held as an ordered map. Each explicit setter stores its value as a map entry
 * under the property name, so the posted values and any other keys put into the map travel
 * together.
 */
package com.valdanix.zhsw.xcgl.dto.custom.repair;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.LinkedHashMap;

import lombok.Data;

/**
 * <p>维修作废请求：请求体的全部字段作为 map 项转给各系统的作废dto</p>
 */
@Data
public class MaintainRepairCancelRequestDTO extends LinkedHashMap<String, Object> {

    @Schema(description = "租户Id")
    private String tenantId;

    @Schema(description = "数据id")
    private String id;

    @Schema(description = "作废原因")
    private String description;

    @Schema(description = "操作人Id")
    private String operatorUserId;

    /**
     * Writes into the map rather than the field, e.g. setTenantId("t1") makes get("tenantId")
     * return "t1". The value is read back through get, not the field.
     */
    public void setTenantId(String tenantId) {
        this.put("tenantId",tenantId);
    }

    public void setId(String id) {
        this.put("id",id);
    }

    public void setDescription(String description) {
        this.put("description",description);
    }

    public void setOperatorUserId(String operatorUserId) {
        this.put("operatorUserId",operatorUserId);
    }
}
