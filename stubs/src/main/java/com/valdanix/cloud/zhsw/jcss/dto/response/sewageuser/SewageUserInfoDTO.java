// Stand-in for the jcss client library: a discharger (sewage user), a facility of type sewerage_user.
package com.valdanix.cloud.zhsw.jcss.dto.response.sewageuser;

import java.io.Serializable;

import lombok.Data;

@Data
public class SewageUserInfoDTO implements Serializable {

    private String id;

    private String tenantId;

    private String facilityId;

    private String code;

    private String name;

    /** licensed daily discharge (m3/d) */
    private Double drainagePermitScale;

    private String districtId;

    /** a key (important) discharger */
    private Boolean ifImportant;
}
