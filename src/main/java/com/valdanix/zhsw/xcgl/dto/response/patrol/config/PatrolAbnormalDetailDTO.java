/*
 * One abnormal item with its id, code and name, plus the id and name of its abnormal type.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.config;

import lombok.Data;

import java.io.Serializable;

/**
 * PatrolAbnormalDetailDTO
 */
@Data
public class PatrolAbnormalDetailDTO implements Serializable {

    private String abnormalTypeName;
    private String abnormalTypeId;
    private String id;
    private String code;
    private String name;
}
