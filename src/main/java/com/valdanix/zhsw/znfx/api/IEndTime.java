/*
 * Derives an end time from a given start time.
 */
package com.valdanix.zhsw.znfx.api;

import java.util.Date;

public interface IEndTime {
    Date getEndTime(Date startTime);
}
