/*
 * Service for drainage-task notice configuration records, adding to MyBatis-Plus CRUD one
 * tenant-scoped notice send that may throw any checked exception.
 */
package com.valdanix.zhsw.psfw.service.drainagetask;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.zhsw.psfw.domain.drainagetask.DrainageTaskNoticeConfig;

/**
 * <p>
 * DrainageTaskNoticeConfig(排水任务计划配置表)服务类
 * </p>
 *
 */
public interface IDrainageTaskNoticeConfigService extends IService<DrainageTaskNoticeConfig> {
	void sendNotice(String tenantId) throws Exception;
}
