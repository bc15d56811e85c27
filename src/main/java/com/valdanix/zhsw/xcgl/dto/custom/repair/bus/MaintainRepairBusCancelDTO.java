package com.valdanix.zhsw.xcgl.dto.custom.repair.bus;

import com.valdanix.zhsw.xcgl.dto.custom.repair.MaintainRepairCancelDTO;

import lombok.Data;

/**
 * 巡查维修申请做废DTO
 *
 */
@Data
public class MaintainRepairBusCancelDTO extends MaintainRepairCancelDTO {
}
