// Stand-in for the workflow SDK DTO of a process model (key = process definition key).
package com.valdanix.cloud.sdk.api.dto.flowable;

import lombok.Data;

@Data
public class ModelDTO {
    private String id;
    private String key;
    private String name;
    private String tenantId;
}
