/*
 * Request for patrol analysis over a start and end time, grouped by a TimeTypeEnum span, for a
 * tenant and user.
 */
package com.valdanix.zhsw.xcgl.dto.request.cockpit;

import com.valdanix.zhsw.xcgl.enums.TimeTypeEnum;
import io.swagger.v3.oas.annotations.media.Schema;
import java.time.LocalDateTime;
import javax.validation.constraints.NotNull;
import lombok.Data;
import org.springframework.format.annotation.DateTimeFormat;

import java.io.Serializable;

/**
 * PatrolAnalysisReqDTO
 */
@Data
public class PatrolAnalysisReqDTO implements Serializable {

    private String tenantId;
    private String userId;
    @NotNull
    @Schema(description = "开始时间")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime startTime;
    @NotNull
    @Schema(description = "结束时间")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime endTime;
    @NotNull
    @Schema(description = "时间跨度：DAY/MONTH/YEAR")
    private TimeTypeEnum timeSpan;
}
