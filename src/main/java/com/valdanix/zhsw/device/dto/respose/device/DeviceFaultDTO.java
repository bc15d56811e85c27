/*
 * Carries a fault to a client: the device and facility it concerns, its source, status and
 * work-order state as codes beside their display names, its timing and reason, its files and
 * pictures, and the linked report, task config and task details. Equality and hash code include
 * the BaseDTO fields.
 */
package com.valdanix.zhsw.device.dto.respose.device;

import java.util.List;
import java.time.LocalDateTime;
import com.valdanix.cloud.zhsw.jcss.dto.response.basic.BusinessFileRelationDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.plan.TaskConfigDetailDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.TaskDetailDTO;
import com.valdanix.zhsw.device.dto.BaseDTO;
import com.fasterxml.jackson.annotation.JsonFormat;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Device fault as shown to a client.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class DeviceFaultDTO extends BaseDTO {

    private String deviceCode;

    private String deviceName;

    /**
     * DeviceFaultExcelColumnEnum exports this under a column whose title gives minutes as the
     * unit.
     */
    private Long duration;

    /**
     * Written and read as yyyy-MM-dd HH:mm:ss in GMT+8, as is startTime.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime endTime;

    private String relationId;

    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime startTime;

    private Integer workOrderStatus;

    private String facilityId;

    private String facilityName;

    private List<BusinessFileRelationDTO> fileList;

    private Boolean isInKnowledgeBase;

    private List<BusinessFileRelationDTO> picList;

    private DeviceFaultReportDTO reportDTO;

    private TaskConfigDetailDTO taskConfigDetailDTO;

    private TaskDetailDTO taskDetailDTO;

    private String deviceType;

    private String deviceTypeName;

    private String faultSourceName;

    /**
     * Start time as plain text, kept apart from startTime and not bound to its JSON pattern.
     */
    private String startTimeString;

    private String statusName;

    private String workOrderStatusName;

    private String deviceId;

    private Integer faultSource;

    private String reason;

    private Integer status;

    private String userId;
}
