package com.valdanix.zhsw.xcgl.dto.custom;

import java.io.Serializable;
import lombok.Data;

import java.io.Serializable;

/**
 * MaintainPlanYearSubmitDTO
 */
@Data
public class MaintainPlanYearSubmitDTO implements Serializable {

    private String submitUserId;
    private String nodeType;
    private Serializable id;
    private String files;
    private String memo;
}
