/*
 * A filter for listing and exporting supply rows. fileName and columnJson serve the export. The
 * other fields narrow the rows by an id set to include and one to exclude, by one user or a list
 * of users, by type, by user and water numbers, by record day and by an upload date range.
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

/**
 * 用水户供水量 查询/导出
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class WaterSupplyConfigQueryDto extends AbstractBaseTenantDTO<Object> {

    @Schema(description = "文件名称")
    private String fileName;

    /**
     * The column layout as JSON text; nothing in this class parses it.
     */
    @Schema(description = "导出列JSON")
    private String columnJson;

    @Schema(description = "id")
    private Set<String> idList;

    /**
     * A Set, so duplicate ids collapse into one; it sits alongside idList, which holds ids to
     * include.
     */
    @Schema(description = "id-不等于")
    private Set<String> notIdSet;

    @Schema(description = "用水户id")
    private String waterUserId;

    /**
     * Sits alongside the single waterUserId; both can be set at once, and nothing here makes them
     * exclusive.
     */
    @Schema(description = "用水户id")
    private List<String> waterUserIdList;

    @Schema(description = "用水类型 租户参数")
    private String waterTypeKey;

    @Schema(description = "用户号")
    private String userNo;

    @Schema(description = "用户号")
    private String userNoLike;

    @Schema(description = "用水号")
    private String waterNo;

    @Schema(description = "用水号")
    private String waterNoLike;

    @Schema(description = "供水量计量日")
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd", timezone = "GMT+8")
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    private Date waterSupplyRecordDate;

    /**
     * Both upload bounds carry only the day, as yyyy-MM-dd in GMT+8 for JSON. The two share the
     * same schema text, so only the field names tell start from end.
     */
    @Schema(description = "上传时间")
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd", timezone = "GMT+8")
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    private Date createStartDate;

    @Schema(description = "上传时间")
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd", timezone = "GMT+8")
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    private Date createEndDate;
}
