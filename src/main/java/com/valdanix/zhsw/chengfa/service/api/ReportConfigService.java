/*
 * Service for report configuration rows, extending MyBatis-Plus CRUD with per-report
 * initialization.
 */
package com.valdanix.zhsw.chengfa.service.api;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.zhsw.chengfa.domain.ReportConfig;

import java.util.List;

public interface ReportConfigService extends IService<ReportConfig> {

    /**
     * 初始化配置
     * @param reportId
     * @return
     */
    Boolean configInit(String reportId);

    /**
     * Overloads the inherited list methods with a single string id filter.
     */
    List<ReportConfig> list(String id);
}
