// Stand-in for the facility SDK query of facilities of a tenant.
package com.valdanix.cloud.sdk.api.dto.jcss.reborn;

import java.util.Collection;
import java.util.List;

import lombok.Data;

@Data
public class FacilitySearchDTO {
    private String typeCode;
    private Collection<String> ids;
    private String name;
    private String codeLike;
    private String keyWords;
    private String divisionId;
    /** comma-separated manage unit ids */
    private String manageUnitIds;
    private boolean containsDeleted;
    private List<FacilityMapperDTO> extendData;
    /** facilities changed at or after this time, "yyyy-MM-dd HH:mm:ss" */
    private String updateTimeBegin;
}
