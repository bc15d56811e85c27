// Stand-in for the jcss client library: the interface of the keyed enums (key, label, optional title) and their lookups.
package com.valdanix.cloud.zhsw.jcss.enums;

import java.io.Serializable;
import java.util.Objects;

public interface IBaseEnum extends Serializable {

    /** The label. */
    String getValue();

    /** The stored key. */
    int getKey();

    /** The column title of an export enum; the label where the enum has none. */
    default String getTitle() {
        return getValue();
    }

    /** The constant with this key; throws IllegalArgumentException when none has it. */
    static <T extends IBaseEnum> T fromValue(Class<T> enumType, Integer value) {
        T found = fromValue2(enumType, value);
        if (found == null) {
            throw new IllegalArgumentException("No enum value " + value + " of " + enumType.getCanonicalName());
        }
        return found;
    }

    /** The constant with this key, or null. */
    static <T extends IBaseEnum> T fromValue2(Class<T> enumType, Integer value) {
        for (T object : enumType.getEnumConstants()) {
            if (Objects.equals(value, object.getKey())) {
                return object;
            }
        }
        return null;
    }
}
