/*
 * Adds a sequence number to TaskVO's fields for export rows.
 */
package com.valdanix.zhsw.gsfw.vo;

import lombok.Data;

@Data
public class TaskExportVO extends TaskVO {

    Integer seqNum;
}
