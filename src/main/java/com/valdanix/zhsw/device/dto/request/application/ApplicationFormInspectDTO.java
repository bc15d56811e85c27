/*
 * Carries a decision on an application form task: a result code, the ids of devices that passed,
 * the acting user and a free map of variables.
 */
package com.valdanix.zhsw.device.dto.request.application;

import com.valdanix.zhsw.device.dto.BaseDTO;
import java.util.List;
import java.util.Map;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * What a client sends to save application form inspect.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ApplicationFormInspectDTO extends BaseDTO {

    private Integer consequence;

    private List<String> passDeviceIds;

    private String taskId;

    private String userId;

    private Map<String, Object> variables;
}
