// Stand-in for the jcss client library: a file attached to a business record.
package com.valdanix.cloud.zhsw.jcss.dto.response.basic;

import lombok.Data;

import java.io.Serializable;

@Data
public class BusinessFileRelationDTO implements Serializable {
    private String id;
    private String tenantId;
    private String businessId;
    private Integer businessType;
    private Integer fileType;
    private String cloudFileId;
}
