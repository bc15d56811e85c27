// Stand-in for the jcss client library: the query of raw-water lines.
package com.valdanix.cloud.zhsw.jcss.dto.query.basic;

import java.io.Serializable;

import lombok.Data;

@Data
public class RawWaterLineQueryDTO implements Serializable {
    private String tenantId;
    private String divisionId;
}
