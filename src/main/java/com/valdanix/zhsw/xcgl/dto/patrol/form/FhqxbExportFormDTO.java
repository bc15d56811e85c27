/*
 * Adds four string check results to the inherited export fields, with Lombok-generated accessors.
 */
package com.valdanix.zhsw.xcgl.dto.patrol.form;

import lombok.Data;

@Data
public class FhqxbExportFormDTO extends BaseExportFormDTO {
    private String distributionBoxCheck;

    private String alternatorCheck;

    private String ipPlugSocketCheck;

    private String pumpBodyCheck;
}
