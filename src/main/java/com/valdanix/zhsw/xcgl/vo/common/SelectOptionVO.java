/*
 * Key and value pair for one option, with Lombok accessors.
 */
package com.valdanix.zhsw.xcgl.vo.common;

import lombok.Data;

import java.io.Serializable;

/**
 * SelectOptionVO
 */
@Data
public class SelectOptionVO implements Serializable {

    private String key;
    private String value;
}
