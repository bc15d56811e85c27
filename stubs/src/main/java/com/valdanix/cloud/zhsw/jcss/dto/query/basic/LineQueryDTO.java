// Stand-in for the jcss client library: filter of drainage lines.
package com.valdanix.cloud.zhsw.jcss.dto.query.basic;

import lombok.Data;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

@Data
public class LineQueryDTO implements Serializable {
    private String tenantId;
    private String userId;
    private String divisionId;
    private Set<String> childDivisionIds;
    private List<String> districtIds;
    private Integer networkType;
    private List<Integer> networkTypeList;
    private String code;
    private Set<String> codes;
    private Integer flowDirection;
    private Integer current;
    private Integer size;
}
