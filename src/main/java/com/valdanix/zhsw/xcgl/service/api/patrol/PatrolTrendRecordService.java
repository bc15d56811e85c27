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
     * Creates a trend record for a task config at the given send time and tenant and returns it to
     * the caller.
     */
    PatrolTrendRecord genRecord(String taskConfigId, LocalDateTime sendTime, String tenantId);

    /**
     * Gives the id of the task's next trend record not yet sent within the tenant, so that trends
     * can be walked in order.
     */
    String getNextTrendId(String taskId, String tenantId);

    /**
     * 根据ID，判断是否是当前数据
     * @param id id
     * @param isSend isSend false，修改为 true；true，修改为false
     * @return void
     */
    void changeSend(String id, boolean isSend);
}
