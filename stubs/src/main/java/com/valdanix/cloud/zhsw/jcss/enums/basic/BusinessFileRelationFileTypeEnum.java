// Stand-in for the jcss client library: kind of an attached file.
package com.valdanix.cloud.zhsw.jcss.enums.basic;

import com.valdanix.cloud.zhsw.jcss.enums.IBaseEnum;

public enum BusinessFileRelationFileTypeEnum implements IBaseEnum {
    TP(1, "图片"),
    SP(2, "视频"),
    WJ(3, "文件");

    private final Integer key;
    private final String value;

    BusinessFileRelationFileTypeEnum(Integer key, String value) {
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
