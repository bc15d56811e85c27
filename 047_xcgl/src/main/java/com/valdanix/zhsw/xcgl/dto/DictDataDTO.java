package com.valdanix.zhsw.xcgl.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

/**
 * DictDataDTO
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class DictDataDTO implements Serializable {

    private String key;
    private String value;
}
