package com.valdanix.zhsw.psfw.service.drainagetask;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.zhsw.psfw.domain.drainagetask.DrainageTaskStatistics;
import com.valdanix.zhsw.psfw.dto.query.drainageTask.DrainageTaskStatisticsQueryDTO;
import com.valdanix.zhsw.psfw.dto.response.drainagetask.DrainageTaskStatisticsDTO;

import java.util.List;

import org.springframework.http.ResponseEntity;

/**
 * <p>
 * DrainageTaskStatistics(排水任务、计划、社会预案月度台账统计)/业务接口
 * </p>
 *
 */
public interface IDrainageTaskStatisticsService extends IService<DrainageTaskStatistics> {

    /*列表*/
    List<DrainageTaskStatisticsDTO> getList(DrainageTaskStatisticsQueryDTO drainageTaskStatisticsQueryDTO);

    /*导出*/
    ResponseEntity<byte[]> export(DrainageTaskStatisticsQueryDTO queryDTO);

    /*月度任务统计跑批*/
    void drainageTaskStatisticsJob();
}
