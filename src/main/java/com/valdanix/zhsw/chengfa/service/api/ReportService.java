package com.valdanix.zhsw.chengfa.service.api;

import com.valdanix.zhsw.chengfa.dto.response.basic.DeviceAlarmInfo;

/**
 * Declares a single void call that records production fill-in data from a DeviceAlarmInfo.
 */
public interface ReportService {
    /**
     * 生产填报
     *
     * @param deviceAlarmInfo 生产填报信息
     */
    void setReport(DeviceAlarmInfo deviceAlarmInfo);
}
