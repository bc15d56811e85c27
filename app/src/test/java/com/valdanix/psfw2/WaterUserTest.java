/*
 * Registers water users and their supply volumes through the HTTP endpoints and checks the
 * listings and refusals. Each test starts from newUser with a unique user number. The supply test
 * first saves a user and reads its generated id and water number back from the list, because a
 * supply record refers to them. The import step posts a generated workbook as a multipart upload
 * carrying the signed-in headers.
 */
package com.valdanix.psfw2;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.util.LinkedMultiValueMap;

/** P12: the water-user registry and the supply volumes of each user. */
class WaterUserTest extends Psfw2TestBase {

    /**
     * Builds a save request bound to district dist-ws-1; the water number is "W" plus the user
     * number without its first two characters, so userNo needs at least two characters.
     */
    private JSONObject newUser(String userNo) {
        JSONObject user = new JSONObject();
        user.put("userNo", userNo);
        user.put("waterNo", "W" + userNo.substring(2));
        user.put("address", "东风路1号");
        JSONArray districts = new JSONArray();
        districts.add(new JSONObject().fluentPut("id", "dist-ws-1"));
        user.put("districtList", districts);
        return user;
    }

    @Test
    void aUserIsRegisteredWithItsDistrictPathAndItsNumberOnlyOnce() {
        String userNo = unique("U");
        // A result of 0 marks success.
        assertThat(postAs("/api/waterUserInfo/save", newUser(userNo)).getInteger("result")).isZero();

        JSONArray rows = postAs("/api/waterUserInfo/list", new JSONObject().fluentPut("userNo", userNo)).getJSONArray("data");
        assertThat(rows).hasSize(1);
        // The same district path as in other reports, but joined here with '-'.
        assertThat(rows.getJSONObject(0).getString("divisionName")).isEqualTo("城西片区-东风路分区");
        assertThat(rows.getJSONObject(0).getString("districtValue")).isEqualTo("否");

        // A second save with the same user number is refused.
        assertThat(refusal(postAs("/api/waterUserInfo/save", newUser(userNo)))).contains("该用户号已存在");
    }

    @Test
    void aSupplyVolumeNeedsAKnownWaterTypeAndIsKeptOncePerUserTypeAndDay() throws Exception {
        // Registers the resident water type the save checks against; INSERT IGNORE lets the fixed
        // id stay in place across runs.
        jdbc.update("INSERT IGNORE INTO stub_ums_param_setting (id, tenant_id, parm_type_code, parm_code, parm_name, order_index) VALUES ('ps-wt-1', ?, 'param_use_water_type', 'resident', '居民用水', 1)", TENANT);
        String userNo = unique("U");
        postAs("/api/waterUserInfo/save", newUser(userNo));
        JSONObject user = postAs("/api/waterUserInfo/list", new JSONObject().fluentPut("userNo", userNo)).getJSONArray("data").getJSONObject(0);
        JSONObject supply = new JSONObject();
        supply.put("waterUserId", user.getString("id"));
        supply.put("userNo", userNo);
        supply.put("waterNo", user.getString("waterNo"));
        supply.put("waterTypeKey", "resident");
        supply.put("waterSupplyRecordDate", "2026-12-01");
        supply.put("waterSupply", 12.5);
        assertThat(postAs("/api/waterSupplyConfig/save", supply).getInteger("result")).isZero();

        JSONArray rows = postAs("/api/waterSupplyConfig/list", new JSONObject().fluentPut("userNo", userNo)).getJSONArray("data");
        assertThat(rows).hasSize(1);
        // The water type key is resolved to the parameter's name.
        assertThat(rows.getJSONObject(0).getString("waterTypeValue")).isEqualTo("居民用水");
        assertThat(rows.getJSONObject(0).getString("waterSupplyRecordDateValue")).isEqualTo("2026-12-01");

        // The same user, type and day saved again is refused.
        assertThat(refusal(postAs("/api/waterSupplyConfig/save", supply))).contains("已存在数据");
        // fluentPut changes supply itself, so this request keeps the same user and day and differs
        // only in having an unknown type.
        assertThat(refusal(postAs("/api/waterSupplyConfig/save", supply.fluentPut("waterTypeKey", "none")))).contains("用水类型未在系统内维护");

        // an imported sheet (序号, user, type, day, volume) keeps its volume
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (XSSFWorkbook workbook = new XSSFWorkbook()) {
            // Row 0 and column 0 (序号) are left empty; data starts in column 1 as user number,
            // type, day and volume.
            Row row = workbook.createSheet().createRow(1);
            row.createCell(1).setCellValue(userNo);
            row.createCell(2).setCellValue("resident");
            row.createCell(3).setCellValue("2026-12-02");
            row.createCell(4).setCellValue(37.25);
            workbook.write(bytes);
        }
        LinkedMultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
        // ByteArrayResource has no filename by default; overriding getFilename makes the part go
        // out as a file upload named supply.xlsx.
        form.add("file", new ByteArrayResource(bytes.toByteArray()) {
            @Override
            public String getFilename() {
                return "supply.xlsx";
            }
        });
        HttpHeaders headers = new HttpHeaders();
        // Copies the signed-in session headers, then sets the content type to multipart so the
        // form is encoded as parts.
        headers.putAll(signedIn);
        headers.setContentType(MediaType.MULTIPART_FORM_DATA);
        assertThat(JSON.parseObject(rest.postForObject(PSFW + "/api/waterSupplyConfig/importExcel", new HttpEntity<>(form, headers), String.class))
                .getInteger("result")).isZero();
        // Filtered to the imported day, so the 12-01 record saved above is left out.
        rows = postAs("/api/waterSupplyConfig/list", new JSONObject().fluentPut("userNo", userNo).fluentPut("waterSupplyRecordDate", "2026-12-02")).getJSONArray("data");
        assertThat(rows).extracting(volume -> ((JSONObject) volume).getDouble("waterSupply")).containsExactly(37.25);
    }
}
