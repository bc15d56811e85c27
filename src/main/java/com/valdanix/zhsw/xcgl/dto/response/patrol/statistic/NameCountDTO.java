package com.valdanix.zhsw.xcgl.dto.response.patrol.statistic;

import lombok.Data;

/**
 * A name and its count.
 */
@Data
public class NameCountDTO {

    /**
     * count is an Integer wrapper with no default, so it stays null until set.
     */
    private String name;

    private Integer count;
}
