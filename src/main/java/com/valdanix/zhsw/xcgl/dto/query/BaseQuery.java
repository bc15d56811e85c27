/*
 * Common query base that other query DTOs extend, holding permission department and division
 * scopes, paging, tenant, grid, login user, a task start-time range kept as strings, business
 * types, sort and a QR-code switch. current and size start at 1 and 20, so a request that omits
 * them still pages; an explicit null overwrites these defaults.
 */
package com.valdanix.zhsw.xcgl.dto.query;

import java.util.Set;
import lombok.Data;

import java.io.Serializable;

/**
 * BaseQuery
 */
@Data
public class BaseQuery implements Serializable {

    private Set<String> permissionDeptIds;
    private Set<String> permissionDivisionIds;
    /** 页数 */
    private Integer current = 1;
    /** 大小 */
    private Integer size = 20;
    private String tenantId;
    /**
     * Typed as Object, so any JSON value binds here; code reading it must check the runtime type.
     */
    private Object unitIds;
    private String gridId;
    private String loginUserId;
    private String startTaskStartTime;
    private String endTaskStartTime;
    private Set<String> businessTypeIds;
    private String systemCode;
    private String businessTypeId;
    private String sort;
    private Boolean needQrCode;
}
