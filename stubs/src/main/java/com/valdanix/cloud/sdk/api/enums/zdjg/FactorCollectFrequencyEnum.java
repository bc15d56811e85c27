// Stand-in for the factor SDK enum of collect frequencies (key as stored with factor values).
package com.valdanix.cloud.sdk.api.enums.zdjg;

import lombok.Getter;

@Getter
public enum FactorCollectFrequencyEnum {
    REALTIME_COLLECT("realtime", "实时"),
    HOUR_COLLECT("hour", "1小时"),
    DAY_COLLECT("day", "日"),
    MONTH_COLLECT("month", "月"),
    YEAR_COLLECT("year", "年");

    private final String key;
    private final String value;

    FactorCollectFrequencyEnum(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public static FactorCollectFrequencyEnum getByKey(String key) {
        for (FactorCollectFrequencyEnum item : values()) {
            if (item.key.equals(key)) {
                return item;
            }
        }
        return null;
    }
}
