/*
 * Input for generating a task record: the tenant, the creator, an id and the job objects to
 * include.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.task;

import lombok.Data;

import java.io.Serializable;

/**
 * GenTaskRecordDTO
 */
@Data
public class GenTaskRecordDTO implements Serializable {

    private String tenantId;
    private String createBy;
    private String id;
    private java.util.List<com.valdanix.zhsw.xcgl.dto.response.patrol.config.JobObjectInfoDTO> objectInfos;
}
