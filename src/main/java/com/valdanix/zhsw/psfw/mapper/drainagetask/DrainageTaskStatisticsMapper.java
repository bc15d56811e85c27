/*
 * Maintains drainage task statistics rows. deleteByDate clears the rows for one date and dimension
 * code, and selectStatisticsList reads rows back as response DTOs rather than entities.
 */
package com.valdanix.zhsw.psfw.mapper.drainagetask;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.psfw.domain.drainagetask.DrainageTaskStatistics;
import com.valdanix.zhsw.psfw.dto.query.drainageTask.DrainageTaskStatisticsQueryDTO;
import com.valdanix.zhsw.psfw.dto.response.drainagetask.DrainageTaskStatisticsDTO;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * deleteByDate returns void, so a caller cannot tell how many rows were removed; its date and
 * dimension code are both bound by name as strings.
 */
@Mapper
public interface DrainageTaskStatisticsMapper extends BaseMapper<DrainageTaskStatistics> {

    /**
     * 删除数据
     */
    void deleteByDate(@Param("date") String date, @Param("dimensionCode") String dimensionCode);

    /**
     * 列表
     */
    List<DrainageTaskStatisticsDTO> selectStatisticsList(@Param("query") DrainageTaskStatisticsQueryDTO query);
}
