// Stand-in for the maker's framework sign-in answer: who the access token belongs to.
package com.valdanix.cloud.vfs.data.dto;

import lombok.Data;

@Data
public class LoginReturnInfoDto {
    private String tenantId;
    private String userId;
    private String userName;
    private String name;
    private String staffId;
    private String orgId;
    private Object systemList;
}
