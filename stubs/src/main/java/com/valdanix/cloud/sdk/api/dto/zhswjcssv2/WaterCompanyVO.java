// Stand-in for the facility v2 server's water company, plant, line or unit.
package com.valdanix.cloud.sdk.api.dto.zhswjcssv2;

import com.valdanix.cloud.sdk.api.dto.base.AbstractBaseDTO;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class WaterCompanyVO extends AbstractBaseDTO {
    private String name;
    private String code;
    private String typeId;
    private String parentId;
    private String deptId;
    private String businessTypeCode;
    private String businessTypeName;
    private Integer sortNum;
}
