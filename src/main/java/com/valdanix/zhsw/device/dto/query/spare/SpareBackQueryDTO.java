package com.valdanix.zhsw.device.dto.query.spare;

import com.valdanix.zhsw.device.dto.query.BaseQuery;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Query of spare back records: the filters its list and page read.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class SpareBackQueryDTO extends BaseQuery {
}
