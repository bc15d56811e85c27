/*
 * Paging parameters for page size and page number; both stay null unless the caller sets them.
 */
package com.valdanix.zhsw.mcdp.dto.query;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;

import lombok.Data;

@Data
@Schema(description = "分页查询")
public class BaseQuery implements Serializable {

    @Schema(description = "大小")
    private Integer size;

    @Schema(description = "页数")
    private Integer current;
}
