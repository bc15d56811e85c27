// Stand-in for the cqaqsc enum of the subjects a report is filled in for (a water company or a plant).
package com.valdanix.cloud.sdk.api.enums.zhswcqaqsc;

import lombok.Getter;

@Getter
public enum FillInSubjectEnum {
    WATER_COMPANY("water_company"),
    WATER_PLANT("water_plant");

    private final String key;

    FillInSubjectEnum(String key) {
        this.key = key;
    }
}
