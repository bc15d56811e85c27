/*
 * Holds water-bill query filters and export settings. Dates bind as yyyy-MM-dd from request
 * parameters or JSON, read in GMT+8, and Lombok equality includes base-class fields.
 */
package com.valdanix.zhsw.chengfa.dto.query;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.valdanix.zhsw.chengfa.dto.BaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 水费DTO
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class WaterBillQueryDTO extends BaseDTO {

    @Schema(description = "水司id")
    private String waterCompanyId;

    @Schema(description = "水厂id")
    private String waterPlantId;

    @Schema(description = "账单周期开始")
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    @JsonFormat(pattern="yyyy-MM-dd",timezone = "GMT+8")
    private Date billStart;

    @Schema(description = "账单周期结束")
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    @JsonFormat(pattern="yyyy-MM-dd",timezone = "GMT+8")
    private Date billEnd;

    /**
     * Jackson skips this in JSON input and output, but request-parameter binding still applies.
     */
    @JsonIgnore
    private String waterCompanyIds;

    @Schema(description = "主键集合 适配总部导出组件")
    private String ids;

    @Schema(description = "导出名称")
    private String fileName;

    @Schema(description = "导出字段")
    private String columnJson;


}
