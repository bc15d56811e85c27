/*
 * Serializable code-and-name pair. The all-args constructor takes code first and name second, and
 * the second field is called name, not value.
 */
package com.valdanix.zhsw.xcgl.dto.common;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

/**
 * CodeValueDTO
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class CodeValueDTO implements Serializable {

    private String code;
    private String name;
}
