package com.valdanix.zhsw.xcgl.dto.common;

import lombok.Data;

import java.io.Serializable;

/**
 * SelectDTO
 */
@Data
public class SelectDTO implements Serializable {

    private String name;
    private String id;
}
