// Stand-in for the case (zhxt) server's case to report.
package com.valdanix.cloud.sdk.api.dto.zhxt;

import com.valdanix.cloud.sdk.api.dto.GeometryDTO;

import java.time.LocalDateTime;

import lombok.Data;

@Data
public class CaseInfoDTO {
    private String businessId;
    private String processDefinitionKey;
    private String caseSource;
    private String caseSourceStr;
    private int reportSource;
    private String caseDesc;
    private String address;
    private String informMan;
    private String objId;
    private String objName;
    private String facilityId;
    private String urgencyLevelId;
    private String eventAndComponentManageId;
    private String eventAndComponentManageName;
    private GeometryDTO geoLocationDTO;
    private LocalDateTime reportTime;
    private boolean beenSupervises;
    private boolean shouldReturn;
}
