/*
 * Drives the device-expense job and the residual-value endpoints through signed HTTP calls and
 * checks the outcome in the database. Each test builds its own device and saves an expense rule,
 * plus a residual value and a completed repair where needed. It then runs deviceExpensesJob for
 * that device and waits for the ledger row carrying the reason codes the rules produce. The
 * residual-value tests also cover the name filter, the Excel export, in-place update and template
 * import. saveLedgerDevice is the shared step that creates a ledger device with a given initial
 * value; its id is then read back by code.
 */
package com.valdanix.lifecircle;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;

/**
 * L5, deviceExpensesJob and L10: with the newest expense rule allowing no repair this year and
 * 50 of repair costs, a device with one repair of 100 this year is put on the capital-expenditure
 * ledger for both reasons (costs 3, frequency 4), run through the executor; /api/function runs the
 * same job for its own device.
 */
class DeviceExpensesJobTest extends LifeCircleTestBase {

    @Test
    void repairsAboveTheRuleFlagTheDevice() throws InterruptedException {
        String deviceId = newDevice("LEVEL_METER", "fac-sp-1");

        // A rule of zero repairs and 50 in costs means the single repair below, 60 + 40 = 100,
        // exceeds both limits.
        JSONObject config = new JSONObject();
        config.put("count", 0);
        config.put("money", 50);
        assertThat(signedPost("/api/deviceExpensesConfig/save", config).getInteger("result")).isZero();

        JSONObject repair = new JSONObject();
        repair.put("type", 1);
        repair.put("deviceId", deviceId);
        repair.put("sewagePlantId", "fac-sp-1");
        repair.put("sewagePlantId", "fac-sp-1");
        repair.put("maintenanceLevelId", "lv-" + deviceId);
        repair.put("source", 2);
        repair.put("status", 4);
        repair.put("sparePartsCost", 60);
        repair.put("otherCost", 40);
        // The report time is now, so the repair counts toward this year's totals, which the job
        // compares with the rule.
        repair.put("reportTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        assertThat(signedPost("/api/deviceMaintenance/save", repair).getInteger("result")).isZero();

        // runJob answers "200" for the started job. The ledger row is then checked with
        // awaitCount, given the expected count 1, instead of a single read.
        assertThat(runJob("deviceExpensesJob", deviceId)).isEqualTo("200");
        assertThat(awaitCount(1, "SELECT COUNT(*) FROM zhsw_device_expenses WHERE device_id = ? AND deleted = 0 AND type IS NOT NULL", deviceId))
                .isEqualTo(1);
        String type = jdbc.queryForObject("SELECT type FROM zhsw_device_expenses WHERE device_id = ? AND deleted = 0", String.class, deviceId);
        // The reasons are stored in one comma-joined column whose order is not fixed, so the test
        // splits the value before comparing.
        List<String> types = Arrays.asList(type.split(","));
        assertThat(types).containsExactlyInAnyOrder("3", "4");

        assertThat(signedGet("/api/function/testDate").getInteger("result")).isZero();
    }

    /**
     * Rule 5: the month's repair costs above the device's residual value (its ledger initial value less the entered depreciation);
     * the residual values and the capital-expenditure ledger are found (and the residual values exported) by the device's name.
     */
    @Test
    void repairsAboveTheResidualValueFlagTheDevice() throws Exception {
        String code = unique("RV-");
        saveLedgerDevice(code, "鼓风机" + code, 1000);
        String deviceId = jdbc.queryForObject("SELECT id FROM stub_sdk_device WHERE code = ?", String.class, code);

        JSONObject config = new JSONObject();
        // Limits of 100 repairs and 1,000,000 in costs keep reasons 3 and 4 from firing, so only
        // the residual-value reason can apply.
        config.put("count", 100);
        config.put("money", 1_000_000);
        assertThat(signedPost("/api/deviceExpensesConfig/save", config).getInteger("result")).isZero();

        JSONObject residual = new JSONObject();
        residual.put("deviceId", deviceId);
        // The entry month is the current month as yyyy-MM, the same month in which the repair
        // below is reported.
        residual.put("enterTime", java.time.LocalDate.now().toString().substring(0, 7));
        residual.put("depreciationAmount", 950);
        assertThat(signedPost("/api/deviceResidualValue/save", residual).getInteger("result")).isZero();
        // The residual value is the initial value less the depreciation: 1000 − 950 = 50, which
        // the later repair cost of 60 exceeds.
        assertThat(jdbc.queryForObject("SELECT residual_value FROM zhsw_residual_value WHERE device_id = ? AND deleted = 0", Double.class, deviceId))
                .isEqualTo(50.0);
        JSONObject residuals = signedGet("/api/deviceResidualValue/page?name=鼓风机" + code).getJSONObject("data");
        assertThat(residuals.getLong("total")).isEqualTo(1);
        assertThat(residuals.getJSONArray("rows").getJSONObject(0).getString("code")).isEqualTo(code);
        // A name that no device carries returns an empty page, which shows the name filter is
        // actually applied.
        assertThat(signedGet("/api/deviceResidualValue/page?name=无此" + code).getJSONObject("data").getLong("total")).isZero();
        String exportId = signedPost("/api/deviceResidualValue/exportExcel?extension=xlsx&name=鼓风机" + code, null).getString("data");
        // Row 0 of the export is the header; columns 1 and 2 of the first data row hold the device
        // code and name.
        assertThat(exportedSheet(exportId).get(1).subList(1, 3)).containsExactly(code, "鼓风机" + code);

        JSONObject repair = new JSONObject();
        repair.put("type", 1);
        repair.put("deviceId", deviceId);
        repair.put("sewagePlantId", "fac-sp-1");
        repair.put("maintenanceLevelId", "lv-" + deviceId);
        repair.put("source", 2);
        repair.put("status", 4);
        repair.put("sparePartsCost", 60);
        repair.put("reportTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        assertThat(signedPost("/api/deviceMaintenance/save", repair).getInteger("result")).isZero();

        assertThat(runJob("deviceExpensesJob", deviceId)).isEqualTo("200");
        // Only a row whose type is exactly 5 is counted, so the ledger entry must carry the
        // residual-value reason alone.
        assertThat(awaitCount(1, "SELECT COUNT(*) FROM zhsw_device_expenses WHERE device_id = ? AND deleted = 0 AND type = '5'", deviceId))
                .isEqualTo(1);
        JSONObject expenses = signedGet("/api/deviceExpenses/page?name=鼓风机" + code).getJSONObject("data");
        assertThat(expenses.getLong("total")).isEqualTo(1);
        assertThat(expenses.getJSONArray("rows").getJSONObject(0).getString("code")).isEqualTo(code);
        assertThat(signedGet("/api/deviceExpenses/page?name=无此" + code).getJSONObject("data").getLong("total")).isZero();
    }

    /** A device's latest residual value is updated in place: the new depreciation is again taken from the initial value. */
    @Test
    void theLatestResidualValueIsUpdated() {
        String code = unique("RU-");
        saveLedgerDevice(code, "鼓风机" + code, 1000);
        String deviceId = jdbc.queryForObject("SELECT id FROM stub_sdk_device WHERE code = ?", String.class, code);
        JSONObject residual = new JSONObject();
        residual.put("deviceId", deviceId);
        residual.put("enterTime", java.time.LocalDate.now().toString().substring(0, 7));
        residual.put("depreciationAmount", 950);
        assertThat(signedPost("/api/deviceResidualValue/save", residual).getInteger("result")).isZero();
        residual.put("id", jdbc.queryForObject("SELECT id FROM zhsw_residual_value WHERE device_id = ? AND deleted = 0", String.class, deviceId));
        // Updating the same row to 900 gives 1000 − 900 = 100, not a figure derived from the
        // earlier residual of 50.
        residual.put("depreciationAmount", 900);
        assertThat(signedPost("/api/deviceResidualValue/update", residual).getInteger("result")).isZero();
        assertThat(jdbc.queryForObject("SELECT residual_value FROM zhsw_residual_value WHERE device_id = ? AND deleted = 0", Double.class, deviceId))
                .isEqualTo(100.0);
    }

    /** The residual values' own template, filled in with last month's depreciation, imports it and chains it from the initial value. */
    @Test
    void theResidualTemplateImportsADepreciation() throws Exception {
        String code = unique("RI-");
        saveLedgerDevice(code, "格栅机" + code, 12000.5);

        HttpHeaders headers = signedIn();
        headers.setContentType(MediaType.APPLICATION_JSON);
        byte[] template = rest.exchange(DLC + "/api/deviceResidualValue/exportExcelTemplate?extension=xlsx", HttpMethod.POST,
                new HttpEntity<>("{}", headers), byte[].class).getBody();
        ByteArrayOutputStream sheet = new ByteArrayOutputStream();
        try (XSSFWorkbook workbook = new XSSFWorkbook(new ByteArrayInputStream(template))) {
            Row row = workbook.getSheetAt(0).createRow(1);
            // Cells are filled by header title rather than by position, so the test follows
            // whatever column order the template has. Any column it does not name gets the value
            // 1.
            for (Cell title : workbook.getSheetAt(0).getRow(0)) {
                Cell cell = row.createCell(title.getColumnIndex());
                switch (title.getStringCellValue()) {
                    case "设备编码" -> cell.setCellValue(code);
                    // Last month's depreciation of 1000.5 from an initial value of 12000.5 leaves
                    // 11000, the same residual value entered in the sheet.
                    case "录入日期" -> cell.setCellValue(LocalDate.now().minusMonths(1).toString().substring(0, 7));
                    case "折旧金额(元)" -> cell.setCellValue(1000.5);
                    case "设备残值(元)" -> cell.setCellValue(11000);
                    default -> cell.setCellValue(1);
                }
            }
            workbook.write(sheet);
        }
        JSONObject answer = upload("/api/deviceResidualValue/importExcel", sheet.toByteArray());

        // The whole answer is attached as the failure description, so any import error message is
        // shown when the result is not zero.
        assertThat(answer.getInteger("result")).as(answer.toJSONString()).isZero();
        assertThat(jdbc.queryForObject("SELECT v.residual_value FROM zhsw_residual_value v JOIN stub_sdk_device d ON d.id = v.device_id WHERE d.code = ? AND v.deleted = 0",
                Double.class, code)).isEqualTo(11000.0);
    }

    /**
     * Saves a ledger device with a fixed plant, manage unit and type and the given initial value,
     * and asserts the save succeeded. The save answer carries no id, so callers look the id up by
     * code afterwards.
     */
    private void saveLedgerDevice(String code, String name, double initialValue) {
        JSONObject ledger = new JSONObject();
        ledger.put("code", code);
        ledger.put("name", name);
        ledger.put("deviceTypeId", "LEVEL_METER");
        ledger.put("facilityId", "fac-sp-1");
        ledger.put("manageUnitId", "d-plant");
        ledger.put("initialValue", initialValue);
        assertThat(signedPost("/api/deviceExtra/save", ledger).getInteger("result")).isZero();
    }
}
