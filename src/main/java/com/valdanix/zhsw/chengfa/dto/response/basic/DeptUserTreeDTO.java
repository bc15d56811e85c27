/*
 * One department node, by id and name, with the staff details of its users; it holds no child
 * departments.
 */
package com.valdanix.zhsw.chengfa.dto.response.basic;

import java.util.List;
import com.valdanix.cloud.sdk.api.dto.ums.UserStaffDetailDTO;
import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

@Data
public class DeptUserTreeDTO {
    private String deptId;

    private String deptName;

    private List<UserStaffDetailDTO> users;
//FIELDS
}
