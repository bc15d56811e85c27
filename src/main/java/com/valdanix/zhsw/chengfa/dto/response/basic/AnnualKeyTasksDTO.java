/*
 * Response record for one node of a water company's yearly key-task list. Lombok makes the fields
 * private and generates accessors, and its equals and hashCode also compare the inherited BaseDTO
 * fields.
 */
package com.valdanix.zhsw.chengfa.dto.response.basic;

import com.valdanix.cloud.sdk.api.dto.zhsw.psfw.BaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AccessLevel;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.FieldDefaults;

@FieldDefaults(level = AccessLevel.PRIVATE)
@Data
@EqualsAndHashCode(callSuper = true)
public class AnnualKeyTasksDTO extends BaseDTO {

    @Schema(description = "水司id")
    String waterCompanyId;

    @Schema(description = "水司name")
    String waterCompanyName;

    @Schema(description = "年份")
    String year;

    @Schema(description = "类型")
    Integer type;

    @Schema(description = "类型")
    String typeName;

    @Schema(description = "节点名称")
    String nodeName;

    /**
     * Sort position of the node; as a boxed Integer it stays null until set.
     */
    @Schema(description = "排序")
    Integer orderIndex;


}
