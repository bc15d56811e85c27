/*
 * Wraps a batch of operation log entries with a free-form map of other parameters, whose keys and
 * value types this class does not fix.
 */
package com.valdanix.zhsw.psfw.dto.request.pumpmachinecommonoperatelog;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;
import java.util.Map;

import lombok.Data;

/**
 * 泵机操作
 */
@Data
public class PumpMachineOperateDTO {

    @Schema(description = "操作记录")
    private List<PumpMachineCommonOperateSaveLogDTO> commonOperateSaveLogs;

    @Schema(description = "其他参数")
    private Map<String, Object> otherParameter;
}
