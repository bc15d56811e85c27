// Stand-in for the SDK DTO of an id/name pair with an extend text.
package com.valdanix.cloud.sdk.api.dto.ljfljc;

import lombok.Data;

@Data
public class IdNameDTO {
    private String id;
    private String name;
    private String extend;
}
