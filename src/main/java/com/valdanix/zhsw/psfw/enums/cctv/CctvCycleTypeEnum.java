/*
 * Maps four period keys, month, quarter, half_year and year, to Chinese labels, with Lombok
 * generating the getters and the constructor.
 */
package com.valdanix.zhsw.psfw.enums.cctv;

import lombok.AllArgsConstructor;
import lombok.Getter;

import org.apache.commons.lang3.StringUtils;
import org.springframework.lang.Nullable;

/**
 * @Description: 巡检周期单位
 */

@Getter
@AllArgsConstructor
public enum CctvCycleTypeEnum {

    MONTH("month", "月"),
    QUARTER("quarter", "季度"),
    HALF_YEAR("half_year", "半年"),
    YEAR("year", "年"),
    ;

    private final String key;
    private final String value;

    @Nullable
    public static String getValueByKey(@Nullable String key){
        if (StringUtils.isNotBlank(key)){
            for (CctvCycleTypeEnum item: CctvCycleTypeEnum.values()){
                if (StringUtils.equalsIgnoreCase(key, item.getKey())){
                    return item.getValue();
                }
            }
        }
        return null;
    }
}
