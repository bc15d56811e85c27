package com.valdanix.zhsw.psfw.dto.http.zhswjcyj.enums;

/**
 * Contract for enums exposing an integer code and a display message.
 */
public interface IEnum {

    /**
     * 获取代码
     * @return 代码
     */
    Integer getCode();

    /**
     * 获取名称
     * @return 名称
     */
    String getMessage();
}
