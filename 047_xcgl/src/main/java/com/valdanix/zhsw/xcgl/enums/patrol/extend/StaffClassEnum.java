package com.valdanix.zhsw.xcgl.enums.patrol.extend;

/**
 * StaffClassEnum
 */
public enum StaffClassEnum {

;

}
