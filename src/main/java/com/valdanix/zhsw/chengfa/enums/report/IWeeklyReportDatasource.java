/*
 * Declares a shared set of seven production-indicator weekly report groups, and makes each
 * implementer report which groups it supports.
 */
package com.valdanix.zhsw.chengfa.enums.report;

import java.util.Set;

public interface IWeeklyReportDatasource {

    /**
     * Set.of makes this set immutable, and it throws at class initialisation if a group is
     * repeated or null.
     */
    Set<WeeklyReportGroupEnum> rbFactor = Set.of(
            WeeklyReportGroupEnum.PRODUCTION_INDICATOR_WATER_VOLUME,
            WeeklyReportGroupEnum.PRODUCTION_INDICATOR_IN_QUALITY,
            WeeklyReportGroupEnum.PRODUCTION_INDICATOR_OUT_QUALITY,
            WeeklyReportGroupEnum.PRODUCTION_INDICATOR_BIOCHEMICAL,
            WeeklyReportGroupEnum.PRODUCTION_INDICATOR_TOTAL_CONSUMPTION,
            WeeklyReportGroupEnum.PRODUCTION_INDICATOR_SINGLE_CONSUMPTION,
            WeeklyReportGroupEnum.PRODUCTION_INDICATOR_SLUDGE);



    Set<WeeklyReportGroupEnum> getSupportGroups();
}
