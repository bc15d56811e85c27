/*
 * Serializable Lombok bean that pairs a work-order large-class code and its display name with a
 * count of orders.
 */
package com.valdanix.zhsw.chengfa.dto.response.basic;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;

import lombok.Data;

@Data
@Schema(description = "工单大类统计DTO")
public class CaseLargeClassSumDTO implements Serializable {

    @Schema(description = "大类code")
    private String largeClass;

    @Schema(description = "大类名称")
    private String largeClassName;

    /**
     * Boxed, so it is null rather than zero when unset.
     */
    @Schema(description = "数量")
    private Long num;

}
