// Stand-in for the UMS enum of data-permission scopes (all data, none, the orgs and divisions listed).
package com.valdanix.cloud.sdk.api.enums.ums;

import lombok.Getter;

@Getter
public enum PermissionScopeEnum {
    ALL("all"),
    NONE("none"),
    CUSTOM("custom");

    private final String key;

    PermissionScopeEnum(String key) {
        this.key = key;
    }
}
