/*
 * Exercises the lab daily report endpoints, which save a report whose values are tied to a table
 * line and column and export it into an xlsx template. They also refuse a second report for the
 * same plant and day, page ad-hoc tests by sampling time, and read a Word table into values.
 * `freshDay` gives each report test its own day, so the one-a-day rule meets only the report the
 * test itself saved. The export and Word tests build or parse binary documents with Apache POI to
 * check where each value sits.
 */
package com.valdanix.chengfa;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.LocalDate;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.junit.jupiter.api.Test;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.util.LinkedMultiValueMap;

/**
 * C10: lab daily reports — a Word form read into values at their places, saved, exported into the
 * template; one report a plant a day; ad-hoc tests paged by their sampling time.
 */
class LaboratoryDailyReportTest extends ChengfaTestBase {

    /** A day no other run used, so the one-a-day rule does not meet an old report. */
    private static String freshDay() {
        // The remainder of `nanoTime` keeps the offset below 2,900,000 days, about 7,900 years. A
        // negative `nanoTime` gives a negative offset and so a day before the base day, which is
        // still a valid date.
        return LocalDate.of(2000, 1, 1).plusDays(System.nanoTime() % 2_900_000).toString();
    }

    private JSONObject report(String day) {
        JSONObject report = new JSONObject();
        report.put("waterPlantId", "fac-sp-1");
        report.put("monitorDate", day);
        report.put("recordUserName", "李四");
        JSONArray values = new JSONArray();
        values.add(JSON.parseObject("{\"indicator\":\"COD\",\"line\":2,\"rowValue\":3,\"reportValue\":\"251\"}"));
        values.add(JSON.parseObject("{\"indicator\":\"COD\",\"line\":2,\"rowValue\":7,\"reportValue\":\"12.5\"}"));
        report.put("valueList", values);
        return report;
    }

    @Test
    void savedReportIsExportedIntoTheTemplateAtTheValuesPlaces() throws Exception {
        String day = freshDay();
        // `save` answers with the new report id in data, which the export request then sends.
        String id = signedPost(CF + "/api/laboratoryDailyReport/save", report(day)).getString("data");

        // `exchange` returns the raw xlsx bytes, not a JSON answer, so they are opened as a
        // workbook.
        byte[] xlsx = exchange(HttpMethod.POST, CF + "/api/laboratoryDailyReport/laboratoryDailyReportExport",
                JSON.parseObject("{\"id\":\"" + id + "\"}"), byte[].class);
        try (XSSFWorkbook workbook = new XSSFWorkbook(new ByteArrayInputStream(xlsx))) {
            Sheet sheet = workbook.getSheetAt(0);
            DataFormatter text = new DataFormatter();
            // Row 0 holds the plant name followed by the report heading, row 1 column 1 holds the
            // day, and row 24 column 1 holds the recorder's name.
            assertThat(text.formatCellValue(sheet.getRow(0).getCell(0))).isEqualTo("Licheng Sewage Plant化验日报表");
            assertThat(text.formatCellValue(sheet.getRow(1).getCell(1))).isEqualTo(day);
            assertThat(text.formatCellValue(sheet.getRow(3).getCell(2))).isEqualTo("251");
            assertThat(text.formatCellValue(sheet.getRow(3).getCell(6))).isEqualTo("12.5");
            assertThat(text.formatCellValue(sheet.getRow(24).getCell(1))).isEqualTo("李四");
        }
    }

    @Test
    void aSecondReportOfThePlantAndDayIsRefused() {
        String day = freshDay();
        assertThat(signedPost(CF + "/api/laboratoryDailyReport/save", report(day)).getInteger("result")).isZero();
        // Same plant and same day as the first save, so the answer is result 1 with the
        // already-exists message.
        JSONObject refused = signedPost(CF + "/api/laboratoryDailyReport/save", report(day));
        assertThat(refused.getInteger("result")).isEqualTo(1);
        assertThat(refused.getString("msg")).contains("已存在");
    }

    @Test
    void adHocTestsArePagedWithinTheSamplingTimeRange() {
        // The unique location keeps ad-hoc tests from other runs out of the filter.
        String place = unique("二沉池出口");
        // One sampling time falls inside the queried range and the other after its end.
        for (String time : new String[] {"2031-05-01 09:00:00", "2031-05-20 09:00:00"}) {
            JSONObject test = JSON.parseObject("{\"waterWorkId\":\"fac-sp-1\",\"checkReports\":\"f1\"}");
            test.put("simpleLocation", place);
            test.put("simpleTime", time);
            assertThat(signedPost(CF + "/api/temporaryLaboratoryManagement/save", test).getInteger("result")).isZero();
        }
        JSONArray rows = rows(signedGet(CF + "/api/temporaryLaboratoryManagement/page?simpleLocation=" + place
                + "&startTime=2031-05-01 00:00:00&endTime=2031-05-10 23:59:59"));
        // `containsExactly` proves both that the later test is excluded and that nothing else
        // matched.
        assertThat(rows).extracting(o -> ((JSONObject) o).getString("simpleTime")).containsExactly("2031-05-01 09:00:00");
    }

    @Test
    void wordFormIsReadIntoValuesByRowAndColumn() throws Exception {
        ByteArrayOutputStream docx = new ByteArrayOutputStream();
        try (XWPFDocument document = new XWPFDocument()) {
            // The 3x5 table has the heading in row 0 and leaves row 1 empty. Row 2 holds the
            // category in column 0, the indicator in column 2 and two values in columns 3 and 4.
            XWPFTable table = document.createTable(3, 5);
            table.getRow(0).getCell(0).setText("化验日报表");
            table.getRow(2).getCell(0).setText("进水");
            table.getRow(2).getCell(2).setText("COD");
            table.getRow(2).getCell(3).setText("310");
            table.getRow(2).getCell(4).setText("280");
            document.write(docx);
        }
        LinkedMultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
        // The anonymous subclass gives the multipart part a filename ending in .docx, which a byte
        // resource does not have by default.
        form.add("file", new ByteArrayResource(docx.toByteArray()) {
            @Override
            public String getFilename() {
                return "lab.docx";
            }
        });
        // The upload goes through `rest.exchange` directly because the body is multipart.
        // `signedIn` supplies the headers and the content type is then set to multipart form data.
        HttpHeaders headers = signedIn();
        headers.setContentType(MediaType.MULTIPART_FORM_DATA);
        JSONObject answer = JSON.parseObject(rest.exchange(CF + "/api/laboratoryDailyReport/getWordData", HttpMethod.POST,
                new HttpEntity<>(form, headers), String.class).getBody());

        JSONArray values = answer.getJSONObject("data").getJSONArray("valueList");
        // One value per number cell: the first, from column 3 (`rowValue` 3), holds 310 and the
        // second, from column 4, holds 280. `line` is the table row index 2 and `category` comes
        // from column 0 of that row.
        assertThat(values).hasSize(2);
        assertThat(values.getJSONObject(0).getString("indicator")).isEqualTo("COD");
        assertThat(values.getJSONObject(0).getString("category")).isEqualTo("进水");
        assertThat(values.getJSONObject(0).getIntValue("line")).isEqualTo(2);
        assertThat(values.getJSONObject(0).getIntValue("rowValue")).isEqualTo(3);
        assertThat(values.getJSONObject(1).getString("reportValue")).isEqualTo("280");
    }
}
