// Stand-in for the SDK's base DTO (an id).
package com.valdanix.cloud.sdk.api.dto.base;

import java.io.Serializable;

import lombok.Data;

@Data
public class AbstractBaseDTO implements Serializable {
    private String id;
}
