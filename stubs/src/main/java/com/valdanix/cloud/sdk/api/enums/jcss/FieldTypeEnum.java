// Stand-in for the facility SDK enum of extend-field types.
package com.valdanix.cloud.sdk.api.enums.jcss;

import lombok.Getter;

@Getter
public enum FieldTypeEnum {
    TEXT("text", "文本");

    private final String key;
    private final String value;

    FieldTypeEnum(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public static FieldTypeEnum getByKey(String key) {
        for (FieldTypeEnum item : values()) {
            if (item.key.equals(key)) {
                return item;
            }
        }
        return null;
    }
}
