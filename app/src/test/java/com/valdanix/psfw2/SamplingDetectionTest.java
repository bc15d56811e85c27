/*
 * Drives the sewageUserDetection endpoints over HTTP with the signed-in headers plus a userId
 * header. One test also goes through an ISewageUserDetectionService bean and a
 * SewageUserDetectionClient bean. Dischargers are written straight into stub_sdk_facility, while
 * standards, items, samples and reports go through the API. The helpers save an entity and then
 * find its id by listing. The tests move from standard and item rules, through one sample's
 * report, to the key dischargers' latest reports and their qualified rate, and end with the Excel
 * template, the import and the export.
 */
package com.valdanix.psfw2;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valdanix.zhsw.psfw.dto.query.sewage.SamplingDetectionQueryDTO;
import com.valdanix.zhsw.psfw.dto.response.sewage.SamplingDetectionDTO;
import com.valdanix.zhsw.psfw.ui.api.ISewageUserDetectionService;
import com.valdanix.zhsw.psfw.ui.sewageUser.SewageUserDetectionClient;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * P13: discharger sampling. Detection standards and their items, samples of the dischargers (jcss stand-in) and the
 * one report each gets back, the key dischargers' latest reports and their qualified rate, Excel template, import
 * and export; the client library against the running program.
 */
class SamplingDetectionTest extends Psfw2TestBase {

    private static final String API = "/api/sewageUserDetection";

    /**
     * This bean returns plain values, while the answers of detectionFeign are read through
     * getData().
     */
    @Autowired
    private ISewageUserDetectionService detectionClient;

    @Autowired
    private SewageUserDetectionClient detectionFeign;

    /** the sampling handlers also name the user in the userId header */
    @BeforeEach
    void asUser() {
        // JUnit runs the superclass's signIn first, so signedIn already exists when this header is
        // added.
        signedIn.set("userId", "u-admin");
    }

    /**
     * Inserts a sewerage_user facility whose data_json carries the district and the ifImportant
     * flag. Its name is the prefix followed by the id, which the tests look for in details, the
     * template and imports.
     */
    private String discharger(String district, boolean important) {
        String id = unique("su-");
        jdbc.update("INSERT INTO stub_sdk_facility (id, tenant_id, code, name, type_code, deleted, data_json) VALUES (?, ?, ?, ?, 'sewerage_user', 0, ?)",
                id, TENANT, id, "排水户" + id, "{\"districtId\":\"" + district + "\",\"ifImportant\":" + important + "}");
        return id;
    }

    /**
     * Saves a standard by name and takes the id of the first listing hit for that name. unique
     * names keep that hit to this standard.
     */
    private String standard(String name) {
        assertThat(postAs(API + "/saveOrUpdateStandard", new JSONObject().fluentPut("name", name)).getBoolean("data")).isTrue();
        return getAs(API + "/listStandard?name={n}", name).getJSONArray("data").getJSONObject(0).getString("id");
    }

    /**
     * Returns the whole envelope, so callers can check either data or the refusal. A null low or
     * high leaves that bound open.
     */
    private JSONObject item(String standard, String name, Double low, Double high) {
        return postAs(API + "/saveOrUpdateStandardItem", new JSONObject().fluentPut("detectionStandardId", standard)
                .fluentPut("name", name).fluentPut("unit", "mg/L").fluentPut("low", low).fluentPut("high", high));
    }

    private JSONArray enabledItems(String standard) {
        return getAs(API + "/listEnableStandardItem?detectionStandardId={s}", standard).getJSONArray("data");
    }

    /**
     * Returns the discharger's newest sample by samplingTime. Each call must therefore use a later
     * time than that discharger's earlier samples, or another sample's id comes back.
     */
    private String sample(String discharger, String time) {
        JSONObject sample = new JSONObject().fluentPut("sewageUserId", discharger).fluentPut("sampleNumber", unique("S"))
                .fluentPut("sampler", "u-admin").fluentPut("samplingTime", time).fluentPut("samplingAddress", "东风路")
                .fluentPut("samplingGeometryInfo", new JSONObject().fluentPut("type", "point").fluentPut("lngLats", "120.1,30.2"));
        assertThat(postAs(API + "/saveOrUpdateDetection", sample).getBoolean("data")).isTrue();
        return getAs(API + "/listDetection?sewageUserId={d}&sort=samplingTime,desc", discharger).getJSONArray("data").getJSONObject(0).getString("id");
    }

    /**
     * Every report carries one file, f-1. A null item leaves out items, so the refusal for missing
     * items can be tested.
     */
    private JSONObject report(String detection, String standard, String item, String time, boolean qualified) {
        JSONObject report = new JSONObject().fluentPut("samplingDetectionId", detection).fluentPut("detectionStandardId", standard)
                .fluentPut("detectionTime", time).fluentPut("detectionPersonnel", "u-admin").fluentPut("characterDescription", "微黄")
                .fluentPut("qualified", qualified).fluentPut("files", JSON.parseArray("[{\"cloudFileId\":\"f-1\",\"fileType\":1}]"));
        if (item != null) {
            report.put("items", JSON.parseArray("[{\"standardItemId\":\"" + item + "\",\"detectionValue\":12.5}]"));
        }
        return postAs(API + "/saveDetectionReport", report);
    }

    @Test
    void aStandardsItemsShowTheirRangeCanBeSwitchedOffAndKeepTheStandardUntilDeleted() {
        String name = unique("标准");
        String standard = standard(name);
        // Saving the same standard name a second time is refused.
        assertThat(refusal(postAs(API + "/saveOrUpdateStandard", new JSONObject().fluentPut("name", name)))).contains("已存在");

        assertThat(item(standard, "COD", 6.0, 9.0).getBoolean("data")).isTrue();
        // SS has only a high bound. The two refusals that follow are for an item name already in
        // the standard and for a range whose high equals its low.
        assertThat(item(standard, "SS", null, 500.0).getBoolean("data")).isTrue();
        assertThat(refusal(item(standard, "COD", 1.0, 2.0))).contains("已存在于该检测标准中");
        assertThat(refusal(item(standard, "NH3", 5.0, 5.0))).contains("高值应大于");
        JSONArray items = enabledItems(standard);
        // A range with both bounds shows as low~high, and one with only a high bound shows as
        // <=high. The items come back in the order COD, SS.
        assertThat(items).extracting(i -> ((JSONObject) i).getString("express")).containsExactly("6.0~9.0", "<=500.0");

        String cod = items.getJSONObject(0).getString("id");
        // Posting only COD's id switches it off. COD then leaves the enabled list and is the
        // single row of the page filtered by enable=false.
        assertThat(postAs(API + "/changeStandardItemStatus", new JSONObject().fluentPut("id", cod)).getBoolean("data")).isTrue();
        assertThat(enabledItems(standard)).extracting(i -> ((JSONObject) i).getString("name")).containsExactly("SS");
        JSONObject page = getAs(API + "/standardItemPage?detectionStandardId={s}&enable=false", standard).getJSONObject("data");
        assertThat(page.getLong("total")).isEqualTo(1);
        assertThat(page.getJSONArray("rows").getJSONObject(0).getString("id")).isEqualTo(cod);

        // A standard that still has items can't be deleted. deleteStandardItem takes an array of
        // ids and removes both. Deleting an id that is already gone is refused, and after that the
        // standard deletes and its name lists nothing.
        assertThat(refusal(postAs(API + "/deleteStandard", new JSONObject().fluentPut("id", standard)))).contains("还存在检测项");
        assertThat(postAs(API + "/deleteStandardItem", new String[] {cod, items.getJSONObject(1).getString("id")}).getString("msg")).isEqualTo("检测项删除成功");
        assertThat(refusal(postAs(API + "/deleteStandardItem", new String[] {cod}))).isEqualTo("检测项删除失败");
        assertThat(postAs(API + "/deleteStandard", new JSONObject().fluentPut("id", standard)).getString("msg")).isEqualTo("检测标准删除成功");
        assertThat(getAs(API + "/listStandard?name={n}", name).getJSONArray("data")).isEmpty();
    }

    @Test
    void aSampleGetsOneReportDetectedNoEarlierThanItWasTaken() {
        String su = discharger(unique("d-"), false);
        String standard = standard(unique("标准"));
        item(standard, "COD", 6.0, 9.0);
        String cod = enabledItems(standard).getJSONObject(0).getString("id");
        String detection = sample(su, "2026-11-02 09:00:00");

        // A detection time one second before sampling is refused, and so is a report without
        // items. The first valid report is accepted even with qualified false, and a second report
        // for the same sample is refused.
        assertThat(refusal(report(detection, standard, cod, "2026-11-02 08:59:59", true))).contains("检测时间应大于取样时间");
        assertThat(refusal(report(detection, standard, null, "2026-11-03 10:00:00", true))).contains("关联检测项不可为空");
        assertThat(report(detection, standard, cod, "2026-11-03 10:00:00", false).getBoolean("data")).isTrue();
        assertThat(refusal(report(detection, standard, cod, "2026-11-04 10:00:00", true))).contains("不可重复回传");

        // The detail carries the discharger's name, and the sampler and detection person resolve
        // to the same non-blank name. It also holds the qualified and detected labels, the
        // geometry, the item name with its value and the attached file id.
        JSONObject detail = getAs(API + "/detectionReportDetail?id={id}", detection).getJSONObject("data");
        assertThat(detail.getString("sewageUserName")).isEqualTo("排水户" + su);
        assertThat(detail.getString("samplerName")).isEqualTo(detail.getString("detectionPersonnelName")).isNotBlank();
        assertThat(detail.getString("qualifiedName")).isEqualTo("不合格");
        assertThat(detail.getString("detectedName")).isEqualTo("是");
        assertThat(detail.getJSONObject("samplingGeometryInfo").getString("lngLats")).contains("120.1");
        JSONObject result = detail.getJSONArray("items").getJSONObject(0);
        assertThat(result.getString("name") + "=" + result.getDouble("detectionValue")).isEqualTo("COD=12.5");
        assertThat(detail.getJSONArray("detectionFiles").getJSONObject(0).getString("fileId")).isEqualTo("f-1");

        // A second sample with no report leaves the discharger with one detected sample and one
        // that isn't detected.
        sample(su, "2026-11-05 09:00:00");
        JSONObject detected = getAs(API + "/detectionPage?sewageUserIds={su}&detected=true", su).getJSONObject("data");
        assertThat(detected.getLong("total")).isEqualTo(1);
        assertThat(getAs(API + "/detectionPage?sewageUserIds={su}&detected=false", su).getJSONObject("data").getLong("total")).isEqualTo(1);

        // Removing the item isn't enough: a standard with a saved report still can't be deleted.
        postAs(API + "/deleteStandardItem", new String[] {cod});
        assertThat(refusal(postAs(API + "/deleteStandard", new JSONObject().fluentPut("id", standard)))).contains("存在关联检测报告");
    }

    @Test
    void theKeyDischargersLatestReportsGiveTheirQualifiedRateAlsoThroughTheClientLibrary() {
        String district = unique("d-");
        String standard = standard(unique("标准"));
        item(standard, "COD", 6.0, 9.0);
        String cod = enabledItems(standard).getJSONObject(0).getString("id");
        // first is a key discharger with a failed older report and a passed newer one. A second
        // key discharger has one failed report, and a non-key discharger in the same district has
        // a passed one.
        String first = discharger(district, true);
        report(sample(first, "2026-11-01 09:00:00"), standard, cod, "2026-11-01 10:00:00", false);
        report(sample(first, "2026-11-05 09:00:00"), standard, cod, "2026-11-05 10:00:00", true);
        report(sample(discharger(district, true), "2026-11-02 09:00:00"), standard, cod, "2026-11-02 10:00:00", false);
        report(sample(discharger(district, false), "2026-11-02 09:00:00"), standard, cod, "2026-11-02 10:00:00", true);

        // Only the two key dischargers are listed, with one latest report each, and first leads
        // with its newer passed report. With one of the two latest reports qualified, the rate is
        // 50. A district with no dischargers gives 0.
        JSONArray last = getAs(API + "/listLastIfImportantDetectionData?districtId={d}&ifImportant=true", district).getJSONArray("data");
        assertThat(last).hasSize(2);
        assertThat(last.getJSONObject(0).getString("sewageUserId")).isEqualTo(first);
        assertThat(last.getJSONObject(0).getBoolean("qualified")).isTrue();
        assertThat(getAs(API + "/pageLastIfImportantDetectionData?districtId={d}&ifImportant=true", district).getJSONObject("data").getLong("total")).isEqualTo(2);
        assertThat(getAs(API + "/sdk/ifImportantDetectionQualifiedRate?districtId={d}", district).getBigDecimal("data")).isEqualByComparingTo("50");
        assertThat(getAs(API + "/sdk/ifImportantDetectionQualifiedRate?districtId={d}", unique("d-")).getBigDecimal("data")).isEqualByComparingTo("0");

        SamplingDetectionQueryDTO query = new SamplingDetectionQueryDTO();
        query.setTenantId(TENANT);
        query.setUserId("u-admin");
        query.setDistrictId(district);
        query.setIfImportant(true);
        // The client beans give the same list and rate for the district. The rate from
        // detectionFeign takes only the tenant, so it is only held within 0 to 100.
        assertThat(detectionClient.sdkListLastIfImportantDetectionData(query)).extracting(SamplingDetectionDTO::getSewageUserId).hasSize(2).contains(first);
        assertThat(detectionFeign.sdkListLastIfImportantDetectionData(query).getData()).hasSize(2);
        assertThat(detectionClient.ifImportantDetectionQualifiedRate(TENANT, district)).isEqualByComparingTo(new BigDecimal("50"));
        assertThat(detectionFeign.ifImportantDetectionQualifiedRate(TENANT).getData()).isBetween(BigDecimal.ZERO, new BigDecimal("100"));
        SamplingDetectionQueryDTO mine = new SamplingDetectionQueryDTO();
        mine.setTenantId(TENANT);
        mine.setSewageUserIds(first);
        // simpleList for first alone gives the newer report's true before the older report's
        // false.
        assertThat(detectionClient.simpleList(mine)).extracting(SamplingDetectionDTO::getQualified).containsExactly(true, false);
    }

    @Test
    void theTemplateOffersTheDischargersAnImportedRowBecomesASampleWithItsReportAndTheExportIsWritten() throws Exception {
        String su = discharger(unique("d-"), false);
        String standardName = unique("标准");
        standard(standardName);
        HttpHeaders json = new HttpHeaders();
        json.putAll(signedIn);
        json.setContentType(MediaType.APPLICATION_JSON);
        // The request is built by hand to get a byte array back and to send an empty JSON body
        // with a JSON content type. The answer is the import template workbook.
        byte[] template = rest.exchange(PSFW + API + "/exportExcel", HttpMethod.POST, new HttpEntity<>("{}", json), byte[].class).getBody();
        try (Workbook workbook = WorkbookFactory.create(new ByteArrayInputStream(template))) {
            Row titles = workbook.getSheetAt(0).getRow(0);
            assertThat(titles.getCell(1).getStringCellValue()).isEqualTo("样品编号");
            assertThat(titles.getCell(2).getStringCellValue()).isEqualTo("排水户名称");
            // The discharger-name column, index 2, carries a list validation whose values include
            // this discharger's name.
            assertThat(workbook.getSheetAt(0).getDataValidations()).anySatisfy(v -> {
                assertThat(v.getRegions().getCellRangeAddress(0).getFirstColumn()).isEqualTo(2);
                assertThat(v.getValidationConstraint().getExplicitListValues()).contains("排水户" + su);
            });
        }

        // Column 2 holds the discharger's name and column 10 the standard's name. The import
        // counts one row, and that row becomes a qualified sample under the standard.
        String[] row = {"1", unique("S"), "排水户" + su, "Administrator", "2026-11-02 09:00:00", "东风路", "120.1,30.2", "",
                "Administrator", "2026-11-03 09:00:00", standardName, "合格", "清澈", ""};
        JSONObject imported = importExcel(row);
        assertThat(imported.getInteger("data")).isEqualTo(1);
        JSONArray rows = getAs(API + "/listDetection?sewageUserId={su}", su).getJSONArray("data");
        assertThat(rows.getJSONObject(0).getBoolean("qualified")).isTrue();
        assertThat(rows.getJSONObject(0).getString("detectionStandardName")).isEqualTo(standardName);
        // An unknown discharger name makes the import answer result 1.
        row[2] = "无此排水户";
        assertThat(importExcel(row).getInteger("result")).isEqualTo(1);

        // The export answers an id, and the vfs_export_log row with that id must reach finish = 1,
        // which awaitCount checks.
        String exportId = postAs(API + "/detectionReportExportExcel?sewageUserIds={su}", null, su).getString("data");
        assertThat(awaitCount(1, "SELECT COUNT(*) FROM vfs_export_log WHERE id = ? AND finish = 1", exportId)).isEqualTo(1);
    }

    /**
     * Writes a one-sheet workbook with a title cell in row 0 and the given values in row 1, and
     * posts it as the multipart file part.
     */
    private JSONObject importExcel(String[] row) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (XSSFWorkbook workbook = new XSSFWorkbook()) {
            Sheet sheet = workbook.createSheet("数据");
            sheet.createRow(0).createCell(0).setCellValue("序号");
            Row data = sheet.createRow(1);
            for (int c = 0; c < row.length; c++) {
                data.createCell(c).setCellValue(row[c]);
            }
            workbook.write(bytes);
        }
        MultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
        // Spring's form converter writes a resource as a file part only when it has a filename, so
        // getFilename is overridden.
        form.add("file", new ByteArrayResource(bytes.toByteArray()) {
            @Override
            public String getFilename() {
                return "import.xlsx";
            }
        });
        HttpHeaders headers = new HttpHeaders();
        headers.putAll(signedIn);
        headers.setContentType(MediaType.MULTIPART_FORM_DATA);
        return JSON.parseObject(rest.postForObject(PSFW + API + "/importExcel", new HttpEntity<>(form, headers), String.class));
    }
}
