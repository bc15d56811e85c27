/*
 * Describes one structure record for a water works: the facility type, the works id and name, a
 * treatment type code with its display name, an update time and a list of child rows. Lombok
 * generates accessors, and equality also takes in the inherited BaseDTO fields.
 */
package com.valdanix.zhsw.chengfa.dto.response.basic;

import com.valdanix.zhsw.chengfa.dto.BaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDateTime;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 详情dto
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Schema(description = "详情dto")
public class StructureManagementDTO extends BaseDTO {

    /**
     * 水厂类型
     */
    @Schema(description = "水厂类型")
    private String facilityType;

    /**
     * 水厂
     */
    @Schema(description = "水厂")
    private String waterWorkId;

    /**
     * 水厂名称
     */
    @Schema(description = "水厂名称")
    private String waterWorkName;

    /**
     * 处理类型
     */
    @Schema(description = "处理类型")
    private Integer realWaterType;

    /**
     * 处理类型名称
     */
    @Schema(description = "处理类型名称")
    private String realWaterTypeName;

    /**
     * Unlike the other fields, this one has no Schema description and no JsonFormat pattern.
     */
    private LocalDateTime updateTime;

    /**
     * Child rows of this record; the generated equals, hashCode and toString include every entry.
     */
    @Schema(description = "子表数据")
    private List<StructureManagementExtendDTO> extendList;
}
