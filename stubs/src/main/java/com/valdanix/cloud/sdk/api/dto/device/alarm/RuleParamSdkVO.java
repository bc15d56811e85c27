// Stand-in for the device alarm-centre rule parameters of an alarm definition (its threshold levels).
package com.valdanix.cloud.sdk.api.dto.device.alarm;

import java.util.List;

import lombok.Data;

@Data
public class RuleParamSdkVO {
    private List<ThresholdRuleDetailVO> thresholdRuleDetails;

    /** one threshold level: the alarm is raised when the value leaves [minValue, maxValue] */
    @Data
    public static class ThresholdRuleDetailVO {
        private String level;
        private Double minValue;
        private Double maxValue;
    }
}
