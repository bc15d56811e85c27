/*
 * Kinds of operation, from organization structure and users to role-menu links, each with an
 * integer code from 0 to 5 and a Chinese message.
 */
package com.valdanix.zhsw.third.enums.oa;

/**
 * 操作类型枚举
 */

public enum FunctionTypeEnum {
    OTHER(0, "其它"),
    DEPT(1, "组织架构"),
    USER(2, "用户"),
    ROLE(3, "角色"),
    MENU(4, "菜单"),
    ROLE_MENU(5,"角色菜单");

    private Integer code;
    private String message;

    FunctionTypeEnum(Integer code, String message) {
        this.code = code;
        this.message = message;
    }

    public Integer getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }



}
