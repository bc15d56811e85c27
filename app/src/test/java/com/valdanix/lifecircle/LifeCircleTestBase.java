/*
 * Helpers the life-circle tests share. Every request carries a bearer token plus tenantId and
 * userId headers for one fixed seeded user, and the token row is written to the token table first
 * so the program can resolve it. JSON calls go through call, file imports go through upload as a
 * multipart form, and devices are created through the device module's own save handler, after
 * which the new id is read back by its unique code. exportedSheet waits for a background export to
 * finish and then reads the first sheet of its file as text.
 */
package com.valdanix.lifecircle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valdanix.ProgramTest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.util.LinkedMultiValueMap;

/**
 * Device life circle's handlers under /cloud/zhsw-device-life-circle, called as the signed-in
 * plant staff of the UMS seed (data permission: org d-plant, which manages the sewage plant fac-sp-1) (user u-lisi, tenant t-zhsw).
 */
abstract class LifeCircleTestBase extends ProgramTest {

    /**
     * Module prefix: each path given to call and upload is appended to it, while newDevice uses
     * the device module's full path instead.
     */
    protected static final String DLC = "/cloud/zhsw-device-life-circle";

    private static final String TOKEN = "life-circle-test-lisi";

    protected HttpHeaders signedIn() {
        // INSERT IGNORE keeps this repeatable: every call tries to insert the same token, and once
        // the row exists later calls leave it untouched instead of failing on the duplicate key.
        jdbc.update("INSERT IGNORE INTO stub_ums_token (token, tenant_id, user_id, scope) VALUES (?, 't-zhsw', 'u-lisi', NULL)", TOKEN);
        HttpHeaders headers = new HttpHeaders();
        headers.setBearerAuth(TOKEN);
        headers.add("tenantId", "t-zhsw");
        headers.add("userId", "u-lisi");
        return headers;
    }

    protected JSONObject call(HttpMethod method, String path, Object body) {
        HttpHeaders headers = signedIn();
        // A content type is set only when there is a body, so a GET sends none.
        if (body != null) {
            headers.setContentType(MediaType.APPLICATION_JSON);
        }
        // The answer is taken as a raw string and parsed with fastjson, so tests can read the
        // handler's result and data fields directly.
        String answer = rest.exchange(DLC + path, method, new HttpEntity<>(body, headers), String.class).getBody();
        return JSON.parseObject(answer);
    }

    /** Posts a filled sheet to an import handler as the signed-in plant staff; the handler's answer. */
    protected JSONObject upload(String path, byte[] sheet) {
        LinkedMultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
        // The anonymous subclass gives the part a file name; a plain ByteArrayResource has none,
        // and Spring would then write the part as an ordinary form field instead of a file.
        form.add("file", new ByteArrayResource(sheet) {
            @Override
            public String getFilename() {
                return "import.xlsx";
            }
        });
        HttpHeaders headers = signedIn();
        headers.setContentType(MediaType.MULTIPART_FORM_DATA);
        return JSON.parseObject(rest.postForObject(DLC + path, new HttpEntity<>(form, headers), String.class));
    }

    protected JSONObject signedPost(String path, Object body) {
        return call(HttpMethod.POST, path, body);
    }

    protected JSONObject signedGet(String path) {
        return call(HttpMethod.GET, path, null);
    }

    /** A new device of the device ledger (through device's own handler) on the given facility; its id. */
    protected String newDevice(String deviceTypeId, String facilityId) {
        // The unique code is how the new device is found again at the end, since the id is read
        // from the database, not from the save's answer.
        String code = unique("LC-");
        JSONObject device = new JSONObject();
        device.put("code", code);
        device.put("name", "全生命周期设备" + code);
        device.put("deviceTypeId", deviceTypeId);
        device.put("facilityId", facilityId);
        device.put("manageUnitId", "d-pipe");
        String answer = rest.exchange("/cloud/zhsw-device/api/device/save", HttpMethod.POST, new HttpEntity<>(device, jsonSignedIn()), String.class).getBody();
        JSON.parseObject(answer);
        return jdbc.queryForObject("SELECT id FROM stub_sdk_device WHERE code = ?", String.class, code);
    }

    /** The cells, as shown, of the first sheet of a background export once it has finished. */
    protected List<List<String>> exportedSheet(String exportId) throws Exception {
        // Blocks until the export log row shows finish = 1, because the file at file_path cannot
        // be read before the export has finished.
        awaitCount(1, "SELECT COUNT(*) FROM vfs_export_log WHERE id = ? AND finish = 1", exportId);
        String path = jdbc.queryForObject("SELECT file_path FROM vfs_export_log WHERE id = ?", String.class, exportId);
        List<List<String>> rows = new ArrayList<>();
        try (Workbook workbook = WorkbookFactory.create(new File(path))) {
            for (Row row : workbook.getSheetAt(0)) {
                List<String> cells = new ArrayList<>();
                // getLastCellNum is one past the last cell's index, and -1 for a row with no
                // cells, in which case the list stays empty; a gap yields a null cell, which
                // DataFormatter turns into an empty string.
                for (int i = 0; i < row.getLastCellNum(); i++) {
                    cells.add(new DataFormatter().formatCellValue(row.getCell(i)));
                }
                rows.add(cells);
            }
        }
        return rows;
    }

    /**
     * Signed-in headers with a JSON content type, used by newDevice because its path lies outside
     * the module prefix that call adds.
     */
    private HttpHeaders jsonSignedIn() {
        HttpHeaders headers = signedIn();
        headers.setContentType(MediaType.APPLICATION_JSON);
        return headers;
    }
}
