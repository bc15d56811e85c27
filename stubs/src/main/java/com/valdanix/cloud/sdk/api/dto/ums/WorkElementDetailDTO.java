// Stand-in for the UMS work element with its type.
package com.valdanix.cloud.sdk.api.dto.ums;

import lombok.Data;

import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class WorkElementDetailDTO extends WorkElementDTO {
    private String workElementTypeName;
}
