/*
 * Exercises the inspection-report features end to end: it builds Excel workbooks in memory,
 * imports them over multipart HTTP under a fresh tenant, then checks pages, details, statistics,
 * exports and video links. It checks them both through the JSON answers and through direct SQL on
 * the stored rows. Each test first calls tenant(), which seeds one road, three districts and two
 * lines that the imported segment codes W1_W2 and W3_W4 refer to. The line lengths, detection
 * length and district tree chosen there give the numbers the coverage and statistics tests expect.
 * Two tests also call the report service and its client library as in-process beans instead of
 * over HTTP.
 */
package com.valdanix.psfw;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valdanix.cloud.sdk.api.service.IFileSdkService;
import com.valdanix.zhsw.psfw.dto.request.cctv.CctvMonitorInfoQueryDto;
import com.valdanix.zhsw.psfw.dto.response.cctv.CctvInfoDetailDTO;
import com.valdanix.zhsw.psfw.ui.api.ICctvMonitorInfoService;
import com.valdanix.zhsw.psfw.ui.cctv.ICctvMonitorInfoClient;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.annotation.Resource;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * P1 CCTV inspection reports: the Excel import (report, assessments, wells, defect details), the report pages, detail,
 * update, delete, the district coverage, the attachments, and psfw's client library (psfw.ui).
 */
class CctvMonitorInfoTest extends PsfwTestBase {

    /**
     * Prefix of the report endpoints, appended to the PSFW base address from the parent class.
     */
    private static final String MONITOR = "/api/cctv/monitor";

    /**
     * Called in-process, so the tenant goes in the query object instead of a header.
     */
    @Resource
    private ICctvMonitorInfoService cctvMonitorInfoService;

    @Resource
    private ICctvMonitorInfoClient cctvMonitorInfoClient;

    @Resource
    private IFileSdkService fileSdkService;

    /** A tenant with the road "Road" and the lines W1_W2 (2 km, district A) and W3_W4 (1 km, district B) under district P. */
    private String tenant() {
        // A unique tenant per test keeps totals, pages and statistics free of other tests'
        // reports.
        String tenant = unique("t-cctv-");
        // The road id tenant-road is what the update test sends as roadId, and the name Road is
        // what the import matches against the workbook's location column.
        jdbc.update("INSERT INTO stub_sdk_facility (id, tenant_id, name, type_code) VALUES (?, ?, 'Road', 'road')", tenant + "-road", tenant);
        // P is the root and A and B its children, so a coverage query for P lists A and B; each
        // district's facility_id is set to its own id.
        for (String d : new String[] {"P", "A", "B"}) {
            jdbc.update("INSERT INTO stub_jcss_district (id, tenant_id, name, parent_id, type, level, facility_id) VALUES (?, ?, ?, ?, 2, 1, ?)",
                    tenant + d, tenant, d, d.equals("P") ? null : tenant + "P", tenant + d);
        }
        // Lengths are in metres: 2000 and 1000 come back as totalLength 2.0 and 1.0 in the
        // coverage test. The line districts decide which sub-district an imported segment counts
        // towards.
        jdbc.update("INSERT INTO stub_jcss_line (id, tenant_id, code, network_type, line_length, district_id, lng_lats) VALUES"
                + " (?, ?, 'W1_W2', 2, 2000, ?, '120.1,30.1;120.2,30.2'), (?, ?, 'W3_W4', 1, 1000, ?, '120.3,30.3;120.4,30.4')",
                tenant + "-l1", tenant, tenant + "A", tenant + "-l2", tenant, tenant + "B");
        return tenant;
    }

    private static void row(Sheet sheet, Object... cells) {
        // The physical row count equals the next free index because rows are only ever appended,
        // so the first call writes row 0, the header.
        Row row = sheet.createRow(sheet.getPhysicalNumberOfRows());
        for (int i = 0; i < cells.length; i++) {
            // Every value is written as text, so numbers such as 1, 800 and 3 become string cells.
            row.createCell(i).setCellValue(String.valueOf(cells[i]));
        }
    }

    /** A report workbook as the import reads it: report, assessment, well and defect-detail sheets, each numbered from 1. */
    private static byte[] workbook(String monitorDay, String project, String netTypes, String start, String end, String... codeLevels) throws IOException {
        // Closing both resources after toByteArray is harmless; the bytes are complete once write
        // returns.
        try (XSSFWorkbook workbook = new XSSFWorkbook(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            // The sheets get no names, so only their order tells report, assessment, well and
            // detail sheets apart.
            Sheet info = workbook.createSheet();
            row(info, "序号", "检测日期", "检测报告名称", "工程名称", "工程地点", "检测单位", "管道类型");
            // monitorDay must use the yyyy年MM月dd日 form; the refusal test passes another form
            // through here.
            row(info, 1, monitorDay, "R-" + project, project, "Road", "unit", netTypes);
            Sheet access = workbook.createSheet();
            row(access, "序号", "管段编号", "管段材质");
            // One assessment row for the segment start_end, matching a seeded line when the wells
            // are W1 and W2 or W3 and W4.
            row(access, 1, start + "_" + end, "PE");
            Sheet wells = workbook.createSheet();
            row(wells, "序号", "检查井编号", "检查井类型");
            // Only the start well is listed, so each import stores exactly one well row.
            row(wells, 1, start, "污水井");
            Sheet thins = workbook.createSheet();
            row(thins, "序号", "起始井号", "结束井号", "管段类型", "检测长度(m)", "检测日期", "距离(m)", "缺陷名称代码", "等级");
            // Each code-level string is split at its space; for example "(PL)破裂 2级" gives code
            // "(PL)破裂" and level "2级".
            for (int i = 0; i < codeLevels.length; i++) {
                String[] codeLevel = codeLevels[i].split(" ");
                // All detail rows share a detection length of 800 m, which shows up as
                // completeLength 0.8 in the coverage test.
                row(thins, i + 1, start, end, "污水管道", 800, "2026-12-01", 3, codeLevel[0], codeLevel[1]);
            }
            workbook.write(out);
            return out.toByteArray();
        }
    }

    private JSONObject importReport(String tenant, byte[] content) {
        MultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
        // The anonymous subclass supplies a file name; without one the multipart converter would
        // not send the part as a file upload.
        form.add("file", new ByteArrayResource(content) {
            @Override
            public String getFilename() {
                return "report.xlsx";
            }
        });
        HttpHeaders headers = new HttpHeaders();
        // The tenantId header picks the tenant the import is stored under.
        headers.set("tenantId", tenant);
        headers.setContentType(MediaType.MULTIPART_FORM_DATA);
        return JSON.parseObject(rest.postForObject(PSFW + MONITOR + "/importMonitorInfo", new HttpEntity<>(form, headers), String.class));
    }

    /** Imports a report of the tenant and gives its id. */
    private String report(String tenant, String project, String netTypes, String start, String end, String... codeLevels) throws IOException {
        // The project name is the lookup key, so it must be unique within the tenant or
        // queryForObject fails.
        assertThat(importReport(tenant, workbook("2026年12月01日", project, netTypes, start, end, codeLevels)).getInteger("result")).isZero();
        return jdbc.queryForObject("SELECT id FROM zhsw_cctv_monitor_info WHERE tenant_id = ? AND project_name = ?", String.class, tenant, project);
    }

    private JSONObject getAs(String tenant, String pathAndQuery) {
        HttpHeaders headers = new HttpHeaders();
        headers.set("tenantId", tenant);
        return JSON.parseObject(rest.exchange(PSFW + pathAndQuery, HttpMethod.GET, new HttpEntity<>(headers), String.class).getBody());
    }

    private JSONObject postAs(String tenant, String path, Object body) {
        HttpHeaders headers = new HttpHeaders();
        headers.set("tenantId", tenant);
        headers.setContentType(MediaType.APPLICATION_JSON);
        // The body is serialised to JSON text here rather than by the RestTemplate's own
        // converters.
        return JSON.parseObject(rest.postForObject(PSFW + path, new HttpEntity<>(JSON.toJSONString(body), headers), String.class));
    }

    private List<String> projects(String tenant, String query) {
        JSONArray rows = getAs(tenant, MONITOR + "/getAllPage?" + query).getJSONObject("data").getJSONArray("rows");
        // Sorting makes containsExactly independent of the order the page returns rows in.
        return rows.toJavaList(JSONObject.class).stream().map(r -> r.getString("projectName")).sorted().toList();
    }

    @Test
    void importedReportsArePagedWithTheirDefectCountsAndKeepTheirOwnRows() throws IOException {
        String tenant = tenant();
        String first = report(tenant, "east", "污水管道、雨水管道", "W1", "W2", "(PL)破裂 2级", "(CJ)沉积 1级");
        String second = report(tenant, "west", "雨水管道", "W3", "W4", "(BX)变形 3级");

        // The keyword eas matches the project east in part, so only the first report is counted.
        JSONObject page = getAs(tenant, MONITOR + "/getAllPage?keyword=eas").getJSONObject("data");
        assertThat(page.getLong("total")).isEqualTo(1);
        JSONObject row = page.getJSONArray("rows").getJSONObject(0);
        assertThat(row.getString("roadName")).isEqualTo("Road");
        // The rupture counts as structural and the deposit as functional, one each.
        assertThat(row.getInteger("constructionFlawCount")).isEqualTo(1);
        assertThat(row.getInteger("functionFlawCount")).isEqualTo(1);
        JSONObject detail = getAs(tenant, MONITOR + "/getDetailById?id=" + first).getJSONObject("data");
        // The two line types given with a separator in the workbook are both named in the detail.
        assertThat(detail.getString("netTypeStr")).contains("污水管道", "雨水管道");
        assertThat(detail.getString("monitorTime")).isEqualTo("2026-12-01");

        // Each report yields one defect, one well and one assessment row, whatever its number of
        // detail rows.
        for (String info : new String[] {first, second}) {
            assertThat(jdbc.queryForObject("SELECT count(*) FROM zhsw_cctv_flaw WHERE info_id = ? AND deleted = 0", Long.class, info)).isEqualTo(1);
            assertThat(jdbc.queryForObject("SELECT count(*) FROM zhsw_cctv_monitor_well WHERE info_id = ? AND deleted = 0", Long.class, info)).isEqualTo(1);
            assertThat(jdbc.queryForObject("SELECT count(*) FROM zhsw_cctv_flaw_access WHERE info_id = ? AND deleted = 0", Long.class, info)).isEqualTo(1);
        }
        Map<String, Object> flaw = jdbc.queryForMap("SELECT line_code, district_id, location IS NOT NULL AS located FROM zhsw_cctv_flaw WHERE info_id = ?", first);
        assertThat(flaw).containsEntry("line_code", "W1_W2").containsEntry("district_id", tenant + "A");
        // The database returns the IS NOT NULL result as a number whose Java type depends on the
        // driver, hence the cast to Number.
        assertThat(((Number) flaw.get("located")).intValue()).isEqualTo(1);

        JSONObject total = getAs(tenant, MONITOR + "/flawTotal?infoId=" + first).getJSONObject("data");
        // The totals are keyed by the lower-case letter code and by level words, so 2级 is counted
        // under two.
        assertThat(total.getJSONObject("pl").getInteger("two")).isEqualTo(1);
        assertThat(total.getJSONObject("cj").getInteger("one")).isEqualTo(1);
        // Picks the rupture detail of the first report by joining the details to their defect.
        String thin = jdbc.queryForObject("SELECT t.id FROM zhsw_cctv_flaw_thin t JOIN zhsw_cctv_flaw f ON f.id = t.flaw_id WHERE f.info_id = ? AND t.thin_code = '(PL)破裂'", String.class, first);
        JSONObject thinInfo = getAs(tenant, MONITOR + "/thinInfo?thinId=" + thin).getJSONObject("data");
        assertThat(thinInfo.getString("lineCode")).isEqualTo("W1_W2");
        assertThat(thinInfo.getString("networkTypeStr")).isEqualTo("污水管道");
        assertThat(thinInfo.getString("infoId")).isEqualTo(first);
    }

    @Test
    void thePageAndTheClientLibraryFilterByLineTypeSegmentRoadAndDays() throws IOException {
        String tenant = tenant();
        report(tenant, "east", "污水管道", "W1", "W2", "(PL)破裂 2级");
        report(tenant, "west", "雨水管道", "W3", "W4", "(BX)变形 3级");

        // netType 1 selects the rain-pipe report west, and netType 2 further down selects east.
        assertThat(projects(tenant, "netType=1")).containsExactly("west");
        // A partial segment code matches, so W1_ finds the W1_W2 report.
        assertThat(projects(tenant, "cctvLineCode=W1_")).containsExactly("east");
        assertThat(projects(tenant, "roadName=Road")).containsExactly("east", "west");
        assertThat(projects(tenant, "roadName=Nowhere")).isEmpty();
        // The day after the monitoring day excludes both reports, while the end of that day, two
        // lines below, still includes them.
        assertThat(projects(tenant, "startTime=2026-12-02 00:00:00")).isEmpty();
        assertThat(projects(tenant, "endTime=2026-12-01 23:59:59")).containsExactly("east", "west");

        CctvMonitorInfoQueryDto query = new CctvMonitorInfoQueryDto();
        query.setTenantId(tenant);
        query.setCctvLineCode("W3");
        List<CctvInfoDetailDTO> list = cctvMonitorInfoService.getAllList(query);
        assertThat(list).extracting(CctvInfoDetailDTO::getProjectName).containsExactly("west");
        assertThat(list.get(0).getConstructionFlawCount()).isEqualTo(1);
        query.setCctvLineCode(null);
        query.setNetType(2);
        // The client wraps its list in a result object, hence getData.
        assertThat(cctvMonitorInfoClient.getAllList(query).getData()).extracting(CctvInfoDetailDTO::getProjectName).containsExactly("east");
    }

    @Test
    void updateReplacesTheLineTypesAndDeleteTakesTheDefectsAlong() throws IOException {
        String tenant = tenant();
        String info = report(tenant, "east", "污水管道", "W1", "W2", "(PL)破裂 2级");
        JSONObject update = new JSONObject();
        update.put("id", info);
        update.put("roadId", tenant + "-road");
        update.put("projectName", "east-2");
        update.put("monitorUnit", "unit");
        update.put("monitorTime", "2026-12-03");
        // netType is a list and replaces the stored types; afterwards the detail names only type
        // 3.
        update.put("netType", List.of(3));
        assertThat(postAs(tenant, MONITOR + "/update", update).getBoolean("data")).isTrue();
        JSONObject detail = getAs(tenant, MONITOR + "/getDetailById?id=" + info).getJSONObject("data");
        assertThat(detail.getString("netTypeStr").trim()).isEqualTo("雨污合流");
        // The line-type dictionary holds exactly three entries, with key 3 for the combined type.
        assertThat(getAs(tenant, "/api/cctv/netType/list").getJSONObject("data")).containsEntry("3", "雨污合流").hasSize(3);
        assertThat(detail.getString("projectName")).isEqualTo("east-2");
        update.remove("roadId");
        // Without roadId the update answers false in data rather than with a refusal.
        assertThat(postAs(tenant, MONITOR + "/update", update).getBoolean("data")).isFalse();

        // The body is a bare JSON list of report ids.
        assertThat(postAs(tenant, MONITOR + "/deleteByIds", List.of(info)).getBoolean("data")).isTrue();
        assertThat(projects(tenant, "")).isEmpty();
        // Deletion is soft: the defect and detail rows stay but no longer count with deleted = 0.
        assertThat(jdbc.queryForObject("SELECT count(*) FROM zhsw_cctv_flaw WHERE info_id = ? AND deleted = 0", Long.class, info)).isZero();
        assertThat(jdbc.queryForObject("SELECT count(*) FROM zhsw_cctv_flaw_thin t JOIN zhsw_cctv_flaw f ON f.id = t.flaw_id"
                + " WHERE f.info_id = ? AND t.deleted = 0", Long.class, info)).isZero();
    }

    @Test
    void districtCoverageSetsEachSubDistrictsLineLengthAgainstTheLengthMonitoredInTheDays() throws IOException {
        String tenant = tenant();
        report(tenant, "east", "污水管道", "W1", "W2", "(PL)破裂 2级");
        JSONObject query = new JSONObject();
        query.put("startDay", "2026-12-01");
        query.put("endDay", "2026-12-31");
        query.put("districtId", tenant + "P");

        JSONArray rows = postAs(tenant, MONITOR + "/districtCoverageDegree", query).getJSONArray("data");
        assertThat(rows.toJavaList(JSONObject.class)).extracting(r -> r.getString("districtName") + " " + r.getDouble("totalLength") + " " + r.getDouble("completeLength"))
                .containsExactly("A 2.0 0.8", "B 1.0 0.0");
        query.remove("startDay");
        // startDay is required; without it the coverage query is refused rather than answered.
        assertThat(refusal(postAs(tenant, MONITOR + "/districtCoverageDegree", query))).isEqualTo("开始时间不能为空");
    }

    @Test
    void aReportImportsWhenTwoRoadsOfTheTenantShareItsLocationName() throws IOException {
        String tenant = tenant();
        // A second road of the same name makes the location match ambiguous, yet the import must
        // still succeed.
        jdbc.update("INSERT INTO stub_sdk_facility (id, tenant_id, name, type_code) VALUES (?, ?, 'Road', 'road')", tenant + "-road2", tenant);
        // startsWith accepts either road id, since both begin with tenant-road.
        assertThat(jdbc.queryForObject("SELECT road_id FROM zhsw_cctv_monitor_info WHERE id = ?", String.class,
                report(tenant, "twin", "污水管道", "W1", "W2", "(PL)破裂 2级"))).startsWith(tenant + "-road");
    }

    @Test
    void anImportWithAMonitoringDayOfAnotherFormIsRefusedWhole() throws IOException {
        String tenant = tenant();
        JSONObject answer = importReport(tenant, workbook("2026-12-01", "east", "污水管道", "W1", "W2", "(PL)破裂 2级"));
        // The refusal names the expected pattern, and nothing of the workbook is stored, not even
        // the report row.
        assertThat(refusal(answer)).contains("检测时间格式异常应为：yyyy年MM月dd日");
        assertThat(jdbc.queryForObject("SELECT count(*) FROM zhsw_cctv_monitor_info WHERE tenant_id = ?", Long.class, tenant)).isZero();
    }

    @Test
    void attachmentsAreLinkedPagedAndDownloaded() {
        // Attachments run under the seeded tenant with a unique report id, so the page holds only
        // this file.
        String info = unique("ci-");
        String fileId = fileSdkService.uploadFile("plan.pdf", "pdf-bytes".getBytes());
        JSONObject upload = new JSONObject();
        upload.put("infoId", info);
        upload.put("files", List.of(Map.of("id", fileId)));
        // Only the cloud file id is sent; name and format are expected to come from the uploaded
        // file.
        assertThat(postAs(TENANT, "/api/cctv/file/uploadInfo", upload).getInteger("result")).isZero();

        JSONObject page = postAs(TENANT, "/api/cctv/file/page?infoId=" + info, Map.of()).getJSONObject("data");
        assertThat(page.getLong("total")).isEqualTo(1);
        JSONObject file = page.getJSONArray("rows").getJSONObject(0);
        // plan.pdf is split at its dot into the name plan and the format pdf.
        assertThat(file.getString("fileName")).isEqualTo("plan");
        assertThat(file.getString("fileFormat")).isEqualTo("pdf");
        HttpHeaders close = new HttpHeaders();
        close.set(HttpHeaders.CONNECTION, "close");
        assertThat(rest.exchange(PSFW + "/api/cctv/file/download?cloudFileId=" + fileId, HttpMethod.POST, new HttpEntity<>(close), byte[].class).getBody())
                .isEqualTo("pdf-bytes".getBytes());
    }
    @Test
    void pageByCctvLineCodeListsTheLinesReportsLatestMonitoredFirstWithTheDefectOnIt() throws IOException {
        String tenant = tenant();
        // The import answers go unchecked here; the page below shows whether the three reports
        // were stored.
        importReport(tenant, workbook("2026年12月01日", "early", "污水管道", "W1", "W2", "(PL)破裂 2级"));
        importReport(tenant, workbook("2026年12月05日", "late", "污水管道", "W1", "W2", "(PL)破裂 3级", "(CJ)沉积 1级"));
        importReport(tenant, workbook("2026年12月09日", "other", "雨水管道", "W3", "W4", "(BX)变形 3级"));

        JSONObject page = getAs(tenant, MONITOR + "/pageByCctvLineCode?cctvLineCode=W1_W2").getJSONObject("data");
        // The other report lies on W3_W4, so only two of the three reports are listed.
        assertThat(page.getLong("total")).isEqualTo(2);
        List<JSONObject> rows = page.getJSONArray("rows").toJavaList(JSONObject.class);
        // Rows run from the latest monitoring day back, so late comes before early.
        assertThat(rows).extracting(r -> r.getString("projectName")).containsExactly("late", "early");
        // Each row carries the defect of that segment with its own detail count: two for late, one
        // for early.
        assertThat(rows).extracting(r -> r.getJSONObject("cctvFlaw").getInteger("flawCount")).containsExactly(2, 1);
    }

    @Test
    void theDefectStatisticsCountTheDetailsByNameAndLevel() throws IOException {
        String tenant = tenant();
        report(tenant, "east", "污水管道", "W1", "W2", "(PL)破裂 2级", "(PL)破裂 2级", "(CJ)沉积 1级");
        JSONObject query = new JSONObject();
        query.put("startDay", "2026-12-01");
        query.put("endDay", "2026-12-31");
        JSONObject total = postAs(tenant, MONITOR + "/constitutiveStatistics", query).getJSONObject("data");
        // The two identical rupture rows count separately, giving two under pl.two.
        assertThat(total.getJSONObject("pl").getInteger("two")).isEqualTo(2);
        assertThat(total.getJSONObject("cj").getInteger("one")).isEqualTo(1);
        // A code without details still appears, with zero.
        assertThat(total.getJSONObject("bx").getInteger("two")).isZero();

        query.put("districtId", tenant + "A");
        // District A's statistic sums every code by level: one deposit at level 1 and two ruptures
        // at level 2.
        JSONObject levels = postAs(tenant, MONITOR + "/districtStatisticConstitutiveStatistic", query).getJSONObject("data");
        assertThat(levels.getInteger("one")).isEqualTo(1);
        assertThat(levels.getInteger("two")).isEqualTo(2);

        // a deleted defect's details count no more
        postAs(tenant, "/api/cctv/flaw/delete", jdbc.queryForList("SELECT id FROM zhsw_cctv_flaw WHERE tenant_id = ?", String.class, tenant));
        assertThat(postAs(tenant, MONITOR + "/constitutiveStatistics", query).getJSONObject("data").getJSONObject("pl").getInteger("two")).isZero();
        assertThat(postAs(tenant, MONITOR + "/districtStatisticConstitutiveStatistic", query).getJSONObject("data").getInteger("two")).isZero();
    }

    @Test
    void theExportWritesTheReportWithItsAssessmentsWellsAndDefectDetails() throws IOException {
        String tenant = tenant();
        String info = report(tenant, "east", "污水管道", "W1", "W2", "(PL)破裂 2级", "(CJ)沉积 1级");
        HttpHeaders headers = new HttpHeaders();
        headers.set("tenantId", tenant);
        headers.setContentType(MediaType.APPLICATION_JSON);
        byte[] xls = rest.postForObject(PSFW + MONITOR + "/exportMonitorInfo", new HttpEntity<>(JSON.toJSONString(List.of(info)), headers), byte[].class);

        try (Workbook workbook = WorkbookFactory.create(new ByteArrayInputStream(xls))) {
            // Columns are located by header title, so the check does not depend on column order.
            assertThat(workbook.getSheet("cctv报告").getRow(1).getCell(column(workbook.getSheet("cctv报告"), "工程名称")).getStringCellValue()).isEqualTo("east");
            // lastRowNum is zero-based, so 1 means a header and one well.
            assertThat(workbook.getSheet("检查井").getLastRowNum()).isEqualTo(1);
            Sheet thins = workbook.getSheet("缺陷细项");
            assertThat(thins.getLastRowNum()).isEqualTo(2);
            int code = column(thins, "缺陷名称代码");
            // The export may write details in any order, hence containsExactlyInAnyOrder.
            assertThat(List.of(thins.getRow(1).getCell(code).getStringCellValue(), thins.getRow(2).getCell(code).getStringCellValue()))
                    .containsExactlyInAnyOrder("(PL)破裂", "(CJ)沉积");
        }
    }

    private static int column(Sheet sheet, String title) {
        // Scans the header row only, matching the title exactly.
        for (Cell cell : sheet.getRow(0)) {
            if (title.equals(cell.getStringCellValue())) {
                return cell.getColumnIndex();
            }
        }
        // A missing header fails with its title instead of yielding an index that would read the
        // wrong cell.
        throw new IllegalArgumentException(title);
    }

    @Test
    void defectVideosOfAZipAreLinkedToTheDefectOfTheirSegmentAndCounted() throws IOException {
        String tenant = tenant();
        String info = report(tenant, "east", "污水管道", "W1", "W2", "(PL)破裂 2级");
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            // W2_W1 names the W1_W2 segment with its wells reversed, and W8_W9 matches no segment;
            // each entry's content is just its name.
            for (String name : new String[] {"W2_W1.mp4", "W8_W9.mp4"}) {
                out.putNextEntry(new ZipEntry(name));
                out.write(name.getBytes());
                out.closeEntry();
            }
        }
        // The unmatched entry does not fail the upload.
        assertThat(uploadVideos(tenant, info, zip.toByteArray()).getInteger("result")).isZero();

        JSONObject row = getAs(tenant, MONITOR + "/getAllPage").getJSONObject("data").getJSONArray("rows").getJSONObject(0);
        // Only the reversed-name video is linked, so the count is 1.
        assertThat(row.getInteger("videoCount")).isEqualTo(1);
        assertThat(row.getJSONArray("videos").getJSONObject(0).getString("fileName")).isEqualTo("W2_W1.mp4");
    }

    private JSONObject uploadVideos(String tenant, String info, byte[] archive) {
        MultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
        form.add("file", new ByteArrayResource(archive) {
            @Override
            public String getFilename() {
                return "videos.zip";
            }
        });
        // The report id travels as a plain form field beside the archive.
        form.add("infoId", info);
        HttpHeaders headers = new HttpHeaders();
        headers.set("tenantId", tenant);
        headers.setContentType(MediaType.MULTIPART_FORM_DATA);
        return JSON.parseObject(rest.postForObject(PSFW + MONITOR + "/importMonitorInfoFlawVideo", new HttpEntity<>(form, headers), String.class));
    }

    @Test
    void aDefectVideoUploadThatIsNoZipArchiveIsRefused() throws IOException {
        String tenant = tenant();
        String info = report(tenant, "east", "污水管道", "W1", "W2", "(PL)破裂 2级");
        // Bytes that are not a zip archive are refused with a message starting with the
        // upload-failure text.
        assertThat(refusal(uploadVideos(tenant, info, "not a zip".getBytes()))).startsWith("文件上传失败");
    }

    @Test
    void theAsyncExportWritesTheReportIntoItsLoggedFile() throws IOException, InterruptedException {
        String tenant = tenant();
        String info = report(tenant, "east", "污水管道", "W1", "W2", "(PL)破裂 2级");
        // The endpoint answers at once with the id of an export log row and writes the file later.
        String exportId = getAs(tenant, MONITOR + "/exportMonitorInfoNew?ids=" + info).getString("data");

        // Waits until the log row is marked finished before reading its file path.
        assertThat(awaitCount(1, "SELECT count(*) FROM vfs_export_log WHERE id = ? AND finish = 1", exportId)).isEqualTo(1);
        String path = jdbc.queryForObject("SELECT file_path FROM vfs_export_log WHERE id = ?", String.class, exportId);
        try (Workbook workbook = WorkbookFactory.create(new java.io.File(path))) {
            // One detail row under the header gives lastRowNum 1.
            assertThat(workbook.getSheet("缺陷细项").getLastRowNum()).isEqualTo(1);
        }
    }

    @Test
    void theTemplateHasTheFourSheetsToFill() throws IOException {
        // The template is fetched with a POST that has no body.
        byte[] xls = rest.postForObject(PSFW + MONITOR + "/exportCctvTemplate", null, byte[].class);
        try (Workbook workbook = WorkbookFactory.create(new ByteArrayInputStream(xls))) {
            assertThat(workbook.getNumberOfSheets()).isEqualTo(4);
            assertThat(workbook.getSheetName(3)).isEqualTo("缺陷细项");
            // The fourth sheet carries data validations for filling in the detail rows.
            assertThat(workbook.getSheetAt(3).getDataValidations()).isNotEmpty();
        }
    }
}
