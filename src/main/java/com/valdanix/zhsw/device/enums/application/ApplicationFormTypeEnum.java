package com.valdanix.zhsw.device.enums.application;

import com.valdanix.zhsw.third.enums.IBaseEnum;
import lombok.AllArgsConstructor;
import lombok.Getter;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/**
 * Type of a renovation/update application: the process it runs and the prefix of its code.
 */
@Getter
@AllArgsConstructor
public enum ApplicationFormTypeEnum implements IBaseEnum {
    JG(1, "技改", "EQUIPMENT_TECHNICAL_RENOVATION", "JG"),
    GX(2, "更新", "EQUIPMENT_UPDATE", "GX"),
    DB(3, "调拨", "EQUIPMENT_ALLOCATION", "DB"),
    BF(4, "报废", "EQUIPMENT_SCRAP", "BF");

    private final int key;
    private final String value;
    private final String businessKey;
    private final String prefix;

    /**
     * A null or unknown key gives null. Null is tested before the int comparison unboxes it.
     */
    public static ApplicationFormTypeEnum getEnumByKey(Integer key) {
        for (ApplicationFormTypeEnum e : values()) {
            if (key != null && e.getKey() == key) {
                return e;
            }
        }
        return null;
    }

    /**
     * The code of the next form: the prefix, today's date and the running number after count.
     */
    public String getCode(Integer count) {
        // A null count counts as 0, and the number is padded to four digits. GX with count 6 gives
        // "GX" + today as yyyyMMdd + "0007". From 10000 on, the number grows to five digits.
        return prefix + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + String.format("%04d", (count == null ? 0 : count) + 1);
    }
}
