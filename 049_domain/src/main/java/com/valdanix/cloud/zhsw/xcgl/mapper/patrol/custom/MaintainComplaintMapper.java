package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.custom;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import org.apache.ibatis.annotations.Param;
import com.valdanix.zhsw.xcgl.domain.patrol.custom.MaintainComplaint;

/**
 * Mapper of MaintainComplaint.
 */
public interface MaintainComplaintMapper extends BaseMapper<MaintainComplaint> {

    java.util.List<com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.ComplaintStatisticDTO> statisticListByJobObject(@Param("p0") com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.ComplaintStatisticQueryDTO p0);

    java.util.List<com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.LightingMonthStatisticFeedbackDTO> statisticList(@Param("p0") com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.ComplaintStatisticQueryDTO p0);
}
