/*
 * Pairs a task id with its anomaly ids, which are held in a single string.
 */
package com.valdanix.zhsw.xcgl.vo.inspect;

import lombok.Data;

@Data
public class TaskProblemVO {

    /**
     * 任务id
     */
    private String taskId;

    /**
     * 异常id
     */
    private String problems;

}
