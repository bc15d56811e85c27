// Stand-in for the jcss client library: a raw-water line.
package com.valdanix.cloud.zhsw.jcss.dto.response.basic;

import com.valdanix.cloud.sdk.api.dto.jcss.reborn.GeometryInfoDTO;

import java.io.Serializable;

import lombok.Data;

@Data
public class RawWaterLineDTO implements Serializable {
    private String id;
    private String tenantId;
    private String facilityId;
    private String code;
    private String startPoint;
    private String endPoint;
    private Double ds;
    private Double lineLength;
    private Integer flowDirection;
    private Integer networkType;
    private GeometryInfoDTO geometryInfo;
}
