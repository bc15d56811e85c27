/*
 * Contract for enums that expose an integer code together with a text message.
 */
package com.valdanix.zhsw.chengfa.enums;

public interface IEnum {
    Integer getCode();

    String getMessage();
}
