package com.valdanix.zhsw.znfx.dto.response.analysis;

import com.valdanix.zhsw.znfx.dto.common.SkeletonNoesResultDto;
import lombok.Data;

/**
 * NOESData 分析结果
 *
 */
@Data
public class SedimentationResultDto<T> extends SkeletonNoesResultDto<T, SedimentationResultItemDto> {

}
