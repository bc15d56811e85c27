// Stand-in for the jcss client library: a district (partition) to save or update.
package com.valdanix.cloud.zhsw.jcss.dto.request.basic;

import java.io.Serializable;

import lombok.Data;

@Data
public class DistrictSaveUpdateDTO implements Serializable {

    private String id;

    private String tenantId;

    private String name;

    private String code;

    private String parentId;

    /** district kind (2: metering partition) */
    private Integer type;
}
