// Stand-in for the jcss client library: a discharger (sewage user) to update.
package com.valdanix.cloud.zhsw.jcss.dto.request.sewageuser;

import java.io.Serializable;

import lombok.Data;

@Data
public class SewageUserSaveUpdateDTO implements Serializable {

    private String id;

    private String facilityId;

    private String code;

    private String name;

    /** licensed daily discharge (m3/d) */
    private Double drainagePermitScale;
}
