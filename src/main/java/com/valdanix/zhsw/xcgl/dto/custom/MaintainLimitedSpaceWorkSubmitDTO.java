/*
 * Submit payload for one plan (planId, planType) with tenant and operator. details holds one entry
 * per unit and job object.
 */
package com.valdanix.zhsw.xcgl.dto.custom;

import java.util.List;
import lombok.Data;

import java.io.Serializable;

/**
 * MaintainLimitedSpaceWorkSubmitDTO
 */
@Data
public class MaintainLimitedSpaceWorkSubmitDTO implements Serializable {

    private String planId;
    private String planType;
    private List<MaintainLimitedSpaceWorkSubmitDetailDTO> details;
    private String tenantId;
    private String operatorId;
}
