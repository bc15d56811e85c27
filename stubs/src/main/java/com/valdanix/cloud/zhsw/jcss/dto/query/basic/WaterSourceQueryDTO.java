// Stand-in for the jcss client library: filter of water sources.
package com.valdanix.cloud.zhsw.jcss.dto.query.basic;

import lombok.Data;

import java.io.Serializable;

@Data
public class WaterSourceQueryDTO implements Serializable {
    private String tenantId;
    private String userId;
    private String name;
}
