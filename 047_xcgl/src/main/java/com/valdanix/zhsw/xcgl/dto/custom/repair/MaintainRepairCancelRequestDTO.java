package com.valdanix.zhsw.xcgl.dto.custom.repair;

import lombok.Data;

import java.io.Serializable;

/**
 * MaintainRepairCancelRequestDTO
 */
@Data
public class MaintainRepairCancelRequestDTO implements Serializable {


}
