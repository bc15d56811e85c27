// Stand-in for the jcss client library: a water-supply point.
package com.valdanix.cloud.zhsw.jcss.dto.response.basic;

import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.GeometryInfoDTO;
import lombok.Data;

import java.io.Serializable;

@Data
public class WaterSupplyPointDTO implements Serializable {
    private String id;
    private String tenantId;
    private String facilityId;
    private String code;
    private Integer append;
    private Integer feature;
    private Double groundElevation;
    private Double bottomElevation;
    private GeometryInfoDTO geometryInfo;
    private FacilityDTO facilityDTO;
}
