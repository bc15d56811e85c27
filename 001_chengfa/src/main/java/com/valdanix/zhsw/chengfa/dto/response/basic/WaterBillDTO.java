package com.valdanix.zhsw.chengfa.dto.response.basic;

import com.valdanix.zhsw.chengfa.dto.BaseDTO;
import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class WaterBillDTO extends BaseDTO {
    private String waterPlantName;

    private String waterCompanyName;

    private String billStart;

    private String billEnd;

    private String sewageTreatmentCapacity;

    private String serviceFee;
    private String waterCompanyId;

    private String waterPlantId;

    private String remark;
//FIELDS
}
