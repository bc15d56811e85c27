/*
 * Holds notice list filters such as title, time range, top and hide flags, and role and org scope,
 * with accessors generated by Lombok.
 */
package com.valdanix.zhsw.chengfa.dto.query;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * callSuper = false keeps inherited BaseQuery fields out of equals and hashCode, so queries that
 * differ only in those fields compare equal.
 */
@EqualsAndHashCode(callSuper = false)
@Data
public class NoticeQueryDTO extends BaseQuery {

    /**
     * 标题
     */
    @Schema(description = "标题")
    private String title;

    /**
     * 开始时间
     */
    @Schema(description = "开始时间")
    private String startTime;
    /**
     * 结束时间
     */
    @Schema(description = "结束时间")
    private String endTime;

    /**
     * 是否置顶
     */
    @Schema(description = "是否置顶")
    private Integer isTop;


    /**
     * 是否隐藏
     */
    @Schema(description = "是否隐藏")
    private Integer isHide;

    /**
     * 权限范围
     */
    private String roleIds;

    /**
     * 权限范围
     */
    private String orgIds;
}
