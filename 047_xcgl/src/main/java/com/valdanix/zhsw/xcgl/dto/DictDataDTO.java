package com.valdanix.zhsw.xcgl.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * DictDataDTO
 */
@Data
public class DictDataDTO implements Serializable {

    private Object key;
}
