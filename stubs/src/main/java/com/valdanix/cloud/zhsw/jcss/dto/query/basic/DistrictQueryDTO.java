// Stand-in for the jcss client library: filter of the district (partition) lookups.
package com.valdanix.cloud.zhsw.jcss.dto.query.basic;

import java.io.Serializable;

import lombok.Data;

@Data
public class DistrictQueryDTO implements Serializable {

    private String tenantId;

    /** district kind (2: metering partition) */
    private Integer type;

    private String parentId;

    /** level of the district in its tree, "1" the top */
    private String levels;
}
