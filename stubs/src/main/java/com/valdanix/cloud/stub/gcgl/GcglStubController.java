// Stand-in for the engineering-management (gcgl) server: the SDK basic list the screen client (IScreenService) calls.
package com.valdanix.cloud.stub.gcgl;

import com.valdanix.cloud.vfs.data.dto.RestResultDto;

import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/cloud/zhsw-gcgl/api/engineeringManagement")
public class GcglStubController {

    private final JdbcTemplate jdbc;

    public GcglStubController(JdbcTemplate jdbc) {
        this.jdbc = jdbc;
    }

    /**
     * The projects of the tenant in the tenantId header (table stub_gcgl_engineering_management), by name; the
     * request body is ignored, as the client sends none.
     */
    @PostMapping("/sdk/basicList")
    public RestResultDto<List<Map<String, Object>>> basicList(@RequestHeader(value = "tenantId", required = false) String tenantId) {
        if (tenantId == null || tenantId.isEmpty()) {
            return RestResultDto.newFail("租户id不能为空");
        }
        List<Map<String, Object>> rows = jdbc.queryForList("SELECT id AS id, tenant_id AS tenantId, name AS name, "
                + "engineering_type_id AS engineeringTypeId, engineering_type_name AS engineeringTypeName, "
                + "manage_unit AS manageUnit, duty_user_name AS dutyUserName, phone AS phone, amount AS amount, "
                + "DATE_FORMAT(commencement_date, '%Y-%m-%d') AS commencementDate, "
                + "DATE_FORMAT(completion_date, '%Y-%m-%d') AS completionDate, remark AS remark "
                + "FROM stub_gcgl_engineering_management WHERE tenant_id = ? AND deleted = 0 ORDER BY name, id", tenantId);
        return RestResultDto.newSuccess(rows);
    }
}
