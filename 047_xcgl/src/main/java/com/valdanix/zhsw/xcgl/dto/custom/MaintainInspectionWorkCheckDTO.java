package com.valdanix.zhsw.xcgl.dto.custom;

import lombok.Data;

import java.io.Serializable;

/**
 * MaintainInspectionWorkCheckDTO
 */
@Data
public class MaintainInspectionWorkCheckDTO implements Serializable {


}
