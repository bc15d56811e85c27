package com.valdanix.zhsw.xcgl.dto.custom;

import java.io.Serializable;
import lombok.Data;

import java.io.Serializable;

/**
 * MaintainLimitedSpaceWorkSubmitDTO
 */
@Data
public class MaintainLimitedSpaceWorkSubmitDTO implements Serializable {

    private Serializable planId;
    private String planType;
    private Object details;
    private String tenantId;
    private String operatorId;
}
