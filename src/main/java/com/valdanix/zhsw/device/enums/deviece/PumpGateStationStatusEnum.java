/*
 * Enumerates the reported states of pump and gate stations, with keys 1 to 8 and Chinese labels,
 * and resolves a key to its label.
 */
package com.valdanix.zhsw.device.enums.deviece;

import com.valdanix.zhsw.third.enums.IBaseEnum;

/**
 * 泵闸站状态（1:开到位 2:关到位 3:开过程 4:关过程 5:中间位 6:故障 7:运行 8:关闭）
 */
public enum PumpGateStationStatusEnum implements IBaseEnum{


    OPEN_TO_POSITION(1,"开到位"),
    CLOSE_TO_POSITION(2,"关到位"),
    OPEN_PROCESS(3,"开过程"),
    CLOSE_PROCESS(4,"关过程"),
    INTERMEDIATE_POSITION(5,"中间位"),
    FAULT(6,"故障"),
    RUN(7,"运行"),
    CLOSE(8,"关闭"),
    ;
    private final Integer key;
    private final String value;

    PumpGateStationStatusEnum(Integer key, String value) {
        this.key = key;
        this.value = value;
    }


    @Override
    public String getValue() {
        return value;
    }

    @Override
    public int getKey() {
        return key;
    }
    /**
     * Despite its name, it returns the Chinese label held in value and stops at the first match,
     * since the keys are unique. Key 7 gives "运行", an unknown key gives null, and a null key
     * throws NullPointerException when it is unboxed.
     */
    public static String getNameByKey(Integer key) {
        String result = null;
        PumpGateStationStatusEnum[] pumpGateStationStatuses = PumpGateStationStatusEnum.values();
        for (PumpGateStationStatusEnum item : pumpGateStationStatuses) {
            if (item.getKey() == key) {
                result = item.getValue();
                break;
            }
        }
        return result;
    }



}
