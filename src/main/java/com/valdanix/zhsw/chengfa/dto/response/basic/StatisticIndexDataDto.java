/*
 * Holds one indicator value with a success flag and an error message.
 */
package com.valdanix.zhsw.chengfa.dto.response.basic;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

@Data
public class StatisticIndexDataDto {
    @Schema(description = "指标值")
    private Double indexData;
    @Schema(description = "报错信息")
    private String msg;
    /**
     * As a Boolean wrapper this may be null, and Lombok names its accessors getIsSuccess and
     * setIsSuccess.
     */
    @Schema(description = "是否成功")
    private Boolean isSuccess;
}
