// Stand-in for the facility v2 enum of plant facility type codes.
package com.valdanix.cloud.sdk.api.enums.zhswjcssv2;

import lombok.Getter;

@Getter
public enum FacilityTypeCodeEnum {
    WATER_SUPPLY_PLANT("water_supply_plant"),
    SEWAGE_PLANT("sewage_plant");

    private final String value;

    FacilityTypeCodeEnum(String value) {
        this.value = value;
    }
}
