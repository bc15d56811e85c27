package com.valdanix.zhsw.device.dto.request.device;

import com.valdanix.zhsw.device.dto.query.BaseQuery;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class DeviceFaultKnowledgeBaseQueryDTO extends BaseQuery {


    private String projectId;

}
