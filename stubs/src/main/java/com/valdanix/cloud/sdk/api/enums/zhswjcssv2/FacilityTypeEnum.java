// Stand-in for the facility v2 enum of plant facility types; a type's code is its name in lower case.
package com.valdanix.cloud.sdk.api.enums.zhswjcssv2;

public enum FacilityTypeEnum {
    WATER_COMPANY,
    WATER_SUPPLY_PLANT,
    GS_PRODUCT_LINE,
    GS_PROCESS_UNIT,
    SEWAGE_PLANT,
    WS_PRODUCT_LINE,
    WS_PROCESS_UNIT
}
