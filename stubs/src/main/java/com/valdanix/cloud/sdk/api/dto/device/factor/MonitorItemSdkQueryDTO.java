// Stand-in for the factor SDK query of monitor items.
package com.valdanix.cloud.sdk.api.dto.device.factor;

import lombok.Data;

@Data
public class MonitorItemSdkQueryDTO {
    private String code;
    private String name;
}
