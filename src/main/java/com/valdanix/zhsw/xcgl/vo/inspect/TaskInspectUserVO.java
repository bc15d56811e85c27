/*
 * Pairs a task id with its inspector ids, which are held in a single string.
 */
package com.valdanix.zhsw.xcgl.vo.inspect;

import lombok.Data;

@Data
public class TaskInspectUserVO {

    /**
     * 任务id
     */
    private String taskId;

    /**
     * 巡查人员id
     */
    private String inspectUserIds;

}
