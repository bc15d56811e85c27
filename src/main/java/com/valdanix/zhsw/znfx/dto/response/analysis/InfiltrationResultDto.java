/*
 * Specialises the shared skeleton result, using infiltration result items as its item type.
 */
package com.valdanix.zhsw.znfx.dto.response.analysis;

import com.valdanix.zhsw.znfx.dto.common.SkeletonNoesResultDto;

import lombok.Data;

@Data
public class InfiltrationResultDto<T> extends SkeletonNoesResultDto<T, InfiltrationResultItemDto> {
}
