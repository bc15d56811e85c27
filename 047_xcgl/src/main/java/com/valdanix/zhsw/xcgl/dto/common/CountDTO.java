package com.valdanix.zhsw.xcgl.dto.common;

import lombok.Data;

import java.io.Serializable;

/**
 * CountDTO
 */
@Data
public class CountDTO implements Serializable {

    private String code;
    private String name;
    private Object count;
}
