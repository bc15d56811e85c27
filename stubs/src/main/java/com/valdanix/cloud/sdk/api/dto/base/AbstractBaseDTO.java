// Stand-in for the SDK's base DTO (an id).
package com.valdanix.cloud.sdk.api.dto.base;

import lombok.Data;

@Data
public class AbstractBaseDTO {
    private String id;
}
