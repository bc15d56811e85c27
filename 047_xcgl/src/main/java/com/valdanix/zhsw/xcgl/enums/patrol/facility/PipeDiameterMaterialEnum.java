package com.valdanix.zhsw.xcgl.enums.patrol.facility;

/**
 * PipeDiameterMaterialEnum
 */
public enum PipeDiameterMaterialEnum {

;

}
