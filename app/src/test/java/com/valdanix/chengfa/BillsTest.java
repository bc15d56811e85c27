/*
 * Tests chengfa's bill handlers end to end as the signed-in plant user. Electricity bills are
 * saved by month and water bills by cycle, and a second bill for a month or an overlapping cycle
 * is refused. Bills are summed over a range, paged with plant names and cycle text, and imported
 * from a sheet, and the template is downloaded.
 */
package com.valdanix.chengfa;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;

/**
 * C8: a plant's electricity bills (one a month) and water bills (cycles that do not overlap),
 * summed over the months or cycles asked for; electricity bills also from Excel. Each run works on its own year.
 */
class BillsTest extends ChengfaTestBase {

    /**
     * A year far from real data; for example, nanoTime ending in 1234 gives 4234. JUnit makes a
     * new instance for each test method, so each test gets its own year and its ranges hold only
     * its own rows.
     */
    private final int year = 3000 + (int) (System.nanoTime() % 5000);

    /**
     * Saves an electricity bill of fac-sp-1 for month MM of the test's year, with ratios adding to
     * 100. It returns the envelope unchecked, so callers can test either success or refusal.
     */
    private JSONObject electricity(String month, double quantity, double bill) {
        JSONObject dto = new JSONObject();
        dto.put("waterCompanyId", "wc-sewage");
        dto.put("waterPlantId", "fac-sp-1");
        dto.put("billMonth", year + "-" + month);
        dto.put("totalElectricQuantity", quantity);
        dto.put("totalElectricBill", bill);
        dto.put("peakRatio", 30);
        dto.put("valleyRatio", 30);
        dto.put("stableRatio", 30);
        dto.put("tipRatio", 10);
        dto.put("billFile", JSONObject.parseObject("{\"id\":\"f1\",\"name\":\"bill.pdf\"}"));
        return signedPost(CF + "/api/electricityBill/save", dto);
    }

    /**
     * Saves a water bill whose cycle runs from start to end, given as MM-dd in the test's year;
     * here billFiles is a plain id string, not a file object.
     */
    private JSONObject water(String start, String end, double capacity, double fee) {
        JSONObject dto = new JSONObject();
        dto.put("waterCompanyId", "wc-sewage");
        dto.put("waterPlantId", "fac-sp-1");
        dto.put("billStart", year + "-" + start);
        dto.put("billEnd", year + "-" + end);
        dto.put("billFiles", "f1");
        dto.put("sewageTreatmentCapacity", capacity);
        dto.put("serviceFee", fee);
        return signedPost(CF + "/api/waterBill/save", dto);
    }

    @Test
    void electricityBillsAreSummedOverTheMonthsAsked() {
        assertThat(electricity("10", 10000, 8000).getInteger("result")).isZero();
        assertThat(electricity("11", 12000.5, 9000).getInteger("result")).isZero();
        // A second November bill for the same plant is refused, so the sums below cover only the
        // first two bills.
        assertThat(electricity("11", 1, 1).getString("msg")).contains("相同水厂每月只能有一条数据");
        JSONObject sum = signedPost(CF + "/api/electricityBill/summary?billMonthStart=" + year + "-10&billMonthEnd=" + year + "-11", null)
                .getJSONObject("data");
        // 10000 + 12000.5 = 22000.5 and 8000 + 9000 = 17000; isEqualByComparingTo ignores the
        // BigDecimal scale.
        assertThat(sum.getBigDecimal("totalElectricQuantity")).isEqualByComparingTo("22000.5");
        assertThat(sum.getBigDecimal("totalElectricBill")).isEqualByComparingTo("17000");
        JSONObject november = rows(signedPost(CF + "/api/electricityBill/page?billMonthStart=" + year + "-11&billMonthEnd=" + year + "-11", null))
                .getJSONObject(0);
        // The page answer supplies the name of the seeded plant fac-sp-1.
        assertThat(november.getString("waterPlantName")).isEqualTo("Licheng Sewage Plant");
        assertThat(november.getBigDecimal("totalElectricQuantity")).isEqualByComparingTo("12000.5");
    }

    @Test
    void waterBillCyclesDoNotOverlapAndAreSummed() {
        assertThat(water("10-01", "10-31", 30000, 45000.5).getInteger("result")).isZero();
        assertThat(water("11-01", "11-30", 20000, 30000).getInteger("result")).isZero();
        // The 11-15 to 12-14 cycle overlaps the November cycle, so it is refused with the same
        // message.
        assertThat(water("11-15", "12-14", 1, 1).getString("msg")).contains("相同水厂每月只能有一条数据");
        JSONObject sum = signedPost(CF + "/api/waterBill/summary?billStart=" + year + "-10-01&billEnd=" + year + "-11-30", null).getJSONObject("data");
        // Over October and November, 30000 + 20000 = 50000 and 45000.5 + 30000 = 75000.5.
        assertThat(sum.getBigDecimal("sewageTreatmentCapacity")).isEqualByComparingTo("50000");
        assertThat(sum.getBigDecimal("serviceFee")).isEqualByComparingTo("75000.5");
        assertThat(rows(signedPost(CF + "/api/waterBill/page?billStart=" + year + "-11-01&billEnd=" + year + "-11-30", null))
                .getJSONObject(0).getString("cycle")).isEqualTo(year + "-11-01~" + year + "-11-30");
    }

    @Test
    void electricityBillsAreImportedWithTheirMonth() throws IOException {
        // The plant is given by name and must come back as fac-sp-1 after import.
        String[][] sheet = {
                {"序号", "账单月份", "项目", "水厂", "总电量", "总电费", "峰分时占比", "谷分时占比", "平分时占比", "尖分时占比", "峰谷比", "备注"},
                {"1", year + "-03", "Putian Sewage Treatment Co.", "Licheng Sewage Plant", "5000", "4000", "30", "30", "30", "10", "", ""}};
        JSONObject imported = importExcel(CF + "/api/electricityBill/importExcel", sheet);
        assertThat(imported.getInteger("result")).isZero();
        // Importing the same sheet again breaks the rule of one bill a month.
        assertThat(importExcel(CF + "/api/electricityBill/importExcel", sheet).getString("msg")).contains("相同水厂每月只能有一条数据");
        JSONObject march = rows(signedPost(CF + "/api/electricityBill/page?billMonthStart=" + year + "-03&billMonthEnd=" + year + "-03", null))
                .getJSONObject(0);
        assertThat(march.getString("billMonthStr")).isEqualTo(year + "-03");
        assertThat(march.getString("waterPlantId")).isEqualTo("fac-sp-1");
        assertThat(march.getBigDecimal("totalElectricBill")).isEqualByComparingTo("4000");
    }

    @Test
    void theElectricityBillTemplateHoldsItsTitlesAndASampleSheet() throws IOException {
        byte[] template = exchange(HttpMethod.POST, CF + "/api/electricityBill/exportTemplate?extension=xlsx", null, byte[].class);
        try (XSSFWorkbook workbook = new XSSFWorkbook(new ByteArrayInputStream(template))) {
            // Checks only that the first sheet has a title row and that the sample sheet exists;
            // cell contents are not checked.
            assertThat(workbook.getSheetAt(0).getRow(0).getLastCellNum()).isPositive();
            assertThat(workbook.getSheet("样例数据")).isNotNull();
        }
    }
}
