package com.valdanix.zhsw.xcgl.dto.response.patrol.task;

import lombok.Data;

import java.util.List;

/**
 * 巡查任务中添加对象信息
 **/
@Data
public class AddObjectWithPatrolDTO {

    /**
     * 租户id
     */
    private String tenantId;

    /**
     * 任务记录id
     */
    private String taskRecordId;

    /**
     * 巡查对象id
     */
    private List<String> objectIds;
}
