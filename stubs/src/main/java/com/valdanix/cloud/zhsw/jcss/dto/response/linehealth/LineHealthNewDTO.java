// Stand-in for the jcss client library: a pipe (or device) as the health scoring reads it, with the attributes the
// scoring items take their values from.
package com.valdanix.cloud.zhsw.jcss.dto.response.linehealth;

import lombok.Data;

@Data
public class LineHealthNewDTO {
    private String id;
    private String tenantId;
    private String code;
    private String facilityId;
    /** CategoryBusinessTypeCodeEnum line type: 1 sewage, 2 supply, 4 raw water */
    private Integer lineType;
    private Integer networkType;
    private String divisionId;
    private String districtId;
    private String roadId;
    private String roadName;
    /** years */
    private Integer lineAge;
    private Double startDeep;
    private Double endDeep;
    private Integer lineTexture;
    /** mm */
    private Double ds;
    private Double soilCover;
    /** distance to the nearest burst, m */
    private Double fullThresholdValue;
    private String startFacilityId;
    private String endFacilityId;
    private Double startZ;
    private Double endZ;
    private Double startBottomElevation;
    private Double endBottomElevation;
}
