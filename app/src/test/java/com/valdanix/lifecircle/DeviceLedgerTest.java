/*
 * Checks the device ledger end to end, starting with saving a device through the ledger endpoint
 * and reading its extended row. It also fills in the downloaded import template with two rows and
 * imports them. Without HTTP, it calls the import column handlers for a row that names only a
 * plant. Imported devices are found by code in the device table joined with their live extended
 * row, and the ledger list shows each one under its facility path.
 */
package com.valdanix.lifecircle;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valdanix.cloud.vfs.lite.base.excel.ExcelImportCell;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.DeviceExtraDTO;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.ProcessSectionConfigurationDTO;
import com.valdanix.zhsw.device.life.circle.enums.excel.DeviceExtraExcelImportColumnEnum;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;

/**
 * L1: a device saved on the lifecycle ledger becomes a device of the device stand-in and keeps its
 * extended info (initial value, guides) and its plant in the ledger's own row; the ledger's own
 * import template, filled in, imports a device of the named type on the named plant, and the ledger
 * lists it there.
 */
class DeviceLedgerTest extends LifeCircleTestBase {

    @Test
    void ledgerDeviceKeepsItsExtendedInfo() {
        String code = unique("LD-");
        JSONObject device = new JSONObject();
        device.put("code", code);
        device.put("name", "提升泵" + code);
        device.put("deviceTypeId", "LEVEL_METER");
        device.put("facilityId", "fac-sp-1");
        device.put("manageUnitId", "d-plant");
        device.put("initialValue", 12000.5);
        device.put("repairGuide", "先断电");
        assertThat(signedPost("/api/deviceExtra/save", device).getInteger("result")).isZero();

        String deviceId = jdbc.queryForObject("SELECT id FROM stub_sdk_device WHERE code = ?", String.class, code);
        // Only the live extended row (deleted = 0) is read, keyed by the device id created in the
        // device table for the saved code.
        Map<String, Object> extra = jdbc.queryForMap("SELECT * FROM zhsw_device_extra WHERE device_id = ? AND deleted = 0", deviceId);
        assertThat(((Number) extra.get("initial_value")).doubleValue()).isEqualTo(12000.5);
        assertThat(extra.get("repair_guide")).isEqualTo("先断电");
        // With only a plant given, the facility path column holds that plant's id alone.
        assertThat(extra.get("facility_ids")).isEqualTo("fac-sp-1");
    }

    @Test
    void theLedgerTemplateImportsADeviceRow() throws Exception {
        byte[] template = rest.exchange(DLC + "/api/deviceExtra/downloadTemplate", HttpMethod.POST, new HttpEntity<>(signedIn()), byte[].class).getBody();
        String code = unique("IMP-");
        ByteArrayOutputStream sheet = new ByteArrayOutputStream();
        try (XSSFWorkbook workbook = new XSSFWorkbook(new ByteArrayInputStream(template))) {
            // The header row is checked first, so the fixed column indexes used below are known to
            // match the template.
            Row titles = workbook.getSheetAt(0).getRow(0);
            assertThat(titles.getCell(0).getStringCellValue()).isEqualTo("所属水厂");
            assertThat(titles.getCell(5).getStringCellValue()).isEqualTo("设备类型名称");
            Row row = workbook.getSheetAt(0).createRow(1);
            // This row names only the plant by its display name. The next row also fills in the
            // line and unit in columns 1 and 2.
            row.createCell(0).setCellValue("Licheng Sewage Plant");
            row.createCell(3).setCellValue(code);
            row.createCell(4).setCellValue("导入泵" + code);
            row.createCell(5).setCellValue("Level Meter");
            row.createCell(9).setCellValue("是");
            row.createCell(19).setCellValue("否");
            Row unitRow = workbook.getSheetAt(0).createRow(2);
            unitRow.createCell(0).setCellValue("Dongzhen Water Plant");
            unitRow.createCell(1).setCellValue("Dongzhen Line 1");
            unitRow.createCell(2).setCellValue("Dongzhen Dosing Room");
            unitRow.createCell(3).setCellValue(code + "U");
            unitRow.createCell(4).setCellValue("导入泵" + code + "U");
            unitRow.createCell(5).setCellValue("Level Meter");
            unitRow.createCell(9).setCellValue("是");
            unitRow.createCell(19).setCellValue("否");
            workbook.write(sheet);
        }
        JSONObject answer = upload("/api/deviceExtra/import", sheet.toByteArray());

        // The import answers with the number of rows it stored, here both.
        assertThat(answer.getInteger("data")).isEqualTo(2);
        String stored = "SELECT COUNT(*) FROM stub_sdk_device d JOIN zhsw_device_extra e ON e.device_id = d.id AND e.deleted = 0"
                + " WHERE d.code = ? AND d.device_type_id = 'LEVEL_METER' AND d.facility_id = ? AND e.facility_ids = ?";
        // A plant-only row puts the device on the plant itself, so the device's facility and the
        // facility path are both the plant id.
        assertThat(awaitCount(1, stored, code, "fac-sp-1", "fac-sp-1")).isEqualTo(1);
        // A row with plant, line and unit puts the device on the deepest level given, the unit. It
        // also stores the whole path from plant to unit, comma-joined.
        assertThat(awaitCount(1, stored, code + "U", "fac-wsp-1-dosing", "fac-wsp-1,fac-wsp-1-line,fac-wsp-1-dosing")).isEqualTo(1);
        // the plant staff lists both on their plants (the devices belong to the manage unit of their plant)
        JSONArray listed = signedGet("/api/deviceExtra/list?name=" + code).getJSONArray("data");
        // The listed facility names join the path's names with hyphens: one name for the
        // plant-only device and three for the other.
        assertThat(listed).extracting(device -> ((JSONObject) device).getString("facilityNames"))
                .containsExactlyInAnyOrder("Licheng Sewage Plant", "Dongzhen Water Plant-Dongzhen Line 1-Dongzhen Dosing Room");
    }

    /** An import row naming the plant only leaves its line and unit unset. */
    @Test
    void aRowNamingThePlantOnlyHasNoLineOrUnit() {
        ProcessSectionConfigurationDTO plant = new ProcessSectionConfigurationDTO();
        plant.setHierarchyPathNames("Licheng Sewage Plant");
        plant.setFacilityId("fac-sp-1");
        ExcelImportCell plantCell = new ExcelImportCell();
        plantCell.setTargetValue("Licheng Sewage Plant");
        DeviceExtraDTO row = new DeviceExtraDTO();
        // The plant cell's value equals the path names of the single section passed in, and the
        // plant id comes from that section. The line and unit handlers get empty cells and, as
        // asserted below, leave their ids null.
        DeviceExtraExcelImportColumnEnum.FACTORY.assemble("t-zhsw", row, plantCell, null, null, List.of(plant));
        DeviceExtraExcelImportColumnEnum.LINE.assemble("t-zhsw", row, new ExcelImportCell(), null, null, List.of(plant));
        DeviceExtraExcelImportColumnEnum.UNIT.assemble("t-zhsw", row, new ExcelImportCell(), null, null, List.of(plant));
        assertThat(row.getPlantId()).isEqualTo("fac-sp-1");
        assertThat(row.getLineId()).isNull();
        assertThat(row.getUnitId()).isNull();
    }
}
