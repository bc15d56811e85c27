// Stand-in for the factor SDK DTO of one factor's chart series on one facility.
package com.valdanix.cloud.sdk.api.dto.device.factor;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class FactorChartSdkDTO {
    private String facilityId;
    private String factorCode;
    private String name;
    private String unit;
    private List<AxisSdkDTO> values = new ArrayList<>();
}
