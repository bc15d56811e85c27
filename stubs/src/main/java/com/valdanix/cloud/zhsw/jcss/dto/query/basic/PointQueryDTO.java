// Stand-in for the jcss client library: filter of drainage points.
package com.valdanix.cloud.zhsw.jcss.dto.query.basic;

import lombok.Data;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

@Data
public class PointQueryDTO implements Serializable {
    private String tenantId;
    private Set<String> facilityIds;
    private List<Integer> categoryList;
}
