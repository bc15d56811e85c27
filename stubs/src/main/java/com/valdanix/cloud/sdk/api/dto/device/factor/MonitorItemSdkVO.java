// Stand-in for the factor SDK VO of a monitor item.
package com.valdanix.cloud.sdk.api.dto.device.factor;

import lombok.Data;

@Data
public class MonitorItemSdkVO {
    private String id;
    private String code;
    private String name;
}
