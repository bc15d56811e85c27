/*
 * Declares an empty value object with no fields or behavior.
 */
package com.valdanix.zhsw.device.vo;

import lombok.Data;

@Data
public class TaskVO {
}
