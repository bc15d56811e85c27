/*
 * Lets an implementer expose a set of weekly report factor constants.
 */
package com.valdanix.zhsw.chengfa.enums.report;

import java.util.Set;

public interface IWeeklyReportFactorData {
    Set<WeeklyReportFactorEnum> getWeeklyReportGroupFactor();
}
