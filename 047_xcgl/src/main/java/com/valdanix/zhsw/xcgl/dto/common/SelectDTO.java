package com.valdanix.zhsw.xcgl.dto.common;

import java.io.Serializable;
import lombok.Data;

import java.io.Serializable;

/**
 * SelectDTO
 */
@Data
public class SelectDTO implements Serializable {

    private CharSequence name;
    private Serializable id;
}
