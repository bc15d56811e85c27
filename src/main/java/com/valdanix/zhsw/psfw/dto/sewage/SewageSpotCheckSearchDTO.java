/*
 * Carries the filter criteria for searching sewage spot-check records, adding its own fields to
 * those inherited from BaseSearchDTO, while Lombok generates the getters, setters and toString.
 */
package com.valdanix.zhsw.psfw.dto.sewage;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.zhsw.psfw.dto.query.BaseSearchDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;
import java.util.List;
import java.util.Set;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * Setting callSuper to false makes the generated equals and hashCode compare only the fields
 * declared here, so two searches differing only in inherited fields count as equal.
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class SewageSpotCheckSearchDTO extends BaseSearchDTO {

    @Schema(description = "基础设施类型")
    private String typeCode;

    @Schema(description = "抽查月份")
    private String month;

    @Schema(description = "抽查月份开始")
    private String monthStart;

    @Schema(description = "抽查月份结束")
    private String monthEnd;

    @Schema(description = "排水户i")
    private String sewageUserId;

    @Schema(description = "排水户id集合")
    private List<String> sewageUserIdList;

    @Schema(description = "排水户名称模糊")
    private String sewageUserNameLike;

    @Schema(description = "行政区划id集合")
    private List<String> divisionIdList;

    @Schema(description = "类型编码")
    private String drainageEntityTypeCode;

    @Schema(description = "是否为重点排水户")
    private Boolean ifImportant;

    @Schema(description = "是否超标")
    private Boolean ifExcessive;

    @Schema(description = "整改状态编号 枚举 RecheckStatusEnum")
    private String recheckStatusCode;

    /**
     * JsonFormat governs a JSON body, read and written in GMT+8, while DateTimeFormat governs
     * request or form parameters, and both expect this pattern.
     */
    @Schema(description = "更新时间开始")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss",  timezone="GMT+8")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private Date updateTimeStart;

    @Schema(description = "更新时间结束")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss",  timezone="GMT+8")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private Date updateTimeEnd;

    /**
     * Being a Set, duplicate unit ids sent by a client collapse into one entry.
     */
    @Schema(description = "管理单位id集合")
    private Set<String> manageUnitIds;
}
