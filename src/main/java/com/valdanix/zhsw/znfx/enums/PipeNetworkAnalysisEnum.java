/*
 * Network kinds where each constant holds a distinct single-bit flag, a separate pipe lineType
 * code and a label. Several kinds can be packed into one int mask and unpacked by getByTypes, or
 * looked up singly by flag or by lineType.
 */
package com.valdanix.zhsw.znfx.enums;

import java.util.ArrayList;
import java.util.List;

/**
 * 管网分析类型
 */
public enum PipeNetworkAnalysisEnum {
    /**
     * The flags are 1, 2, 4 and 8. They do not follow the lineType order, for example SUPPLY is
     * flag 1 but lineType 2.
     */
    SUPPLY( 1 << 0, 2, "供水管网"),
    DRAINAGE(1 << 1, 1, "排水管网"),
    RAW(    1 << 2, 3, "原水管网"),
    RIVER(  1 << 3, 4, "河道");


    private final int type;

    // 与BaseInfoPipe的lineType对应
    private final int lineType;

    private final String alice;

    PipeNetworkAnalysisEnum(int type, int lineType, String alice) {
        this.type = type;
        this.lineType = lineType;
        this.alice = alice;
    }

    public int getType() {
        return type;
    }

    public String getAlice() {
        return alice;
    }

    public int getLineType() {
        return lineType;
    }

    /**
     * Needs an exact single-flag value, so a combined mask like 3 returns null; use getByTypes for
     * masks.
     */
    public static PipeNetworkAnalysisEnum getByType(int type) {
        for (PipeNetworkAnalysisEnum networkType : PipeNetworkAnalysisEnum.values()) {
            if (networkType.getType() == type) {
                return networkType;
            }
        }
        return null;
    }

    /**
     * Looks up by the pipe lineType code, for example 1 gives DRAINAGE.
     */
    public static PipeNetworkAnalysisEnum getByLineType(int lineType) {
        for (PipeNetworkAnalysisEnum networkType : PipeNetworkAnalysisEnum.values()) {
            if (networkType.getLineType() == lineType) {
                return networkType;
            }
        }
        return null;
    }


    /**
     * 将二进制的管道类型转为列表
     * 例如 3 -> 0b11  -> [1,2]
     */
    public static List<PipeNetworkAnalysisEnum> getByTypes(int type) {
        // Collects every constant whose bit is set, in declaration order. For example, 5 (0b0101)
        // gives SUPPLY and RAW, and 0 gives an empty list.
        List<PipeNetworkAnalysisEnum> types = new ArrayList<>();
        for (PipeNetworkAnalysisEnum networkType : PipeNetworkAnalysisEnum.values()) {
            if ((networkType.getType() & type) > 0) {
                types.add(networkType);
            }
        }
        return types;
    }

}
