/*
 * Carries one tenant's daily inspection summary as a Lombok data object for JSON responses. It
 * holds a date written as yyyy-MM-dd in GMT+8, collections of content codes and content names,
 * free-text remarks, and a list with one entry per theme of the staff assigned to it.
 */
package com.valdanix.zhsw.xcgl.vo.inspect;

import cn.hutool.core.date.DatePattern;
import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Lombok generates accessors, equals, hashCode and toString over all six fields; none has a
 * default, so unset collections stay null.
 */
@Data
public class InspectSummarizeVO {

    /**
     * 租户id
     */
    @Schema(description = "租户Id")
    private String tenantId;

    /**
     * 日期
     */
    @Schema(description = "日期")
    @JsonFormat(pattern = DatePattern.NORM_DATE_PATTERN, timezone = "GMT+8")
    private Date date;
    /**
     * 巡查养护内容
     */
    @Schema(description = "巡查养护内容")
    private Collection<String> contentCodes;
    /**
     * 巡查养护内容
     */
    @Schema(description = "巡查养护内容")
    private Collection<String> contentNames;

    /**
     * 主题巡检用户
     */
    @Schema(description = "主题巡检用户")
    private List<ThemeStaffVO> themeUserList;

    /**
     * 备注
     */
    @Schema(description = "备注")
    private String remarks;


    /**
     * userIds and staffNames are separate collections, and nothing here ties their sizes or order
     * together.
     */
    @Data
    public static final class ThemeStaffVO {
        /**
         * 主题ID
         */
        @Schema(description = "主题ID")
        private String themeId;
        /**
         * 主题名称
         */
        @Schema(description = "主题名称")
        private String themeName;
        /**
         * 用户ID
         */
        @Schema(description = "用户ID")
        private Collection<String> userIds;
        /**
         * 人员名称
         */
        @Schema(description = "人员名称")
        private Collection<String> staffNames;
    }
}
