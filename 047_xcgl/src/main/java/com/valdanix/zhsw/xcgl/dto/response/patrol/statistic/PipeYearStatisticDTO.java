package com.valdanix.zhsw.xcgl.dto.response.patrol.statistic;

import lombok.Data;

import java.io.Serializable;

/**
 * PipeYearStatisticDTO
 */
@Data
public class PipeYearStatisticDTO implements Serializable {

    private Integer complaintHandleCount;
    private String jobObjectName;
    private String jobObjectId;
}
