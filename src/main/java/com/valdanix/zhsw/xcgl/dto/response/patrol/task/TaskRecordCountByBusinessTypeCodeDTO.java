/*
 * Serializable Lombok row pairing a facility's id and name with an organisation's id and name.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.task;

import lombok.Data;

import java.io.Serializable;

/**
 * TaskRecordCountByBusinessTypeCodeDTO
 */
@Data
public class TaskRecordCountByBusinessTypeCodeDTO implements Serializable {

    private String facilityId;
    private String facilityName;
    private String orgId;
    private String orgName;
}
