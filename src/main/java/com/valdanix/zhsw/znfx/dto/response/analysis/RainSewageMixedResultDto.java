/*
 * Binds the generic skeleton result's item type to rain–sewage mixed items.
 */
package com.valdanix.zhsw.znfx.dto.response.analysis;

import com.valdanix.zhsw.znfx.dto.common.SkeletonNoesResultDto;

import lombok.Data;

@Data
public class RainSewageMixedResultDto<T> extends SkeletonNoesResultDto<T, RainSewageMixedResultItemDto> {
}
