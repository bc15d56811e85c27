/*
 * Carries changes to an existing application form. It has the save request's fields, minus
 * tenantId, plus the form code and a task id. It gets the row id, tenant and times from BaseDTO.
 */
package com.valdanix.zhsw.device.dto.request.application;

import com.valdanix.zhsw.device.dto.BaseDTO;
import java.util.List;
import java.time.LocalDateTime;
import com.fasterxml.jackson.annotation.JsonFormat;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * What a client sends to save application form update.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ApplicationFormUpdateDTO extends BaseDTO {

    private String applicationFormCode;

    private String applicationFormName;

    private String applyUserId;

    private String approvedUserId;

    private Integer consequence;

    private String describes;

    private List<DeviceApplicationFormSaveDTO> deviceDto;

    private List<StringValueItemDTO> extend;

    private String orgId;

    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime planExecutionTime;

    /**
     * Present here and in the inspect request, but not in the save request.
     */
    private String taskId;

    private Double totalBuggetPrice;

    private Integer type;

    private String userId;
}
