// Stand-in for the workflow SDK DTO of a task's assignee (a UMS user).
package com.valdanix.cloud.sdk.api.dto.flowable;

import lombok.Data;

@Data
public class UserInfoDTO {
    private String id;
    private String name;
}
