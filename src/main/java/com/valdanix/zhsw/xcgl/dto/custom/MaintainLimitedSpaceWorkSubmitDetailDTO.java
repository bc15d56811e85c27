/*
 * One submitted limited-space work entry. It names the maintain unit, the manage unit (id and
 * name) and the job object, with attached files and the work's start and end times.
 */
package com.valdanix.zhsw.xcgl.dto.custom;

import com.fasterxml.jackson.annotation.JsonFormat;
import java.time.LocalDateTime;
import lombok.Data;

import java.io.Serializable;

/**
 * MaintainLimitedSpaceWorkSubmitDetailDTO
 */
@Data
public class MaintainLimitedSpaceWorkSubmitDetailDTO implements Serializable {

    private String maintainUnitId;
    private String manageUnitId;
    private String manageUnitName;
    private String jobObjectId;
    private String files;
    /**
     * In JSON, start and end times must be year-month-day hour:minute:second text with a space
     * between date and time; other shapes fail to deserialize.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime startTime;
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime endTime;
}
