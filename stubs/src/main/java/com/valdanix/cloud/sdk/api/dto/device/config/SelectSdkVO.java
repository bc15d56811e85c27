// Stand-in for the device SDK VO of a select option (id and name).
package com.valdanix.cloud.sdk.api.dto.device.config;

import lombok.Data;

@Data
public class SelectSdkVO {
    private String id;
    private String name;
}
