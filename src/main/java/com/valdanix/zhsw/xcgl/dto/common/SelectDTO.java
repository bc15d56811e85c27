/*
 * Id-and-name pair for selection lists. The all-args constructor takes id then name, matching
 * field order.
 */
package com.valdanix.zhsw.xcgl.dto.common;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

/**
 * SelectDTO
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class SelectDTO implements Serializable {

    private String id;
    private String name;
}
