package com.valdanix.zhsw.xcgl.dto.common;

import lombok.Data;

import java.io.Serializable;

/**
 * CodeValueDTO
 */
@Data
public class CodeValueDTO implements Serializable {

    private String code;
    private String name;
}
