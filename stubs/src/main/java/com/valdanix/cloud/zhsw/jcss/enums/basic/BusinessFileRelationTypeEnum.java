// Stand-in for the jcss client library: business a file is attached to.
package com.valdanix.cloud.zhsw.jcss.enums.basic;

import com.valdanix.cloud.zhsw.jcss.enums.IBaseEnum;

public enum BusinessFileRelationTypeEnum implements IBaseEnum {
    QXXX(1, "缺陷信息"),
    QXXQ(2, "缺陷详情"),
    CCTV(3, "CCTV检测"),
    WSLX(4, "污水流向"),
    SBGZ(5, "设备故障"),
    SBGZZSK(6, "设备故障知识库"),
    SPARE(7, "备件"),
    SPARE_ACCESS(8, "备件出入库"),
    ZYDXEWM(9, "作业对象二维码"),
    SEWAGE_USER_SAMPLING_DETECTION_REPORT(10, "排水户采样检测报告");

    private final Integer key;
    private final String value;

    BusinessFileRelationTypeEnum(Integer key, String value) {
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
}
