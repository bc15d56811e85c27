// Stand-in for the jcss client library: filter of business file relations.
package com.valdanix.cloud.zhsw.jcss.dto.query.basic;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class BusinessFileRelationQueryDTO implements Serializable {
    private String tenantId;
    private String businessId;
    private List<String> businessIds;
    private Integer businessType;
    private Integer fileType;
    private List<String> cloudFileIds;
}
