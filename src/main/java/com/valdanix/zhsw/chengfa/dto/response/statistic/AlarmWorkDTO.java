/*
 * Serializable record of alarm handling for one time bucket, with Lombok generating accessors,
 * equals, hashCode and toString.
 */
package com.valdanix.zhsw.chengfa.dto.response.statistic;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;

import lombok.Data;

@Data
@Schema(description = "报警处理趋势")
public class AlarmWorkDTO implements Serializable {

    @Schema(description = "时间")
    private String time;

    @Schema(description = "报警数量")
    private  Integer alarmNum = 0;

    @Schema(description = "已处理数量")
    private  Integer dealNum = 0;

    @Schema(description = "处理率")
    private  String rate = "0";
}
