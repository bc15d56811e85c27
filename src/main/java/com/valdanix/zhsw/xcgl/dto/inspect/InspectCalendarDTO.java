/*
 * Carries one inspection calendar entry for a tenant: a theme, a single day, a cycle code with its
 * display name, remarks, and the objects due on that day. Lombok @Data generates accessors plus
 * equals and hashCode that, by default, compare only the fields declared here, not the inherited
 * tenant fields.
 */
package com.valdanix.zhsw.xcgl.dto.inspect;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseTenantDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

import java.time.LocalDate;
import java.util.List;

/**
 * 巡检日历DTO
 */
@Data
public class InspectCalendarDTO extends AbstractBaseTenantDTO {

    @Schema(description = "主题Id")
    private String themeId;

    @Schema(description = "日期")
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    private LocalDate date;

    @Schema(description = "周期")
    private String cycle;

    @Schema(description = "周期名称")
    private String cycleName;

    @Schema(description = "备注")
    private String remarks;

    /**
     * Serialized as a nested JSON array of object entries.
     */
    @Schema(description = "对象列表")
    private List<InspectCalendarObjectDTO> jobObjectList;
}
