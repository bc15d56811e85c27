// Stand-in for the UMS query of work elements.
package com.valdanix.cloud.sdk.api.dto.ums.work.element;

import java.util.Set;

import lombok.Data;

@Data
public class WorkElementSearchDTO {
    private String name;
    private String divisionId;
    private Set<String> ids;
}
