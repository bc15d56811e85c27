/*
 * Holds filter criteria for querying the special equipment ledger, plus the file name, columns and
 * id list used for export.
 */
package com.valdanix.zhsw.chengfa.dto.query;

import com.fasterxml.jackson.annotation.JsonIgnore;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class SpecialEquipmentLedgerQueryDTO extends BaseQuery {

    @Schema(description = "水司id")
    private String waterCompanyId;

    @Schema(description = "名称")
    private String name;

    @Schema(description = "编号")
    private String code;

    @Schema(description = "登记号")
    private String registrationNumber;

    @Schema(description = "状态 false已停用 true启用中")
    private Boolean status;

    @Schema(description = "剩余天数")
    private Integer days;

    /**
     * Jackson skips this field when reading or writing JSON, so a JSON request body cannot set it.
     */
    @JsonIgnore
    private String waterCompanyIds;

    @Schema(description = "导出名称")
    private String fileName;

    @Schema(description = "导出字段")
    private String columnJson;

    @Schema(description = "主键集合 适配总部导出组件")
    private String ids;

    /**
     * Starts as true, so expired equipment stays included unless false is sent.
     */
    @Schema(description = "是否包含过期设备")
    private Boolean containExpire = true;
}
