/*
 * Describes one device row on an application form: device id, code and type, facility name before
 * and after, and the form's code, name and type, applicant, status and create time.
 */
package com.valdanix.zhsw.device.dto.respose.application;

import java.time.LocalDateTime;
import com.fasterxml.jackson.annotation.JsonFormat;
import lombok.Data;

/**
 * Page by device as shown to a client.
 */
@Data
public class PageByDevice {

    private String applicationFormId;

    private String applyUserId;

    private String deviceId;

    private Integer status;

    private String deviceCode;

    private String deviceType;

    /**
     * facilityNameFront and facilityNameAfter are two separate strings, one for each side.
     */
    private String facilityNameFront;

    private String applyUserName;

    private String facilityNameAfter;

    private String statusName;

    private String applicationFormCode;

    private String applicationFormName;

    private Integer type;

    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime createTime;
}
