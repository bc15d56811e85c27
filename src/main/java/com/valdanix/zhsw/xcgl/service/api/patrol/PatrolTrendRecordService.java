package com.valdanix.zhsw.xcgl.service.api.patrol;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.zhsw.xcgl.domain.patrol.plan.PatrolTaskConfig;
import com.valdanix.zhsw.xcgl.domain.patrol.PatrolTrendRecord;

import java.time.LocalDateTime;

/**
 * <p>
 * 趋势记录 服务类
 * </p>
 *
 */
public interface PatrolTrendRecordService extends IService<PatrolTrendRecord> {

    /**
     * 保存趋势记录
     * @param taskConfig taskConfig
     */
    void save(PatrolTaskConfig taskConfig);

    /**
     * Creates a trend record for a task at the given time and organisation and returns it to the
     * caller.
     */
    PatrolTrendRecord genRecord(String taskId, LocalDateTime time, String orgId);

    /**
     * Gives the trend id that comes after preTrendId for the task, so that trends can be walked in
     * order.
     */
    String getNextTrendId(String taskId, String preTrendId);

    /**
     * 根据ID，判断是否是当前数据
     * @param id id
     * @param isInit isInit false，修改为 true；true，修改为false
     * @return void
     */
    void changeSend(String id, boolean isInit);
}
