package com.valdanix.zhsw.chengfa.enums.basic;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 工单状态 (the workflow variable "status" of a work order as its task moves)
 */
@Getter
@AllArgsConstructor
public enum ReportOrderEnum {

    TO_BE_GUIDED(1, "待指导"),
    PENDING_DISPOSAL(2, "待处置"),
    PENDING_APPROVAL(3, "待审核"),
    REPROCESS(4, "重新处理"),
    ;

    private final Integer key;

    private final String value;
}
