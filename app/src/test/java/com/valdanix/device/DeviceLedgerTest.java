/*
 * Checks the device ledger handlers over signed HTTP calls, and the save of the IDeviceService
 * client library. Covered are saving and paging devices, counts by type and in total, QR code
 * files, attached devices on update and on export, and the Excel template import. Device sources
 * and maintenance status changes are covered as well. Expected counts are read from
 * stub_sdk_device, so rows that other tests add don't break them. Each test finds its own device
 * through a unique code, either from newDevice or from a save made inline.
 */
package com.valdanix.device;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valdanix.zhsw.device.dto.respose.device.DeviceUpdateRecordDTO;
import com.valdanix.zhsw.device.ui.api.IDeviceService;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.util.LinkedMultiValueMap;

/** D1: the device ledger on the device platform stand-in, its sources and status changes. */
class DeviceLedgerTest extends DeviceTestBase {

    /**
     * Client library of the same handlers; its save is checked against zhsw_device_update_record.
     */
    @Resource
    private IDeviceService deviceService;

    @Test
    void aSavedDeviceIsListedCountedInTheReportAndGetsAQrCode() {
        String code = unique("HD-");
        JSONObject device = new JSONObject();
        device.put("code", code);
        device.put("name", "测试水泵");
        device.put("deviceTypeId", "WATER_PUMP");
        device.put("facilityId", "fac-wh-1");
        device.put("manageUnitId", "d-pipe");
        assertThat(signedPost("/api/device/save", device).getBoolean("data")).isTrue();

        // The code filter plus a match on the exact code picks the saved row out of the page.
        JSONArray page = signedGet("/api/device/page?page=0&size=10&code=" + code).getJSONObject("data").getJSONArray("rows");
        JSONObject saved = page.stream().map(d -> (JSONObject) d).filter(d -> code.equals(d.getString("code"))).findFirst().orElseThrow();
        assertThat(saved.getString("facilityId")).isEqualTo("fac-wh-1");
        long pumps = jdbc.queryForObject("SELECT COUNT(*) FROM stub_sdk_device WHERE device_type_id = 'WATER_PUMP' AND tenant_id = 't-zhsw' AND deleted = 0", Long.class);
        // Counts by type are keyed by the type's display name, here Water Pump for WATER_PUMP. The
        // count must equal the tenant's undeleted pumps.
        assertThat(signedGet("/api/device/getCountByDeviceType").getJSONObject("data").getLong("Water Pump")).isEqualTo(pumps);

        long devices = jdbc.queryForObject("SELECT COUNT(*) FROM stub_sdk_device WHERE tenant_id = 't-zhsw' AND deleted = 0", Long.class);
        assertThat(signedGet("/api/device/getStatistics").getJSONObject("data").getLong("total")).isEqualTo(devices);

        // getQc answers with a file id, and the QR code is checked by its row in stub_file.
        String fileId = signedGet("/api/device/getQc?deviceId=" + saved.getString("id")).getString("data");
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM stub_file WHERE id = ?", Long.class, fileId)).isEqualTo(1);
    }

    @Test
    void anUpdateWithAnEmptyAttachedListRemovesTheAttachedDevices() {
        // The map is one attached-device entry, passed into dtoList through the varargs of
        // newDevice.
        String id = newDevice(Map.of("attachedCode", "FJ-1"));
        JSONObject device = new JSONObject();
        device.put("id", id);
        device.put("code", jdbc.queryForObject("SELECT code FROM stub_sdk_device WHERE id = ?", String.class, id));
        device.put("name", "测试设备");
        device.put("deviceTypeId", "LEVEL_METER");
        device.put("facilityId", "fac-wh-1");
        device.put("manageUnitId", "d-pipe");
        // The list is present but empty; the test checks that this removes the attached device
        // saved above.
        device.put("dtoList", List.of());
        assertThat(signedPost("/api/device/update", device).getBoolean("data")).isTrue();

        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM zhsw_device_attached WHERE master_device_id = ? AND deleted = 0", Long.class, id)).isZero();
    }

    @Test
    void theTemplateImportsADeviceRow() throws Exception {
        // The template is fetched by POST with only the sign-in header. The header row of its
        // first sheet names the columns the import reads.
        byte[] template = rest.exchange(DEVICE + "/api/device/downloadTemplate", HttpMethod.POST, new HttpEntity<>(signedIn()), byte[].class).getBody();
        String code = unique("HD-IMP-");
        ByteArrayOutputStream sheet = new ByteArrayOutputStream();
        try (XSSFWorkbook workbook = new XSSFWorkbook(new ByteArrayInputStream(template))) {
            assertThat(workbook.getSheetAt(0).getRow(0).getCell(0).getStringCellValue()).isEqualTo("设备编号");
            Row row = workbook.getSheetAt(0).createRow(1);
            // The cells follow the template's column order. The import turns the type name and the
            // facility name into WATER_PUMP and fac-out-1, as checked below.
            String[] values = {code, "导入水泵", "Water Pump", "false", "入河排口", "Mulan River Outfall 1"};
            for (int i = 0; i < values.length; i++) {
                row.createCell(i).setCellValue(values[i]);
            }
            workbook.write(sheet);
        }
        LinkedMultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
        // getFilename is overridden so the multipart part carries a file name; a plain
        // ByteArrayResource has none, and Spring's form writer would then send the bytes as an
        // ordinary field.
        form.add("file", new ByteArrayResource(sheet.toByteArray()) {
            @Override
            public String getFilename() {
                return "devices.xlsx";
            }
        });
        var headers = signedIn();
        headers.setContentType(MediaType.MULTIPART_FORM_DATA);
        String answer = rest.postForObject(DEVICE + "/api/device/import", new HttpEntity<>(form, headers), String.class);

        assertThat(JSONObject.parseObject(answer).getString("data")).isEqualTo("导入成功");
        assertThat(jdbc.queryForMap("SELECT device_type_id, facility_id FROM stub_sdk_device WHERE code = ?", code))
                .containsEntry("device_type_id", "WATER_PUMP").containsEntry("facility_id", "fac-out-1");
    }

    @Test
    void aDeviceSourceIsPagedAndItsCodeTakenOnce() {
        String code = unique("SRC-");
        JSONObject source = new JSONObject();
        source.put("deviceCode", code);
        source.put("isIoT", 1);
        source.put("ioTCode", "IOT-" + code);
        assertThat(signedPost("/api/deviceSource/save", source).getBoolean("data")).isTrue();

        JSONArray records = signedGet("/api/deviceSource/page?current=1&size=500").getJSONObject("data").getJSONArray("records");
        // Exactly one source carries the code, and isIoT 1 comes back with its display name.
        assertThat(records.stream().map(r -> (JSONObject) r).filter(r -> code.equals(r.getString("deviceCode"))))
                .singleElement().satisfies(r -> assertThat(r.getString("isIoTName")).isEqualTo("是"));
        // Saving a second source with the same code is refused.
        assertThat(refusal(signedPost("/api/deviceSource/save", source))).isEqualTo("设备编码重复");
    }

    @Test
    void aStatusChangeSetsTheDevicesStatusBitAndIsInItsHistory() {
        String deviceId = newDevice();
        String relation = unique("wo-");
        JSONObject change = new JSONObject();
        change.put("deviceId", deviceId);
        change.put("status", 1);
        // Status type 6 works on bit 0 of maintenanceStatusBinary: status 1 sets it (value & 1 =
        // 1), and status 0 later clears it.
        change.put("statusType", 6);
        change.put("relationType", 6);
        change.put("relationId", relation);
        assertThat(signedPost("/api/deviceUpdateRecord/save", List.of(change)).getBoolean("data")).isTrue();

        String code = jdbc.queryForObject("SELECT code FROM stub_sdk_device WHERE id = ?", String.class, deviceId);
        JSONObject status = signedGet("/api/deviceUpdateRecord/getDeviceHisStatus?deviceCode=" + code).getJSONObject("data");
        // The binary value arrives as text and is parsed as a decimal int before bit 0 is masked.
        assertThat(Integer.parseInt(status.getString("maintenanceStatusBinary")) & 1).isEqualTo(1);
        assertThat(status.getString("maintenanceStatusName")).isEqualTo("保养中");
        assertThat(status.getJSONArray("records").stream().map(r -> ((JSONObject) r).getString("relationId"))).contains(relation);

        // The same change object is sent again with status 0, so the device, type and relation
        // stay the same.
        change.put("status", 0);
        assertThat(signedPost("/api/deviceUpdateRecord/save", List.of(change)).getBoolean("data")).isTrue();
        status = signedGet("/api/deviceUpdateRecord/getDeviceHisStatus?deviceCode=" + code).getJSONObject("data");
        assertThat(Integer.parseInt(status.getString("maintenanceStatusBinary")) & 1).isZero();
    }

    @Test
    void theClientLibrarySavesAStatusChange() {
        String relation = unique("wo-");
        DeviceUpdateRecordDTO change = new DeviceUpdateRecordDTO();
        change.setDeviceId(newDevice());
        change.setStatus(1);
        change.setStatusType(5);
        change.setRelationType(5);
        change.setRelationId(relation);

        assertThat(deviceService.save(List.of(change))).isTrue();
        // Exactly one record with the unique relation id must be stored.
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM zhsw_device_update_record WHERE relation_id = ?", Long.class, relation)).isEqualTo(1);
    }

    @Test
    void theLedgerExportsAsAWorkbookWithTheAttachedDevices() throws Exception {
        String id = newDevice(Map.of("attachedCode", "FJ-1", "model", "M-200", "parameter", "380V"));
        String code = jdbc.queryForObject("SELECT code FROM stub_sdk_device WHERE id = ?", String.class, id);
        var headers = signedIn();
        headers.setContentType(MediaType.APPLICATION_JSON);
        headers.set("User-Agent", "test");
        byte[] book = rest.exchange(DEVICE + "/api/device/export", HttpMethod.POST, new HttpEntity<>(Map.of("ids", List.of(id)), headers),
                byte[].class).getBody();

        try (var workbook = org.apache.poi.ss.usermodel.WorkbookFactory.create(new ByteArrayInputStream(book))) {
            // The first sheet holds the header row and the one exported device.
            assertThat(workbook.getSheetAt(0).getPhysicalNumberOfRows()).isEqualTo(2);
            List<String> attached = new java.util.ArrayList<>();
            workbook.getSheet("附属设备").getRow(1).forEach(cell -> attached.add(cell.toString()));
            // The attached-devices row starts with the serial number, which POI prints as 1.0 from
            // a numeric cell. It goes on with the master device's code and name, then the attached
            // device's code, model and parameter.
            assertThat(attached).containsExactly("1.0", code, "测试设备" + code, "FJ-1", "M-200", "380V");
        }
    }
}
