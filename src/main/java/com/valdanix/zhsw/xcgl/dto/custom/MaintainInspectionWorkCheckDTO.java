package com.valdanix.zhsw.xcgl.dto.custom;

import java.io.Serializable;

/**
 * MaintainInspectionWorkCheckDTO: one row of the security or patrol check, the work's check item.
 */
public class MaintainInspectionWorkCheckDTO extends MaintainInspectionWorkInspectionItemDTO implements Serializable {


}
