package com.valdanix.zhsw.znfx.enums.linehealth;

/**
 * The states of a line-health warning (LineHealthWarningQueryDTO.state): not cleared, cleared.
 */
public enum WarningStateEnum {

    /**
     * Keys are boxed Integers; compare a state with equals, and a null state matches neither.
     */
    WJC(0, "未解除"),
    YJC(1, "已解除");

    private final Integer key;

    private final String value;

    WarningStateEnum(Integer key, String value) {
        this.key = key;
        this.value = value;
    }

    public Integer getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
