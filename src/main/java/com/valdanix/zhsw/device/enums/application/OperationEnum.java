package com.valdanix.zhsw.device.enums.application;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Comparison of a process variable in a workflow query.
 */
@Getter
@AllArgsConstructor
public enum OperationEnum {
    EQ("eq"),
    LIKE("like"),
    IN("in"),
    GE("ge"),
    LE("le");

    /**
     * type holds the lower-case operator word for the comparison.
     */
    private final String type;
}
