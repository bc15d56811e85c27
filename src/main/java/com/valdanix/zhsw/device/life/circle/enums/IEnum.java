package com.valdanix.zhsw.device.life.circle.enums;

/**
 * 定义统一的枚举接口可以让枚举之间可以相互转换
 *
 */
public interface IEnum {
    /**
     * 状态码
     * @return Integer
     */
    Integer getCode();

    /**
     * 返回信息
     * @return String
     */
    String getMessage();
}
