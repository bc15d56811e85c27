/*
 * Year plan submit request: plan id, node type, submitting user, attached files and a memo.
 */
package com.valdanix.zhsw.xcgl.dto.custom;

import lombok.Data;

import java.io.Serializable;

/**
 * MaintainPlanYearSubmitDTO
 */
@Data
public class MaintainPlanYearSubmitDTO implements Serializable {

    private String submitUserId;
    private String nodeType;
    private String id;
    private String files;
    private String memo;
}
