/*
 * Lists patrol task kinds by integer code and label. Its two lookups by code return either the
 * constant or its label, and null when no constant matches.
 */
package com.valdanix.zhsw.xcgl.enums.patrol;

public enum  PatrolTaskRecordEnum {
    ZQ(1, "周期任务"),
    LS(2, "临时任务"),
    RL(3, "日历任务");

    private Integer code;
    private String value;

    PatrolTaskRecordEnum(Integer code, String value) {
        this.code = code;
        this.value = value;
    }
    /**
     * equals is called on the constant's code rather than on the key, so a null key does not throw
     * and just returns null.
     */
    public static PatrolTaskRecordEnum findByKey(Integer key) {
        for (PatrolTaskRecordEnum typeEnum : PatrolTaskRecordEnum.values()) {
            if (typeEnum.getCode().equals(key)) {
                return typeEnum;
            }
        }
        return null;
    }  public static String getValueByCode(Integer code) {
        for (PatrolTaskRecordEnum typeEnum : PatrolTaskRecordEnum.values()) {
            if (typeEnum.getCode().equals(code)) {
                return typeEnum.getValue();
            }
        }
        return null;
    }
    public Integer getCode() {
        return code;
    }
    public String getValue() {
        return value;
    }
}
