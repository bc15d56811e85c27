// Stand-in for the jcss client library: filter of water-supply lines.
package com.valdanix.cloud.zhsw.jcss.dto.query.basic;

import lombok.Data;

import java.io.Serializable;

@Data
public class WaterSupplyLineQueryDTO implements Serializable {
    private String tenantId;
    private String divisionId;
}
