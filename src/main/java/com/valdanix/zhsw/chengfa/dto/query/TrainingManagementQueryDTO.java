/*
 * Query for training records: water company ids, an export file name and export column JSON, added
 * to BaseQuery.
 */
package com.valdanix.zhsw.chengfa.dto.query;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class TrainingManagementQueryDTO extends BaseQuery {
    private String waterCompanyIds;

    private String fileName;

    private String columnJson;
//FIELDS
}
