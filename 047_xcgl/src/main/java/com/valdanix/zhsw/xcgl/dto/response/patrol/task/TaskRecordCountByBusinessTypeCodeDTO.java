package com.valdanix.zhsw.xcgl.dto.response.patrol.task;

import lombok.Data;

import java.io.Serializable;

/**
 * TaskRecordCountByBusinessTypeCodeDTO
 */
@Data
public class TaskRecordCountByBusinessTypeCodeDTO implements Serializable {

    private String facilityId;
    private Integer facilityName;
    private Integer orgId;
    private String orgName;
}
