// Stand-in for the jcss client library: a water source.
package com.valdanix.cloud.zhsw.jcss.dto.response.basic;

import com.valdanix.cloud.sdk.api.dto.jcss.reborn.GeometryInfoDTO;
import lombok.Data;

import java.io.Serializable;

@Data
public class WaterSourceDTO implements Serializable {
    private String id;
    private String tenantId;
    private String facilityId;
    private String code;
    private String name;
    private Integer waterSourceType;
    private String address;
    private GeometryInfoDTO geometryInfo;
}
