package com.valdanix.zhsw.chengfa.enums.report;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 报表种类: weekly and bi-weekly reports (Report.type holds the name)
 */
@Getter
@AllArgsConstructor
public enum WeeklyReportEnum {

    WEEKLY("周报"),
    BIWEEKLY("双周报"),
    ;

    private final String name;

    /**
     * @return the kind of that name, or null for another name
     */
    public static WeeklyReportEnum getByName(String name) {
        for (WeeklyReportEnum value : values()) {
            // Compares against the constant name, such as "BIWEEKLY", case-sensitively, and not
            // against the 周报/双周报 name field. A null name gives null.
            if (value.name().equals(name)) {
                return value;
            }
        }
        return null;
    }
}
