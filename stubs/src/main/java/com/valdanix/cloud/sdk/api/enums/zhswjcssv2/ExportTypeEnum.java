// Stand-in for the facility v2 enum of export kinds (an import template or the data).
package com.valdanix.cloud.sdk.api.enums.zhswjcssv2;

import lombok.Getter;

@Getter
public enum ExportTypeEnum {
    TEMPLATE(0),
    DATA(1);

    private final Integer key;

    ExportTypeEnum(Integer key) {
        this.key = key;
    }
}
