package com.valdanix.zhsw.znfx.ui.api;

import java.time.LocalDateTime;
import java.util.List;

/**
 * Squib warning record operations. caseReport declares the boxed Void return type, so
 * implementations can only return null, and the warning id lists are plain strings.
 */
public interface ISquibWarningRecordService {

    /**
     * 获取预警设施最近一次预警时间
     *
     * @param facilityId 设施id
     * @return LocalDateTime
     */
    LocalDateTime getLastPredictTime(String facilityId);

    /**
     *  爆管预警列表
     * @param startTime
     * @param endTime
     * @param handle
     * @return
     */
    List<String> getSquibWarningIds(String startTime, String endTime, Boolean handle);

    /**
     * 事件转案件上报
     * @param squibId
     * @param eventId
     * @param eventDesc
     * @return
     */
    Void caseReport(String squibId, String eventId, String eventDesc);
}
