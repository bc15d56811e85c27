// Stand-in for the UMS work element in a list.
package com.valdanix.cloud.sdk.api.dto.ums.work.element;

import lombok.Data;

@Data
public class WorkElementListDTO {
    private String id;
    private String name;
    private String code;
    private String workElementTypeId;
    private String workElementTypeName;
    private String divisionId;
}
