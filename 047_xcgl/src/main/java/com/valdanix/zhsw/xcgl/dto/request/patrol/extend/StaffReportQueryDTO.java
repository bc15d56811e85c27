package com.valdanix.zhsw.xcgl.dto.request.patrol.extend;

import java.util.Set;
import lombok.Data;

import java.io.Serializable;

/**
 * StaffReportQueryDTO
 */
@Data
public class StaffReportQueryDTO implements Serializable {

    private Object workTypeCodes;
    private String tenantId;
    private Set<String> staffIds;
}
