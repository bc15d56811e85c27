/*
 * Request parameters for a tenant-scoped water user query, holding a file name and column JSON
 * alongside filter values: id inclusion and exclusion sets, user and water numbers given singly,
 * as Like-suffixed text and as lists, an Integer district flag and an update date range.
 */
package com.valdanix.zhsw.psfw.dto.wateruserinfo;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseTenantDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;
import java.util.List;
import java.util.Set;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springframework.format.annotation.DateTimeFormat;

@Data
@EqualsAndHashCode(callSuper = true)
public class WaterUserInfoQueryDto extends AbstractBaseTenantDTO<Object> {

    @Schema(description = "文件名称")
    private String fileName;

    @Schema(description = "导出列JSON")
    private String columnJson;

    /**
     * As a Set, this field collapses any duplicate ids in the request.
     */
    @Schema(description = "用户号")
    private Set<String> idList;

    @Schema(description = "id-不等于")
    private Set<String> notIdSet;
    @Schema(description = "用户号")
    private String userNoLike;

    @Schema(description = "用水号")
    private String waterNoLike;

    @Schema(description = "用水号")
    private String waterNo;

    @Schema(description = "用户号")
    private String userNo;

    @Schema(description = "用户号")
    private List<String> userNoList;

    @Schema(description = "用水号")
    private List<String> waterNoList;

    @Schema(description = "是否维护所在分区")
    private Integer isDistrict;

    /**
     * Both bounds of the update range take day-only yyyy-MM-dd text, parsed in GMT+8 from JSON or
     * by DateTimeFormat from request parameters, so neither bound carries a time of day.
     */
    @Schema(description = "更新时间")
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd", timezone = "GMT+8")
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    private Date updateStartDate;

    @Schema(description = "更新时间")
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd", timezone = "GMT+8")
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    private Date updateEndDate;
}
