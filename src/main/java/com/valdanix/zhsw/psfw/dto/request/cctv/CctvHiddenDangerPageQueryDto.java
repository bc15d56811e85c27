/*
 * Holds the filter criteria for a paged query of CCTV pipe defect records, on top of the fields
 * inherited from BaseQuery; Lombok supplies the no-argument constructor and accessors that request
 * binding and JSON mapping use.
 */
package com.valdanix.zhsw.psfw.dto.request.cctv;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.valdanix.zhsw.psfw.dto.query.BaseQuery;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Set;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * Equality and hash code include the inherited BaseQuery fields, so two queries that differ only
 * in those fields are not equal.
 */
@NoArgsConstructor
@Schema(description = "分页查询dto")
@Data
@EqualsAndHashCode(callSuper = true)
public class CctvHiddenDangerPageQueryDto extends BaseQuery {

    @Schema(description = "租户id")
    private String tenantId;

    @Schema(description = "用户id")
    private String userId;

    @Schema(description = "行政区划id")
    private String divisionId;

    @Schema(description = "设施编号/名称")
    private String keyWord;

    @Schema(description = "1-雨水 2-污水 3-雨污合流")
    private Integer type;

    @Schema(description = "缺陷类型 1-功能性缺陷 2-结构性缺陷")
    private Integer flawType;

    @Schema(description = "缺陷类别 (AJ)支管暗接 (BX)变形 (CK)错口 (CR)异物穿入 (FS)腐蚀 (PL)破裂 ...")
    private String flawCategory;

    private Long roadId;

    @Schema(description = "数据 Id 集合")
    private List<String> idList;

    /**
     * The JsonFormat pattern applies to JSON request bodies and the DateTimeFormat pattern to
     * query or form parameters, so the same text format is accepted either way; endTime follows
     * the same rule.
     */
    @Schema(description = "开始时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime startTime;

    @Schema(description = "结束时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime endTime;

    @Schema(description = "导出字段 适配总部导出组件")
    private String columnJson;

    /**
     * Holds ids as one string, kept apart from the idList collection above.
     */
    @Schema(description = "id集合")
    private String ids;

    @Schema(description = "片区id 集合")
    private List<String> districtIdList;

    @Schema(description = "管线编码")
    private String lineCodeLike;

    @Schema(description = "管线编码")
    private String lineCodeEq;

    @Schema(description = "缺陷类别 (AJ)支管暗接 (BX)变形 (CK)错口 (CR)异物穿入 (FS)腐蚀 (PL)破裂 ...")
    private List<String> flawCategoryList;

    @Schema(description = "等级")
    private List<String> thinLevelList;

    @Schema(description = "修复状态 0未修复 1已修复 2不涉及")
    private Integer repairState;

    /**
     * Excluded from JSON in both directions, so a request body cannot fill it; the Lombok setter
     * still lets code set it.
     */
    @JsonIgnore
    Set<String> lineCodes;

    @Schema(description = "管线id")
    private String lineFacilityId;

    @Schema(description = "缺陷名称代码")
    private List<String> thinCodes;
}
