/*
 * Gender values of the OA system, key 0 for male and 1 for female, with null-tolerant lookups from
 * a key to the constant or to its label.
 */
package com.valdanix.zhsw.third.enums.oa;

import com.valdanix.zhsw.third.enums.IBaseEnum;

import java.util.Objects;

import org.springframework.lang.Nullable;

/**
 * oa系统的性别枚举
 */
public enum OaGenderEnum implements IBaseEnum {

    MALE(0, "男"),
    FEMALE(1, "女"),
    ;

    private final Integer key;
    private final String value;

    OaGenderEnum(Integer key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public int getKey() {
        return key;
    }

    @Override
    public String getValue() {
        return value;
    }


    @Nullable
    public static OaGenderEnum getByKey(@Nullable Integer key) {
        // A null key skips the loop and yields null; otherwise each item's int key is boxed, so
        // equals compares values and 1 finds FEMALE.
        if (Objects.nonNull(key)) {
            for (OaGenderEnum item : OaGenderEnum.values()) {
                if (key.equals(item.getKey())) {
                    return item;
                }
            }
        }

        return null;
    }

    @Nullable
    public static String getValueByKey(@Nullable Integer key) {
        OaGenderEnum oaGenderEnum = getByKey(key);
        return oaGenderEnum == null ? null : oaGenderEnum.getValue();
    }
}
