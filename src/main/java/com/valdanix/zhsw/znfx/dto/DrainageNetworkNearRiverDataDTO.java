/*
 * Groups one drainage facility's road and division, linked rain and device ids, a date range,
 * status flags, a similarity score and river lists; Lombok @Data generates its accessors, equals
 * and hashCode.
 */
package com.valdanix.zhsw.znfx.dto;

import com.valdanix.zhsw.znfx.dto.response.analysis.NearRiverDataDTO;
import com.valdanix.zhsw.znfx.dto.response.analysis.PipeRiverNode;

import lombok.Data;

import java.util.Date;
import java.util.List;

@Data
public class DrainageNetworkNearRiverDataDTO {
    private String facilityId;

    private String facilityName;

    private String facilityCode;

    private String facilityType;

    private String roadId;

    private String roadName;

    private String divisionId;

    private String divisionName;

    private String rainId;

    private String deviceFacilityId;

    private String deviceId;

    private Date startDate;

    private Date endDate;

    private Integer networkStatus;

    private Boolean haveDevice;

    private Boolean haveRiver;

    /**
     * A boxed Double, so null can mean no score was set, which is distinct from 0.0.
     */
    private Double waterLevelChangeSimilarity;

    private String measures;

    private List<NearRiverDataDTO> riverInfoList;

    private List<PipeRiverNode> nodes;
}
