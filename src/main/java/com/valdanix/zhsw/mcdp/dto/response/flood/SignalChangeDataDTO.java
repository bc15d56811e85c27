/*
 * One rainstorm warning signal period: the level from 1 blue to 4 red, its name, the issue and
 * clear times, and whether it has been cleared, plus the inherited id and tenant id. Both times
 * use the yyyy-MM-dd HH:mm:ss pattern in JSON.
 */
package com.valdanix.zhsw.mcdp.dto.response.flood;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.zhsw.mcdp.dto.BaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDateTime;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@Schema(description = "暴雨预警信号变化数据")
public class SignalChangeDataDTO extends BaseDTO {

    @Schema(description = "暴雨信号 1.蓝色 2.黄色 3.橙色 4.红色")
    private Integer sign;

    @Schema(description = "暴雨信号名称")
    private String signName;

    @Schema(description = "信号发布时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime startTime;

    @Schema(description = "信号解除时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime endTime;

    @Schema(description = "是否已解除")
    private Boolean isEnd;
}
