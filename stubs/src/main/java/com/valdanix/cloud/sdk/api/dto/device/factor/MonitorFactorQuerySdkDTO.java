// Stand-in for the factor SDK query of factors / factor values.
package com.valdanix.cloud.sdk.api.dto.device.factor;

import java.util.Set;

import lombok.Data;

@Data
public class MonitorFactorQuerySdkDTO {
    private String collectFrequency;
    private String facilityId;
    private Set<String> facilityIds;
    private String deviceId;
    private Set<String> deviceIds;
    private String factorCode;
    private Set<String> factorCodes;
    private String opcCode;
    private String monitorItemCode;
    private Set<String> monitorItemCodes;
    private Set<String> monitorTypeCodes;
}
