/*
 * Task view plus seqNum; equals and hashCode compare only seqNum.
 */
package com.valdanix.zhsw.psfw.vo;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class TaskExportVO extends TaskVO {
	Integer seqNum;

}
