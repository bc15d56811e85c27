// Stand-in for the facility SDK facility type with its extend fields.
package com.valdanix.cloud.sdk.api.dto.jcss.reborn;

import java.util.List;

import lombok.Data;

@Data
public class FacilityTypeDTO {
    private String id;
    private String code;
    private String name;
    private String icon;
    private String parentId;
    private List<ExtendFieldDTO> fieldJson;
}
