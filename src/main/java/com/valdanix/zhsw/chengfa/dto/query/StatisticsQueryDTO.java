/*
 * Statistics query: a time range given as text with a time type, plus filters by integer type,
 * monitor item code, device, water works, water company ids and a key.
 */
package com.valdanix.zhsw.chengfa.dto.query;

import java.time.LocalDateTime;
import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class StatisticsQueryDTO extends BaseQuery {
    private String startTime;

    private String endTime;

    private String timeType;

    private Integer type;

    private String monitorItemCode;

    private String deviceId;

    private String waterWorkId;

    private String waterCompanyIds;

    private String key;
//FIELDS
}
