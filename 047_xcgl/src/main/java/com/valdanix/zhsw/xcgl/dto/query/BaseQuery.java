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
}
