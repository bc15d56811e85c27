// Stand-in for the facility v2 enum of plant monitor item codes.
package com.valdanix.cloud.sdk.api.enums.zhswjcssv2;

import lombok.Getter;

@Getter
public enum MonitorItemCodeEnum {
    W_TEMPERATURE("W_TEMPERATURE"),
    W_WV_IN_TOTAL("W_WV_IN_TOTAL"),
    W_WV_OUT_TOTAL("W_WV_OUT_TOTAL");

    private final String key;

    MonitorItemCodeEnum(String key) {
        this.key = key;
    }
}
