/*
 * Contract for a handler that turns a task type into a status string.
 */
package com.valdanix.zhsw.device.enums.deviece;

public interface ISpareHandle {
    /**
     * 更新字段之间的联动
     */
    String updateStatusLink(Integer taskType);

}
