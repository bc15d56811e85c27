/*
 * Describes one application form row of a page: code and name, applicant id and name, status code
 * and text, planned, over and create times, budget, type and instance id.
 */
package com.valdanix.zhsw.device.dto.respose.application;

import java.time.LocalDateTime;
import com.fasterxml.jackson.annotation.JsonFormat;
import lombok.Data;

/**
 * Page by application form as shown to a client.
 */
@Data
public class PageByApplicationFormDTO {

    private String applyUserId;

    /**
     * Status comes both as this code and as statusName text.
     */
    private Integer status;

    private String applyUserName;

    private String statusName;

    private String id;

    private String applicationFormCode;

    private String applicationFormName;

    private String orgId;

    /**
     * All three times are written in one pattern at GMT+8.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime planExecutionTime;

    private Double totalBuggetPrice;

    private String describes;

    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime overTime;

    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime createTime;

    private Integer type;

    private String instanceId;
}
