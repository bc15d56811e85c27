package com.valdanix.zhsw.device.dto.request.application;

import java.util.List;
import java.time.LocalDateTime;
import java.util.List;
import java.time.LocalDateTime;
import java.util.List;
import java.time.LocalDateTime;
import java.util.List;
import java.time.LocalDateTime;
import java.util.List;
import java.time.LocalDateTime;
import lombok.Data;

@Data
public class ApplicationFormSaveDTO {

    private String applicationFormName;

    private String applyUserId;

    private String approvedUserId;

    private Integer consequence;

    private String describes;

    private List<DeviceApplicationFormSaveDTO> deviceDto;

    private List<StringValueItemDTO> extend;

    private String orgId;

    private LocalDateTime planExecutionTime;

    private String tenantId;

    private Double totalBuggetPrice;

    private Integer type;

    private String userId;
}
