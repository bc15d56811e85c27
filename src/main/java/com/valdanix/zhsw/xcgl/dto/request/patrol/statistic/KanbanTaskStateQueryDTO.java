/*
 * Board query adding no fields, so any two instances compare equal.
 */
package com.valdanix.zhsw.xcgl.dto.request.patrol.statistic;

import lombok.Data;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = false)
@Data
public class KanbanTaskStateQueryDTO extends KanbanBaseQueryDTO {

}
