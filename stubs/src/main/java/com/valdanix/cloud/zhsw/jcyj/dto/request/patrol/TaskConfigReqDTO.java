// Stand-in for the jcyj client library: a patrol task config to save (a work order raised from a fault).
package com.valdanix.cloud.zhsw.jcyj.dto.request.patrol;

import lombok.Data;

import java.io.Serializable;

@Data
public class TaskConfigReqDTO implements Serializable {
    private String id;
    private String tenantId;
    private String loginUserId;
    private String faultId;
    private String name;
    private String businessTypeId;
    private String remark;
}
