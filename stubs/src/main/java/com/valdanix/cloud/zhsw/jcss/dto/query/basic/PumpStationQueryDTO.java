// Stand-in for the jcss client library: filter of pump stations.
package com.valdanix.cloud.zhsw.jcss.dto.query.basic;

import lombok.Data;

import java.io.Serializable;

@Data
public class PumpStationQueryDTO implements Serializable {
    private String tenantId;
    private String userId;
    private Integer bigType;
    private Integer smallType;
    private boolean passPermissionVerify;
}
