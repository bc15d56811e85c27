/*
 * Adds three completion reads for PatrolTargetDetail that share one PatrolTargetCompleteSearchDTO
 * bound as search: a full list, a paged form and a schedule list.
 */
package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.target;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import org.apache.ibatis.annotations.Param;
import com.valdanix.zhsw.xcgl.domain.patrol.target.PatrolTargetDetail;

/**
 * Mapper of PatrolTargetDetail.
 */
public interface PatrolTargetDetailMapper extends BaseMapper<PatrolTargetDetail> {

    java.util.List<com.valdanix.zhsw.xcgl.dto.response.patrol.target.PatrolTargetCompletionDTO> completionList(@Param("search") com.valdanix.zhsw.xcgl.dto.request.patrol.target.PatrolTargetCompleteSearchDTO search);

    /**
     * The argument is Page<Object> while the result is Page<PatrolTargetCompletionDTO>. Generics
     * are erased, so the passed object is filled and handed back under the narrower type.
     */
    com.baomidou.mybatisplus.extension.plugins.pagination.Page<com.valdanix.zhsw.xcgl.dto.response.patrol.target.PatrolTargetCompletionDTO> completion(@Param("page") com.baomidou.mybatisplus.extension.plugins.pagination.Page<java.lang.Object> page, @Param("search") com.valdanix.zhsw.xcgl.dto.request.patrol.target.PatrolTargetCompleteSearchDTO search);

    java.util.List<com.valdanix.zhsw.xcgl.dto.response.patrol.target.PatrolTargetCompletionScheduleDTO> completionSchedule(@Param("search") com.valdanix.zhsw.xcgl.dto.request.patrol.target.PatrolTargetCompleteSearchDTO search);
}
