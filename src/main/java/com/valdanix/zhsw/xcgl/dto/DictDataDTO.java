/*
 * Serializable pair with a no-arg constructor for deserialization and an all-args constructor that
 * takes key then value, in field order, e.g. new DictDataDTO(k, v).
 */
package com.valdanix.zhsw.xcgl.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 字典数据（键值对），导出时写为其值
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Schema(description = "字典数据")
public class DictDataDTO implements Serializable {

    @Schema(description = "键")
    private String key;

    @Schema(description = "值")
    private String value;
}
