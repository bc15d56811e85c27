// Stand-in for the jcss client library: a pump station with the point it sits on.
package com.valdanix.cloud.zhsw.jcss.dto.response.basic;

import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import lombok.Data;

import java.io.Serializable;

@Data
public class PumpStationDTO implements Serializable {
    private String id;
    private String tenantId;
    private String facilityId;
    private String name;
    private Integer bigType;
    private Integer smallType;
    private String pointId;
    private FacilityDTO relationFacilityInfo;
}
