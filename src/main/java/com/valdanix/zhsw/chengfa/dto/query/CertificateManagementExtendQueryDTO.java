/*
 * Query filters for certificate records: user, management and day filters plus an end time, with
 * an export file name and column JSON.
 */
package com.valdanix.zhsw.chengfa.dto.query;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class CertificateManagementExtendQueryDTO extends BaseQuery {
    private String columnJson;

    private String fileName;
    private String userName;

    private String userIds;

    private Integer days;

    private String managementIds;

    /**
     * Defaults to TRUE, so a request that omits this field gets true, not null.
     */
    private Boolean haveManagementName = Boolean.TRUE;
    private String endTime;
//FIELDS
}
