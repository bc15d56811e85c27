package com.valdanix.zhsw.device.dto.respose.application;

import java.time.LocalDateTime;
import java.time.LocalDateTime;
import lombok.Data;

@Data
public class PageByDevice {

    private String applicationFormId;

    private String applyUserId;

    private String deviceId;

    private Integer status;

    private String deviceCode;

    private String deviceType;

    private String facilityNameFront;

    private String applyUserName;

    private String facilityNameAfter;

    private String statusName;

    private String applicationFormCode;

    private String applicationFormName;

    private Integer type;

    private LocalDateTime createTime;
}
