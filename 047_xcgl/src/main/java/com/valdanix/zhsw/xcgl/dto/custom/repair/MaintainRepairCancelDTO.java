package com.valdanix.zhsw.xcgl.dto.custom.repair;

import lombok.Data;

import java.io.Serializable;

/**
 * MaintainRepairCancelDTO
 */
@Data
public class MaintainRepairCancelDTO implements Serializable {


}
