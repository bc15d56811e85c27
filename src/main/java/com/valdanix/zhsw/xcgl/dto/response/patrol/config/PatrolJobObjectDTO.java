/*
 * Response data for one patrol job object, scoped to a tenant through its base class, giving its
 * name, the ids and names of its job big and small types, its maintenance unit and its grid, and
 * the time it was last completed.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.config;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseTenantDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDateTime;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * Because callSuper is true, equals and hashCode also compare the fields inherited from
 * AbstractBaseTenantDTO.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class PatrolJobObjectDTO extends AbstractBaseTenantDTO<PatrolJobObjectDTO> {

    @Schema(description = "对象名称")
    private String name;

    @Schema(description = "作业大类id")
    private String bigTypeId;

    @Schema(description = "作业大类名称")
    private String bigTypeName;

    @Schema(description = "作业小类id")
    private String smallTypeId;

    @Schema(description = "作业小类名称")
    private String smallTypeName;

    @Schema(description = "养护单位Id")
    private String unitId;

    @Schema(description = "养护单位Name")
    private String unitName;

    @Schema(description = "所在网格Id")
    private String gridId;

    @Schema(description = "所在网格Name")
    private String gridName;

    @Schema(description = "上一次完成时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime lastCompleteTime;

}
