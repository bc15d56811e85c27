package com.valdanix.zhsw.chengfa.dto.response.basic;

import com.valdanix.zhsw.chengfa.dto.BaseDTO;
import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class WaterBillSaveDTO extends BaseDTO {
    private String billStart;

    private String billEnd;

    private String waterCompanyId;

    private String waterPlantId;

    private String billFiles;

    private String sewageTreatmentCapacity;

    private String serviceFee;
//FIELDS
}
