package com.valdanix.zhsw.xcgl.dto.response.patrol.config;

import com.valdanix.zhsw.xcgl.dto.request.patrol.config.SystemConfigSaveUpdateDTO;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * The loaded system config of one tenant: every setting of SystemConfigSaveUpdateDTO, plus the
 * maintenance-plan generate dates that the plan services read.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class SystemConfigInfoDTO extends SystemConfigSaveUpdateDTO {

    private String weekMaintainPlanGenerateDate;

    private String yearMaintainPlanGenerateDate;
}
