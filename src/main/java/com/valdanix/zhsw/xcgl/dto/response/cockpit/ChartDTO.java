/*
 * One name and value pair for a chart; both are strings, so numeric values travel as text.
 */
package com.valdanix.zhsw.xcgl.dto.response.cockpit;

import lombok.Data;

import java.io.Serializable;

/**
 * ChartDTO
 */
@Data
public class ChartDTO implements Serializable {

    private String name;
    private String value;
}
