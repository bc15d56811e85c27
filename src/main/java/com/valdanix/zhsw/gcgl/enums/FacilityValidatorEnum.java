package com.valdanix.zhsw.gcgl.enums;

/**
 * 设施投资 校验枚举
 *
 */
public enum FacilityValidatorEnum {

    /**
     * 日期格式
     */
    DATE_FORMAT,

    /**
     * 正则匹配
     */
    REGEX,

    /**
     * 必填
     */
    REQUIRE,

    /**
     * 字符串长度
     */
    STRING_MAX,


    /**
     * 是否
     */
    BOOLEAN,


}
