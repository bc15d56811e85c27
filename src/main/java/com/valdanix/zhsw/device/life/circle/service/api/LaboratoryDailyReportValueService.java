/*
 * Declares the service for laboratory daily report values, adding an update by report id that
 * returns an int.
 */
package com.valdanix.zhsw.device.life.circle.service.api;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.zhsw.device.life.circle.domain.LaboratoryDailyReportValue;

public interface LaboratoryDailyReportValueService extends IService<LaboratoryDailyReportValue> {
	
	int updateByReportId(String id);
	
}
