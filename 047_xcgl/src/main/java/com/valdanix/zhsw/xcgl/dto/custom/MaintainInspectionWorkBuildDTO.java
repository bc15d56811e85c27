package com.valdanix.zhsw.xcgl.dto.custom;

import lombok.Data;

import java.io.Serializable;

/**
 * MaintainInspectionWorkBuildDTO
 */
@Data
public class MaintainInspectionWorkBuildDTO implements Serializable {


}
