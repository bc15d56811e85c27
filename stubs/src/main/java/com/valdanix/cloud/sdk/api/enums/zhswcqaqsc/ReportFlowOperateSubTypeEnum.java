// Stand-in for the cqaqsc enum of the operations on a report's fill-in flow.
package com.valdanix.cloud.sdk.api.enums.zhswcqaqsc;

import lombok.Getter;

@Getter
public enum ReportFlowOperateSubTypeEnum {
    SAVE("save"),
    FILL_IN("fill_in");

    private final String key;

    ReportFlowOperateSubTypeEnum(String key) {
        this.key = key;
    }
}
