// Stand-in for the facility SDK query of facilities in short form.
package com.valdanix.cloud.sdk.api.dto.jcss.reborn;

import java.util.List;
import java.util.Set;

import lombok.Data;

@Data
public class FacilitySimpleSearchDTO {
    private String typeCode;
    private Set<String> ids;
    private List<FacilityMapperDTO> extendData;
    private Set<String> manageUnitIdsIn;
    private boolean needDataJson;
    private Integer page;
    private Integer size;
}
