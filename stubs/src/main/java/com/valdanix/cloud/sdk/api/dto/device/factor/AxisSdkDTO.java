// Stand-in for the factor SDK DTO of one chart point (x = time text, y = value text).
package com.valdanix.cloud.sdk.api.dto.device.factor;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class AxisSdkDTO {
    private String x;
    private String y;
}
