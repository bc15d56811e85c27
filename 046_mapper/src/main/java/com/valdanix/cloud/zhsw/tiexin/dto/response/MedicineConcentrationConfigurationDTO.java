package com.valdanix.cloud.zhsw.tiexin.dto.response;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

@Data
public class MedicineConcentrationConfigurationDTO {
    private String tenantId;
//FIELDS
}
