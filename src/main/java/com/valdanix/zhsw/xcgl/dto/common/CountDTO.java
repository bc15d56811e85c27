/*
 * Code and name with a count, built through the all-args constructor in that order. count is a
 * boxed Integer and may be null.
 */
package com.valdanix.zhsw.xcgl.dto.common;

import lombok.Data;

import java.io.Serializable;

/**
 * CountDTO
 */
@Data
@lombok.NoArgsConstructor
@lombok.AllArgsConstructor
public class CountDTO implements Serializable {

    private String code;
    private String name;
    private Integer count;
}
