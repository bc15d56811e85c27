package com.valdanix.zhsw.chengfa.service.api;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.zhsw.chengfa.domain.LaboratoryDailyReportValue;

/**
 * 化验室日报表-数据
 *
 */
public interface LaboratoryDailyReportValueService extends IService<LaboratoryDailyReportValue> {

    /**
     * 根据日报表id 删除数据值表
     *
     * @param reportId 化验室日报表id
     */
    int updateByReportId(String reportId);

}
