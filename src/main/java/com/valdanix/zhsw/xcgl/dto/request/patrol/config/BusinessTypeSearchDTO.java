/*
 * Business-type search on BaseQuery by id set, name and job class.
 */
package com.valdanix.zhsw.xcgl.dto.request.patrol.config;

import com.valdanix.zhsw.xcgl.dto.query.BaseQuery;
import java.util.Set;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * BusinessTypeSearchDTO
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class BusinessTypeSearchDTO extends BaseQuery {

    /**
     * sort is redeclared, so getSort and setSort here use this field instead of BaseQuery's.
     */
    private String sort;
    private Set<String> ids;
    private String name;
    private String jobClass;
}
