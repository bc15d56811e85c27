// Stand-in for the facility v2 enum of alarm states (going on, over).
package com.valdanix.cloud.sdk.api.enums.zhswjcssv2;

import lombok.Getter;

@Getter
public enum AlarmStatusEnum {
    OCCURRING("OCCURRING"),
    OVER("OVER");

    private final String code;

    AlarmStatusEnum(String code) {
        this.code = code;
    }
}
