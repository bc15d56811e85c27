// Stand-in for the jcss client library: filter of the discharger (sewage user) list.
package com.valdanix.cloud.zhsw.jcss.dto.query.sewageuser;

import java.io.Serializable;

import lombok.Data;

@Data
public class SewageUserListQueryDTO implements Serializable {

    /** the discharger's facility */
    private String facilityId;
}
