// Stand-in for the case (zhxt) server's query of cases.
package com.valdanix.cloud.sdk.api.dto.zhxt;

import cn.hutool.core.util.StrUtil;

import com.fasterxml.jackson.annotation.JsonSetter;

import java.time.LocalDate;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import lombok.Data;

@Data
public class CaseInfoQueryDTO {
    private Set<String> ids;
    private String businessId;
    private String processDefinitionKey;
    private String objId;
    private String facilityId;
    private String rootFacilityId;
    private Set<String> rootFacilityIds;
    private String coordinateType;
    private String dimension;
    private String nbSourceTypes;
    private Integer status;
    private List<Integer> statusList;
    private Boolean hasDispose;
    private LocalDate reportDateStart;
    private LocalDate reportDateEnd;
    private Integer page;
    private Integer size;

    @JsonSetter
    public void setRootFacilityIds(Set<String> rootFacilityIds) {
        this.rootFacilityIds = rootFacilityIds;
    }

    /** the root facility ids as a comma-separated list, as some callers give them */
    public void setRootFacilityIds(String rootFacilityIds) {
        this.rootFacilityIds = rootFacilityIds == null ? null : new LinkedHashSet<>(StrUtil.split(rootFacilityIds, ',', true, true));
    }
}
