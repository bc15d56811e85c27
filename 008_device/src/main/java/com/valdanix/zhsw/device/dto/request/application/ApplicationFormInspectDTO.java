package com.valdanix.zhsw.device.dto.request.application;

import com.valdanix.zhsw.device.dto.BaseDTO;
import java.util.List;
import java.util.Map;
import java.util.List;
import java.util.Map;
import java.util.List;
import java.util.Map;
import java.util.List;
import java.util.Map;
import java.util.List;
import java.util.Map;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class ApplicationFormInspectDTO extends BaseDTO {

    private Integer consequence;


    private List<String> passDeviceIds;

    private String taskId;


    private String userId;

    private Map<String, Object> variables;
}
