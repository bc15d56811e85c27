/*
 * Adds the current alarm node to the generic skeleton result, which is typed on the alarm DTO.
 */
package com.valdanix.zhsw.znfx.dto.response.analysis;

import com.valdanix.zhsw.znfx.dto.common.SkeletonNoesResultDto;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * callSuper = false makes equals and hashCode compare only currentItem and ignore inherited
 * fields.
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class DrainagePollutionSourceResultDto<T> extends SkeletonNoesResultDto<T, DrainagePollutionSourceAlarmDto> {

    @Schema(description = "当前报警节点")
    private DrainagePollutionSourceAlarmDto currentItem;

}
