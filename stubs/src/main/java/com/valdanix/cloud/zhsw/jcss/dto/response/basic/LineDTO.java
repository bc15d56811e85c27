// Stand-in for the jcss client library: a drainage line (pipe), with the id, tenant and division of its BaseDTO.
package com.valdanix.cloud.zhsw.jcss.dto.response.basic;

import com.valdanix.cloud.sdk.api.dto.jcss.reborn.GeometryInfoDTO;
import com.valdanix.cloud.zhsw.jcss.dto.BaseDTO;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.time.LocalDate;

@Data
@EqualsAndHashCode(callSuper = true)
public class LineDTO extends BaseDTO {
    private String facilityId;
    private String code;
    private String startPoint;
    private String endPoint;
    private Double ds;
    private Double startZ;
    private Double endZ;
    private Double startDeep;
    private Double endDeep;
    private Double lineLength;
    private Integer flowDirection;
    private Integer networkType;
    private Integer lineTexture;
    private Integer pressureType;
    private Integer lineAge;
    private String districtId;
    private String roadId;
    private String roadName;
    private String orgId;
    private String orgName;
    private LocalDate infoTime;
    private GeometryInfoDTO geometryInfo;
}
