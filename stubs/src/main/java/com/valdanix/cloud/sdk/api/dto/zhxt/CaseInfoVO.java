// Stand-in for the case (zhxt) server's case: where and what it is about, its class, divisions, status and times.
package com.valdanix.cloud.sdk.api.dto.zhxt;

import com.valdanix.cloud.sdk.api.dto.GeometryDTO;

import java.time.LocalDateTime;
import java.util.List;

import lombok.Data;

@Data
public class CaseInfoVO {
    private String id;
    private String businessId;
    private String processDefinitionKey;
    private Integer status;
    private String statusStr;
    private String caseSource;
    private String caseSourceStr;
    private String caseDesc;
    private String address;
    private String objId;
    private String objName;
    private List<CaseObjectDTO> caseObjectList;
    private String eventAndComponentManageId;
    private String eventAndComponentManageName;
    private String largeClassName;
    private String subClassName;
    private String cityDivisionId;
    private String districtDivisionId;
    private String streetDivisionId;
    private String communityDivisionId;
    private String gridName;
    private GeometryDTO geoLocationDTO;
    /** 0 on time, otherwise overdue */
    private Integer remainingTimeStatus;
    private LocalDateTime reportTime;
    /** when the case was closed */
    private LocalDateTime caseTime;
    private LocalDateTime updateTime;
}
