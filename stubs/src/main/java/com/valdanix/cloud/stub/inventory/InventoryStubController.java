// Stand-in for the inventory server: the spare-part in/out records the inventory client (IinventoryService) calls.
package com.valdanix.cloud.stub.inventory;

import com.valdanix.cloud.vfs.data.dto.RestResultDto;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/cloud/zhsw-inventory/api/spareAccessRecord")
public class InventoryStubController {

    private static final String COLUMNS = "SELECT id AS id, code AS code, process_type AS processType, warehouse_id AS warehouseId, "
            + "warehouse_name AS warehouseName, spare_part_name AS sparePartName, count AS count, operator AS operator, "
            + "DATE_FORMAT(access_time, '%Y-%m-%d %H:%i:%s') AS accessTime FROM stub_inventory_spare_access_record ";

    private final JdbcTemplate jdbc;

    public InventoryStubController(JdbcTemplate jdbc) {
        this.jdbc = jdbc;
    }

    /**
     * Form fields of the query (warehouseId, processType) filter the records of the tenant in the tenantId header
     * (table stub_inventory_spare_access_record), newest first.
     */
    @PostMapping("/sdk/list")
    public RestResultDto<List<Map<String, Object>>> list(@RequestHeader(value = "tenantId", required = false) String tenantId,
                                                         @RequestParam(required = false) String warehouseId,
                                                         @RequestParam(required = false) Integer processType) {
        if (tenantId == null || tenantId.isEmpty()) {
            return RestResultDto.newFail("租户id不能为空");
        }
        StringBuilder sql = new StringBuilder(COLUMNS).append("WHERE tenant_id = ?");
        List<Object> args = new ArrayList<>();
        args.add(tenantId);
        if (warehouseId != null && !warehouseId.isEmpty()) {
            sql.append(" AND warehouse_id = ?");
            args.add(warehouseId);
        }
        if (processType != null) {
            sql.append(" AND process_type = ?");
            args.add(processType);
        }
        sql.append(" ORDER BY access_time DESC, id");
        return RestResultDto.newSuccess(jdbc.queryForList(sql.toString(), args.toArray()));
    }

    /** One record (form field id, or the bare id as the body) of the tenant in the tenantId header; no data when there is none. */
    @PostMapping("/sdk/getById")
    public RestResultDto<Map<String, Object>> getById(@RequestHeader(value = "tenantId", required = false) String tenantId,
                                                      @RequestParam(required = false) String id,
                                                      @RequestBody(required = false) String body) {
        if (id == null || id.isEmpty()) {
            id = body;
        }
        if (id == null || id.isEmpty()) {
            return RestResultDto.newFail("id不能为空");
        }
        List<Map<String, Object>> rows = jdbc.queryForList(COLUMNS + "WHERE tenant_id = ? AND id = ?", tenantId, id);
        return RestResultDto.newSuccess(rows.isEmpty() ? null : rows.get(0));
    }
}
