package com.valdanix.zhsw.xcgl.dto.custom.repair.bus;

import com.valdanix.zhsw.xcgl.dto.custom.repair.MaintainRepairDTO;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * <p>维修-公交返回dto</p>
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class MaintainRepairBusDTO extends MaintainRepairDTO {
}
