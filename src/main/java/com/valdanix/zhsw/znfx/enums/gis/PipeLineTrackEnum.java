/*
 * Names the two tracing directions along a pipeline, upstream with key 1 and downstream with key
 * 2, each with a Chinese label, and finds them by key or by constant name, returning null when
 * nothing matches.
 */
package com.valdanix.zhsw.znfx.enums.gis;

import com.valdanix.zhsw.znfx.enums.IBaseEnum;

public enum PipeLineTrackEnum implements IBaseEnum {

    /**
     * 上游
     */
    UP(1, "上游"),
    /**
     *下游
     */
    DOWN(2, "下游");


    private final Integer key;
    private final String value;

    PipeLineTrackEnum(Integer key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public int getKey() {
        return this.key;
    }

    @Override
    public boolean isShow() {
        return true;
    }

    @Override
    public String getValue() {
        return this.value;
    }

    /**
     * A null key or one outside 1 and 2, such as 3, falls through the loop and returns null.
     */
    public static PipeLineTrackEnum findByKey(Integer key) {
        for (PipeLineTrackEnum typeEnum : values()) {
            if (Integer.valueOf(typeEnum.getKey()).equals(key)) {
                return typeEnum;
            }
        }
        return null;
    }

    /**
     * Matches "up" or "Down" in any case against UP or DOWN; a null name throws
     * NullPointerException from toUpperCase.
     */
    public static PipeLineTrackEnum findByName(String name) {
        for (PipeLineTrackEnum typeEnum : values()) {
            if (typeEnum.name().equals(name.toUpperCase())) {
                return typeEnum;
            }
        }
        return null;
    }
}
