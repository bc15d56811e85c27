// Stand-in for the jcss client library: a file attached to a business record.
package com.valdanix.cloud.zhsw.jcss.dto.response.basic;

import com.valdanix.cloud.zhsw.jcss.dto.BaseDTO;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class BusinessFileRelationDTO extends BaseDTO {
    private String businessId;
    private Integer businessType;
    private Integer fileType;
    private String cloudFileId;
}
