package com.valdanix.zhsw.xcgl.dto.custom;

import lombok.Data;

import java.io.Serializable;

/**
 * MaintainLimitedSpaceWorkSubmitDTO
 */
@Data
public class MaintainLimitedSpaceWorkSubmitDTO implements Serializable {

    private String planId;
    private String planType;
    private Object details;
    private String tenantId;
    private String operatorId;
}
