package com.valdanix.zhsw.device.dto.respose.application;

import java.time.LocalDateTime;
import java.time.LocalDateTime;
import lombok.Data;

@Data
public class PageByApplicationFormDTO {

    private String applyUserId;

    private Integer status;

    private String applyUserName;

    private String statusName;

    private String id;

    private String applicationFormCode;

    private String applicationFormName;

    private String orgId;

    private LocalDateTime planExecutionTime;

    private Double totalBuggetPrice;

    private String describes;

    private LocalDateTime overTime;

    private LocalDateTime createTime;

    private Integer type;

    private String instanceId;
}
