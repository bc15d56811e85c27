/*
 * Checks spare parts and warehouse stock against warehouse fac-wc-2's counts. Each test gets a new
 * spare type and part from newPart. Stock-in (1) and stock-out (2) applications pass through two
 * checker links in passedRecord. Stock and holdings are then read straight from the inventory and
 * user-info tables. The tests cover stock changes from stock-in, stock-out and return, and the
 * refusals for too large a stock-out or return and for a never-stocked part. They also cover a
 * checker's rejection, stock settings and tenant separation, part details, name uniqueness, and
 * the Excel template round trip.
 */
package com.valdanix.device;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valdanix.zhsw.device.dto.query.spare.SpareAccessQueryDTO;
import com.valdanix.zhsw.device.dto.respose.spare.SpareAccessRecordDTO;
import com.valdanix.zhsw.device.ui.api.IApplicationFormService;
import com.valdanix.zhsw.device.ui.api.ISpareAccessRecordService;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.util.LinkedMultiValueMap;

/** D4: spare parts and warehouse stock, changed by the passed stock-in, stock-out and return records. */
class SpareStockTest extends DeviceTestBase {

    /**
     * Every application, return, setting and stock read in this class uses this one warehouse.
     */
    private static final String WAREHOUSE = "fac-wh-2";

    /**
     * Set anew before each test, so every test starts from a part with no stock row.
     */
    private String partId;

    @Resource
    private IApplicationFormService applicationFormService;

    @Resource
    private ISpareAccessRecordService spareAccessRecordService;

    /**
     * Creates a type and a part with new names, then reads their ids back by name, since the add
     * endpoints answer only true.
     */
    @BeforeEach
    void newPart() {
        String typeName = unique("备件类型");
        assertThat(signedPost("/api/spareType/add", Map.of("name", typeName)).getBoolean("data")).isTrue();
        String typeId = jdbc.queryForObject("SELECT id FROM zhsw_spare_type WHERE name = ?", String.class, typeName);
        String partName = unique("轴承");
        assertThat(signedPost("/api/sparePart/add", Map.of("name", partName, "deviceTypeId", typeId, "measuringUnit", "个",
                "dutyUserId", "u-admin", "orgId", "d-root")).getBoolean("data")).isTrue();
        partId = jdbc.queryForObject("SELECT id FROM zhsw_spare_part WHERE name = ?", String.class, partName);
    }

    /** Applies for a stock-in (1) or stock-out (2) of the part and has both checkers agree. */
    private String passedRecord(int processType, int... counts) {
        JSONObject answer = apply(processType, counts);
        assertThat(answer.getBoolean("data")).isTrue();
        // The join yields one row per application line, so passedRecord(1, 4, 6) finds its record
        // twice. LIMIT 1 keeps queryForMap to a single row, and the create_time order takes the
        // latest record.
        Map<String, Object> record = jdbc.queryForMap("SELECT r.id, r.process_no, r.link FROM zhsw_spare_access_record r"
                + " JOIN zhsw_spare_access_list l ON l.access_id = r.id WHERE l.spare_part_id = ? AND r.process_type = ?"
                + " ORDER BY r.create_time DESC LIMIT 1", partId, processType);
        String id = (String) record.get("id");
        for (int link : new int[]{2, 3}) {
            JSONObject deal = new JSONObject();
            deal.put("id", id);
            deal.put("link", link);
            // The open task is looked up again at each link, since each link is handled as its own
            // task of the process.
            deal.put("taskId", openTask((String) record.get("process_no")));
            deal.put("handleType", 1);
            assertThat(signedPost("/api/spareAccessRecord/deal", deal).getBoolean("data")).isTrue();
        }
        assertThat(jdbc.queryForObject("SELECT status FROM zhsw_spare_access_record WHERE id = ?", Integer.class, id)).isEqualTo(2);
        return id;
    }

    /**
     * Builds one line per count, all for the same part and warehouse, so apply(1, 4, 6) sends two
     * lines for the part.
     */
    private JSONObject apply(int processType, int... counts) {
        List<Map<String, Object>> lines = new java.util.ArrayList<>();
        for (int count : counts) {
            lines.add(Map.of("sparePartId", partId, "warehouseId", WAREHOUSE, "appCount", count));
        }
        JSONObject dto = new JSONObject();
        dto.put("processType", processType);
        dto.put("warehouseId", WAREHOUSE);
        dto.put("orgId", "d-root");
        dto.put("userId", "st-admin");
        dto.put("spareList", lines);
        return signedPost("/api/spareAccessRecord/apply", dto);
    }

    private Integer stock() {
        List<Integer> counts = jdbc.queryForList("SELECT inventory_count FROM zhsw_warehouse_inventory WHERE spare_part_id = ?"
                + " AND warehouse_id = ? AND deleted = 0", Integer.class, partId, WAREHOUSE);
        // Null means the part has no inventory row at all, which tests tell apart from a stock of
        // zero.
        return counts.isEmpty() ? null : counts.get(0);
    }

    @Test
    void stockInOutAndReturnChangeTheStockAndWhatTheUserHolds() {
        // Worked through: in 10 gives 10; out 4 gives 6 with 4 held; returning 2 and losing 1
        // gives 6 + 2 = 8 in stock and 4 - 2 - 1 = 1 held.
        passedRecord(1, 10);
        assertThat(stock()).isEqualTo(10);

        String outId = passedRecord(2, 4);
        assertThat(stock()).isEqualTo(6);
        assertThat(jdbc.queryForObject("SELECT hold_count FROM zhsw_spare_user_info WHERE access_id = ?", Integer.class, outId)).isEqualTo(4);

        JSONObject back = new JSONObject();
        back.put("outAppNo", jdbc.queryForObject("SELECT app_no FROM zhsw_spare_access_record WHERE id = ?", String.class, outId));
        back.put("accessId", outId);
        back.put("userId", "u-admin");
        back.put("warehouseId", WAREHOUSE);
        back.put("spareList", List.of(Map.of("sparePartId", partId, "backCount", 2, "lossCount", 1)));
        assertThat(signedPost("/api/spareBackRecord/add", back).getBoolean("data")).isTrue();
        assertThat(stock()).isEqualTo(8);
        assertThat(jdbc.queryForObject("SELECT hold_count FROM zhsw_spare_user_info WHERE access_id = ?", Integer.class, outId)).isEqualTo(1);

        JSONArray stockRows = signedGet("/api/warehouseInventory/list").getJSONArray("data");
        assertThat(stockRows.stream().map(r -> (JSONObject) r).filter(r -> partId.equals(r.getString("sparePartId"))))
                .singleElement().satisfies(r -> assertThat(r.getInteger("inventoryCount")).isEqualTo(8));
        // The history holds exactly the stock-in and stock-out entries; the return adds no entry
        // of its own.
        JSONArray history = signedGet("/api/warehouseInventory/getSpareHistoryList?warehouseId=" + WAREHOUSE + "&sparePartId=" + partId
                + "&startTime=2000-01-01 00:00:00&endTime=2100-01-01 00:00:00").getJSONArray("data");
        assertThat(history).extracting(h -> ((JSONObject) h).getString("typeName")).containsExactlyInAnyOrder("入库", "出库");
    }

    @Test
    void aStockInListingThePartTwiceAddsBothLines() {
        // Both lines of the same part are added: 4 + 6 = 10.
        passedRecord(1, 4, 6);
        assertThat(stock()).isEqualTo(10);
    }

    @Test
    void stockOutPastTheStockIsRefusedAndChangesNothing() {
        passedRecord(1, 3);
        // The line count is taken before the refused application, to show it wrote no lines.
        long records = jdbc.queryForObject("SELECT COUNT(*) FROM zhsw_spare_access_list WHERE spare_part_id = ?", Long.class, partId);

        JSONObject answer = apply(2, 5);

        // Asking 5 out of a stock of 3 is refused, and the stock stays 3.
        assertThat(refusal(answer)).isEqualTo("申请出库数量不能超出该备件库存!");
        assertThat(stock()).isEqualTo(3);
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM zhsw_spare_access_list WHERE spare_part_id = ?", Long.class, partId)).isEqualTo(records);
    }

    @Test
    void stockOutOfAPartNeverStockedInIsRefused() {
        // Stock-out of a part with no inventory row is refused, and no row is created.
        assertThat(refusal(apply(2, 1))).isEqualTo("该仓库所选备件尚有备件未入库，无法发起出库申请");
        assertThat(stock()).isNull();
    }

    @Test
    void aStockInRefusedByTheCheckerLeavesTheStock() {
        apply(1, 7);
        // The application has one line, so the join gives a single row for queryForMap.
        Map<String, Object> record = jdbc.queryForMap("SELECT r.id, r.process_no, r.app_no FROM zhsw_spare_access_record r"
                + " JOIN zhsw_spare_access_list l ON l.access_id = r.id WHERE l.spare_part_id = ?", partId);
        // the client library answers for the tenant and user it sends
        assertThat(applicationFormService.getWaitCount("t-zhsw", "u-admin", 1)).isPositive();
        assertThat(applicationFormService.getWaitCount("t-none", "u-admin", 1)).isZero();
        SpareAccessQueryDTO query = new SpareAccessQueryDTO();
        query.setAppNo((String) record.get("app_no"));
        query.setTenantId("t-zhsw");
        query.setUserId("u-admin");
        assertThat(spareAccessRecordService.list(query)).extracting(SpareAccessRecordDTO::getId).containsExactly((String) record.get("id"));
        query.setUserId("u-zhangsan");
        assertThat(spareAccessRecordService.list(query)).isNull();
        JSONObject deal = new JSONObject();
        deal.put("id", record.get("id"));
        deal.put("link", 2);
        deal.put("taskId", openTask((String) record.get("process_no")));
        // handleType 3 at link 2 rejects the stock-in, which ends with status 3 and link 4 and
        // never creates a stock row.
        deal.put("handleType", 3);
        assertThat(signedPost("/api/spareAccessRecord/deal", deal).getBoolean("data")).isTrue();

        assertThat(jdbc.queryForMap("SELECT status, link FROM zhsw_spare_access_record WHERE id = ?", record.get("id")))
                .containsEntry("status", 3).containsEntry("link", 4);
        assertThat(stock()).isNull();
    }

    @Test
    void returningMoreThanTheUserHoldsIsRefused() {
        // In 5 and out 2 leave a stock of 3 with 2 held; returning 3 is more than is held.
        passedRecord(1, 5);
        String outId = passedRecord(2, 2);
        JSONObject back = new JSONObject();
        back.put("outAppNo", jdbc.queryForObject("SELECT app_no FROM zhsw_spare_access_record WHERE id = ?", String.class, outId));
        back.put("accessId", outId);
        back.put("userId", "u-admin");
        back.put("warehouseId", WAREHOUSE);
        back.put("spareList", List.of(Map.of("sparePartId", partId, "backCount", 3)));

        assertThat(refusal(signedPost("/api/spareBackRecord/add", back))).isEqualTo("损耗数量和回库数量之和不能超过在途数量");
        // The refused return leaves the stock at 3.
        assertThat(stock()).isEqualTo(3);
    }

    @Test
    void stockSettingsArePagedWithThePartAndATwinIsRefused() {
        JSONObject config = new JSONObject();
        config.put("warehouseId", WAREHOUSE);
        config.put("sparePartId", partId);
        config.put("upperLimit", 50);
        config.put("lowerLimit", 5);
        config.put("isMessaged", false);
        assertThat(signedPost("/api/warehouseInventoryConfig/add", config).getBoolean("data")).isTrue();

        JSONArray rows = signedGet("/api/warehouseInventoryConfig/page?current=0&size=100&sparePartId=" + partId)
                .getJSONObject("data").getJSONArray("rows");
        // Exactly one setting comes back for the part, with its lower limit of 5.
        assertThat(rows).hasSize(1);
        assertThat(rows.getJSONObject(0).getInteger("lowerLimit")).isEqualTo(5);
        // A second setting for the same warehouse and part is refused.
        assertThat(refusal(signedPost("/api/warehouseInventoryConfig/add", config))).isEqualTo("同一仓库同一备件只能存在一个配置");
    }

    /** Another tenant's stock setting is neither deleted nor changed by this tenant's ids. */
    @Test
    void anotherTenantsStockSettingIsLeftAlone() {
        String id = unique("cfg-");
        // Inserted directly under t-other with lower limit 5. The delete and update below run as
        // this tenant, and only the row's state afterwards is checked.
        jdbc.update("INSERT INTO zhsw_warehouse_inventory_config (id, tenant_id, spare_part_id, warehouse_id, lower_limit, is_messaged)"
                + " VALUES (?, 't-other', ?, ?, 5, 0)", id, partId, WAREHOUSE);
        signedPost("/api/warehouseInventoryConfig/deleteByIds", List.of(id));
        signedPost("/api/warehouseInventoryConfig/update", Map.of("id", id, "sparePartId", partId, "warehouseId", WAREHOUSE,
                "lowerLimit", 7, "isMessaged", false));
        assertThat(jdbc.queryForMap("SELECT tenant_id, lower_limit, deleted FROM zhsw_warehouse_inventory_config WHERE id = ?", id))
                .containsEntry("tenant_id", "t-other").containsEntry("lower_limit", 5).containsEntry("deleted", false);
    }

    @Test
    void aPartsDetailNamesItsType() {
        String typeName = jdbc.queryForObject("SELECT t.name FROM zhsw_spare_type t JOIN zhsw_spare_part p ON p.device_type_id = t.id"
                + " WHERE p.id = ?", String.class, partId);

        // The detail resolves the part's type id to the type's name.
        assertThat(signedGet("/api/sparePart/getById?id=" + partId).getJSONObject("data").getString("deviceTypeName")).isEqualTo(typeName);
    }

    @Test
    void aPartNameIsTakenOnce() {
        String name = jdbc.queryForObject("SELECT name FROM zhsw_spare_part WHERE id = ?", String.class, partId);
        // Adding a part under a name already taken is refused, and the existing part is still
        // listed.
        assertThat(refusal(signedPost("/api/sparePart/add", Map.of("name", name, "deviceTypeId", "x")))).isEqualTo("备件名称重复");
        assertThat(signedGet("/api/sparePart/idNameList").getJSONArray("data").stream().map(r -> ((JSONObject) r).getString("id")))
                .contains(partId);
    }

    @Test
    void partsFilledIntoTheExportSheetAreImported() throws Exception {
        // The export with exportType=1 gives a workbook whose first row holds the column titles
        // used as the import template.
        byte[] template = rest.exchange(DEVICE + "/api/sparePart/exportExcel?exportType=1", HttpMethod.GET,
                new HttpEntity<>(signedIn()), byte[].class).getBody();
        String typeName = jdbc.queryForObject("SELECT t.name FROM zhsw_spare_type t JOIN zhsw_spare_part p ON p.device_type_id = t.id"
                + " WHERE p.id = ?", String.class, partId);
        String name = unique("导入备件");
        // Values are keyed by title text, so each goes into the column carrying that title
        // wherever it sits. Columns without a value stay empty.
        Map<String, String> values = Map.of("备件名称", name, "备件类型", typeName, "计量单位", "套",
                "负责人", "Administrator", "所属部门", "Putian Water Group");
        ByteArrayOutputStream sheet = new ByteArrayOutputStream();
        try (Workbook workbook = WorkbookFactory.create(new ByteArrayInputStream(template))) {
            Row titles = workbook.getSheetAt(0).getRow(0);
            Row row = workbook.getSheetAt(0).createRow(1);
            titles.forEach(title -> {
                String value = values.get(title.getStringCellValue());
                if (value != null) {
                    row.createCell(title.getColumnIndex()).setCellValue(value);
                }
            });
            workbook.write(sheet);
        }
        LinkedMultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
        // ByteArrayResource has no filename of its own; giving one makes the multipart body send
        // the bytes as a file part.
        form.add("file", new ByteArrayResource(sheet.toByteArray()) {
            @Override
            public String getFilename() {
                return "parts.xlsx";
            }
        });
        var headers = signedIn();
        headers.setContentType(MediaType.MULTIPART_FORM_DATA);
        // The import's answer is not checked; the stored part is checked instead.
        rest.postForObject(DEVICE + "/api/sparePart/importExcel", new HttpEntity<>(form, headers), String.class);

        // The import resolves the names in the sheet to ids: the department to d-root, the
        // responsible person to st-admin, and the type name to the same type id as the part.
        assertThat(jdbc.queryForMap("SELECT measuring_unit, org_id, device_type_id, duty_user_id FROM zhsw_spare_part WHERE name = ?", name))
                .containsEntry("measuring_unit", "套").containsEntry("org_id", "d-root").containsEntry("duty_user_id", "st-admin")
                .containsEntry("device_type_id", jdbc.queryForObject("SELECT device_type_id FROM zhsw_spare_part WHERE id = ?", String.class, partId));
    }
}
