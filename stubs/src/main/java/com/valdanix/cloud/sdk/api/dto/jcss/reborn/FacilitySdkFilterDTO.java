// Stand-in for the facility SDK filter of facilities (lists and pages).
package com.valdanix.cloud.sdk.api.dto.jcss.reborn;

import java.util.Date;
import java.util.List;

import lombok.Data;

@Data
public class FacilitySdkFilterDTO {
    private String tenantId;
    private String typeCode;
    private String[] ids;
    private List<FacilityMapperDTO> extendData;
    private String[] columns;
    private String facilityClassId;
    private Integer page;
    private Integer size;
    private boolean containsDeleted;
    private String name;
    private String facilityStatusId;
    private String codeLike;
    private Date updateTimeBegin;
    private String manageUnitIds;
    private String address;
    private String divisionId;
    private String keyWords;
}
