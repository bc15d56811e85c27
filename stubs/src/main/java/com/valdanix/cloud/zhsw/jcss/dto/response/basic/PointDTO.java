// Stand-in for the jcss client library: a drainage point (manhole, outfall, pump station or plant inlet).
package com.valdanix.cloud.zhsw.jcss.dto.response.basic;

import com.valdanix.cloud.sdk.api.dto.jcss.reborn.GeometryInfoDTO;
import lombok.Data;

import java.io.Serializable;

@Data
public class PointDTO implements Serializable {
    private String id;
    private String tenantId;
    private String facilityId;
    private String code;
    private Integer category;
    private Integer appendant;
    private Integer feature;
    private Double groundElevation;
    private Double bottomElevation;
    private String relationFacilityId;
    private String divisionId;
    private String districtId;
    private String roadId;
    private String roadName;
    private GeometryInfoDTO geometryInfo;
}
