// Stand-in for the jcss client library: filter of water-supply points.
package com.valdanix.cloud.zhsw.jcss.dto.query.basic;

import lombok.Data;

import java.io.Serializable;

@Data
public class WaterSupplyPointQueryDTO implements Serializable {
    private String tenantId;
}
