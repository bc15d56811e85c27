/*
 * Lombok data holder linking a workbench code to a role id, with BaseDTO's fields counted in
 * equality.
 */
package com.valdanix.zhsw.chengfa.dto.response.basic;

import com.valdanix.zhsw.chengfa.dto.BaseDTO;
import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class WorkBenchRoleModuleDTO extends BaseDTO {
    private String workBenchCode;
    private String roleId;
//FIELDS
}
