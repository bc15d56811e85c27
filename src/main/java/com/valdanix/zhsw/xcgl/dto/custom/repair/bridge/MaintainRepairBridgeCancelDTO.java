package com.valdanix.zhsw.xcgl.dto.custom.repair.bridge;

import com.valdanix.zhsw.xcgl.dto.custom.repair.MaintainRepairCancelDTO;

import lombok.Data;

/**
 * @decription 取消案件对象
 */
@Data
public class MaintainRepairBridgeCancelDTO extends MaintainRepairCancelDTO {


}
