/*
 * Holds the paging, sorting, permission, tenant and user fields that the device query DTOs
 * inherit.
 */
package com.valdanix.zhsw.device.dto.query;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;
import java.util.Set;

import lombok.Data;

/**
 * size defaults to 20 and current to 1, so a query that sets neither asks for page 1 with 20 rows.
 */
@Data
public class BaseQuery implements Serializable {

    /**
     * 最大条数
     */
    @Schema(description = "大小")
    private Integer size = 20;

    /**
     * 页码
     */
    @Schema(description = "页数")
    private Integer current = 1;

    /**
     * 排序
     */
    @Schema(description = "排序")
    private String sort;

    @Schema(description = "人员区域权限")
    private Set<String> permissionDivisionIds;

    @Schema(description = "人员部门权限")
    private Set<String> permissionDeptIds;

    @Schema(description = "租户id")
    private String tenantId;

    @Schema(description = "租户id")
    private String userId;

    @Schema(description = "登录用户id")
    private String loginUserId;

    /**
     * Carried as a String, so the codes 1 and 2 arrive as text, not numbers.
     */
    @Schema(description = "业务类型 市政水司1 农污水司2")
    private String businessTypeCode;

    /**
     * No default and no schema text; nothing in this class ties it to size or current.
     */
    private Integer start;
}
