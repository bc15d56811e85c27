/*
 * Request to generate a report by id within a tenant, with a Boolean reset flag.
 */
package com.valdanix.zhsw.chengfa.dto.query;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

@Data
public class ReportGenerateDTO {
    private String id;

    private String tenantId;

    private Boolean reset;
//FIELDS
}
