package com.valdanix.zhsw.xcgl.enums;

/**
 * @description 枚举基类
 **/
public interface IEnum {

    /**
     * @methodName: getCode
     * @description: 获取枚举code
     * @Param: []
     * @return: java.lang.Integer
     **/
    Integer getCode();

    /**
     * @methodName: getMessage
     * @description: 获取枚举message
     * @Param: []
     * @return: java.lang.String
     **/
    String getMessage();


}
