/*
 * Paging parameters that default to 20 rows per page and page 1 when the caller omits them.
 */
package com.valdanix.zhsw.gsfw.dto.query;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;

import lombok.Data;

@Data
public class BaseQuery implements Serializable {

    @Schema(description = "大小")
    private Integer size = 20;

    @Schema(description = "页数")
    private Integer current = 1;
}
