package com.valdanix.zhsw.chengfa.enums.basic;

import java.util.Objects;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 水厂标准类型: whether a factor standard row limits the plant's intake (1) or its effluent (2), as the
 * weekly reports and the workbench read them.
 */
@Getter
@AllArgsConstructor
public enum WaterPlantStandardTypeEnum {

    INTAKE(1, "进水"),
    EFFLUENT(2, "出水"),
    ;

    private final Integer key;

    private final String value;

    /**
     * @return the name of that type, or null for an unknown key
     */
    public static String getNameByKey(Integer key) {
        for (WaterPlantStandardTypeEnum value : values()) {
            // For example, 2 gives 出水, while 3 or null gives null.
            if (Objects.equals(value.getKey(), key)) {
                return value.getValue();
            }
        }
        return null;
    }
}
