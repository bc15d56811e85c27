/*
 * Water plant standard with intake and effluent remarks and its detail rows, given both as a list
 * and as a map of lists.
 */
package com.valdanix.zhsw.device.life.circle.dto.response.basic;

import com.valdanix.zhsw.device.life.circle.dto.BaseDTO;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 水厂标准
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class WaterPlantStandardDTO extends BaseDTO {
    private String waterPlantId;
    private String code;
    private String waterPlantType;
    private String updateUserId;
    private String intakeRemark;
    private String effluentRemark;
    private LocalDateTime lastUpdateTime;
    private List<WaterPlantStandardExtendDTO> extendList;
    private String waterPlantName;
    private String updateUserName;
    /**
     * Groups detail rows under String keys; this class does not fix what the keys are.
     */
    private Map<String, List<WaterPlantStandardExtendDTO>> extendMap;
}
