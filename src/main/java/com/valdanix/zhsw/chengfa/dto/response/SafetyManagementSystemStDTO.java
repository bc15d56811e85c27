/*
 * Statistics response holding three Integer counts, total, group and project, each null until it
 * is set.
 */
package com.valdanix.zhsw.chengfa.dto.response;

import com.valdanix.zhsw.chengfa.dto.BaseDTO;
import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class SafetyManagementSystemStDTO extends BaseDTO {
    private Integer total;

    private Integer group;

    private Integer project;
//FIELDS
}
