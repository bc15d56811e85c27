/*
 * Drives the manual water-source entry handlers over HTTP as the signed-in administrator and
 * checks the answers both in the handlers' envelopes and directly in zhsw_manual_data_entry_water
 * through jdbc. Each test makes its own facility id with newFacility, so counts and orderings see
 * only that test's rows; the water-level test instead uses the seeded source f-wsrc1. Entries are
 * built by entry, saved in batches through save, then read back by page, list, the getters or the
 * analysis. The save answer holds no ids, so idOf finds them by facility and time. The import
 * tests post the gzipped, base64 Word report as multipart form data.
 */
package com.valdanix.gsfw;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

import org.junit.jupiter.api.Test;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/** G2: manual water-source data entry (save, update, delete, page, lists, analysis, water level, Word import). */
class ManualDataEntryTest extends GsfwTest {

    /**
     * Second-precision pattern matching the monitorTime strings the handlers take and give back;
     * used to stamp the water-level entry with the current time.
     */
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /**
     * A water-source test report in the Word 97 format (gzip, base64): one table of 11 rows (number, item, unit,
     * result) with 肉眼可见物 有, 臭和味 无, 色度 5, 浑浊度 偏高 (not a number), pH 7.2, 高锰酸盐指数(COD) 16, 氨氮 0.12,
     * 氯化物 30, 菌落总数 20, 总大肠菌群 3, 耐热大肠菌群 3.
     */
    private static final String REPORT_DOC = "H4sICIhLHWsCA3NvdXJjZS5kb2MA7VxtUFTXGX7P3WU/UHBFiwRo3JBFCVHYBUSsxAoSi0Q+zGJNW2MFFgTDslvABDMdS7TJNDNNQtI2zTjONOlo/jSTUfu3nSbTGX9kdJoxCZO0/rA/+pVpWuN0pmOnsn3ec8+Fuwj17oK2uvcwD+eec97z+b7vc+7d+/H+b5ZffuNM4e9pVthMDppKeMllyhPA/UbCR6SpvKlEImFkJ+xwR4XrKmYdOqG/LIB17gY8SrfZiJcAS4EcIBdYppsALQfygBXASuALQD6wCigA7gEKgSKgGPgicC+wGvAD9wElqp+Aiu1w+8KjFMPfKHTxMA0hHqbDlErIh8WY27NSZ8qinNVg959+/wZ/z+f/XuB2+D/vK+z/pcAaYC1QpsZWjvhBdbze5ohFDQKr6cjWbcjl1aRNvKObxnbWX+tAz3BsJNY36t8TG46sb4o9cSjaOzQqbaI1zHlNsR5pCXxcgYQsr6ijf2w6+62b26LQTyPSDnmwpmy08g1pkXr4Okzz84TGMWy5Dfw2TFHqokFlx6EAlQdEA8ytkhrLqb3FQbuAbS0FFG32OkeAjhYnDTU7PaPAPhx3oeybzZucVE/C9644K+qlbzRTL9qN0AC48wDsOUQ8HQEPaG/JQqNZaDRIGzyiq2Ud7fWI+edRQ1OrryY+R8xzYi6OAMzMvWh3G/Wjn2GgR+YM04isVStrCVErPXC74nIr9Xb7riaWy3o5tEMyP5cO4T/vBTvljJ6QPt9Y7o33E43TlnJxFP0JOouYGaBZruwAPY2YW+AVNur2QqINM1lxErxwskgEItxv2zmPMeFSmdE+k7Em4nAso45znvHxcXI4QAFSYteMhBOruRQsUeoTVCUCUrth9MRrxaPntV+B89ZaLHQQIz0jGkVQ8lUnxtaN0elrElPz5f8jshYzVwX50e6jokK2a6yl3q4PvJaDgWgX806VCm1pQLD8ash3K3nDEgz5/Bvkm+TaDYsmyZpmeT+OeA7+G3pdpbfyQd6bRislspWjokRy9Q419zGZKiApAhstwchekTbqxny7KI42B+S8Wd/3QCtj0MqYlM+Vhl/LNlpAj3tEMVX6zoifimK54qzNEdTmVSqUq9ToYwuokPbfKftmi2lE6xF57pANrje0TrRFWcwWOZZkf+GxFEP2ipR1YSw++I0LfuPCmIrhdMWyfoO4KOvnJOlxdltLsLc4AqIrIHhWLvY65XEX5EyoytgreWM77tX3Oj6uAb4EtAF7gT5gDHgOeBV4C3gPuAT8C/CgbiFQD3QAB4FXvXqbi7l3GmPnoPlMGR16+7Kjr+RPCCtE2YmFimLJRrB0bYifQswnf1FpfEQb0I4VJg5DyVEoISbptHqNtd4bJFHoFNyAnqxUasIoD6LOV+kQxhqWTjFAfSj5siu9Fnim7PCPW6zPxt8t++2adqCZdvy0G/EAqDUmndBPrSjDCmFNhG+hrSevWSMMWHhegFUMwZL7xRzbKMJ+4CWZCkmTPzYRuiE3pGqsdcjzL+kZdljACUhw8duc5Yd+i0pKeSTjCx/qVIINS5vrvI4uP/uTq9fa+30/e9lDD679+Sc8vm+r6wsur1McuVXx5E7FlY8pvowozoyrJfnLdf3aQVNz3Wrqz8pxKuPnHO2jCx+dqCjy/eDHGP+6a2/zzp01K2+v4mqh4DONdb78/6fw11NCtPq9sK8reb8ym5HaI3F20BUb7Bqqm8O4vM58eqhqJn3hptepy+SeK9SxS+19fDw7fE+3fGX3fgv2zzIrU5h5jVO3sq2IT5jyryP9qVj4yl5Kk1j/hGXpNhnkn536mYEd7s5wSdnh7Q4afWIvvh3skNGhZnBiKLinZrDshXf6H4me6m7pzKGX9v0z7CZOH37tb0+6aXe4tV1Pf3DkxAE3LjtDwPPj9U/9Pfzu8wPDblqPtFeWVAGfPfP9zpFOPfdyL+dWA8NH39znJsYG4rwaYFe0Jco5bbg83Y10e8fHx7mMJeK4wtfb2EgVsl031QIfHw/+aOzl959098R7y2gbteMy7wHkR+kAVeIckkdXK6U3AmWDFYPmsiDaCqnW6oDKwfwwz2BGohoyXLoJOH/soe9u3h/v5V9RtmOElZDbKWepy4RkvHn/2q+9Pn7+2MnvuHEJ2IHZVMqSoJKuVrK8ar7xz+JWpHNulwGo8zw7ZGQQrP+VQCEQAMrV72HXzFKfmhO/MyfOmxO/tNczlZC7kvIDYkcfX2s4AtQVmP7ZlG9N3LJSV5HKY8ks1nWt+v1zg3l0axZ7Ru8RF64yyj2Te/lXjVPiGc8fcj9czj9FaI5lEkLFRp5II887OX3bIG+SbyQmFP7rUfyWiNZMukgIR7F+oBkHTuPAg4O+GnLUUOXkEkjyDRDNQXpKS0o5OSWMlMdUJpwiKaWZJIXTmZSarkca63070KJ+/75i1mfSU0EXbY+9+5jCwTrvADrVvY9tSSeH5kTpLRzlL27KDWTyccPn5QaWRt4dzA3W2cCa/ztY5/uBiLrvNb//30z/tg7/RzpckP+zzg8CcWBU3fe0uAf82ibmO/1ckJys76eBI+p+t83/mcX/rPMXgR+qZx1s/s8s/medHwdeB06qZ11s/s8c/md9vw2cVc842fyfWfzPOv8Q+K16vs3m/8zif9b5ZeCPrHv1fKPN/5nD/6zvf6uHVfm5Vpv/M4v/Wed5QIF6ptnm/8zif9b5vUAZUKueabf5P3P4n/W9BWhS7zLY/J9Z/M86jwD96j0Wm/8zi/9Z53HgCPCKeo/J5v/M4X/W92vq3bUk7t90q6aaXbQQ/tfm4IRU8+4u7tAsc4c2x/Mfm6k+SFs7iBo7NFp9+miF//S5hvtODzlLTm/U7p/YqAWAKpSHJh7TgnFez2qkyqooN2i77Z0fFvP7H+y6s78hMFcdNrzxJcov5fvYUYpTO3XTwZTHn0eafK+KX7ZJpPBdDaMngX4H5dvqabIZeud+HSn0z+M13lQKmd5pTmvjUP2n8v0PHusO9cxvFoXpENY/Kr8TcFi+Ud43/cWEmbfG5wtl6N/4ZojV/h8A3lLHe2RfEWpC3CNHor+XbzUUpjF/nrrx3lrWDT2nth51afS/DhhdRB9eyPdn/gMgOvfcAEwAAA==";

    /**
     * Builds one valid entry for a water-source facility with every required quality field filled;
     * only facility, time and codMn vary, so tests tell entries apart by codMn. Readings are
     * strings as the handler takes them, while nakedEye, smellAndTaste, waterLevel, dataSource and
     * type are integer codes; the page test reads smellAndTaste 1 back as 有 and dataSource 1 as
     * 人工上传. Callers get a mutable HashMap so they can change or blank one field, as the update and
     * refusal tests do.
     */
    private static Map<String, Object> entry(String facilityId, String monitorTime, String codMn) {
        Map<String, Object> e = new HashMap<>();
        e.put("facilityId", facilityId);
        e.put("facilityType", "water_resource");
        e.put("monitorTime", monitorTime);
        e.put("nakedEye", 0);
        e.put("smellAndTaste", 1);
        e.put("chrominance", "5");
        e.put("turbidity", "0.8");
        e.put("ph", "7.1");
        e.put("codMn", codMn);
        e.put("ammoniaNitrogen", "0.1");
        e.put("cfu", "20");
        e.put("totalColiforms", "0");
        e.put("thermotoletantColiformBacteria", "0");
        e.put("waterLevel", 2);
        e.put("dataSource", 1);
        e.put("type", 1);
        return e;
    }

    /**
     * A random facility id per test keeps each test's rows apart in the shared table, so totals
     * such as 2 or 0 hold however often the suite runs.
     */
    private static String newFacility() {
        return "ws-" + UUID.randomUUID();
    }

    /**
     * The save answer carries only a boolean, so the row id is looked up by facility and monitor
     * time; queryForObject throws if no row or more than one row matches, which fails the test
     * rather than picking a row.
     */
    private String idOf(String facilityId, String monitorTime) {
        return jdbc.queryForObject("select id from zhsw_manual_data_entry_water where facility_id = ? and monitor_time = ?",
                String.class, facilityId, monitorTime);
    }

    @Test
    void savedEntriesArePagedListedAndFoundByFacility() {
        String facility = newFacility();
        // Two entries of one facility saved in a single batch; the later one (03-05, codMn 2.4) is
        // the one the newest-first reads must return first.
        JSONObject saved = postAs("/api/manualDataEntry/save",
                List.of(entry(facility, "2026-03-01 08:00:00", "2.0"), entry(facility, "2026-03-05 08:00:00", "2.4")));
        assertThat(saved.getBoolean("data")).isTrue();

        JSONObject page = postAs("/api/manualDataEntry/page", Map.of("facilityId", facility, "current", 1, "size", 10)).getJSONObject("data");
        assertThat(page.getLong("total")).isEqualTo(2);
        // With no order asked, page gives the newest entry first; tenantId and createUserName come
        // from the token set up in GsfwTest, not from the saved map.
        JSONObject newest = page.getJSONArray("records").getJSONObject(0);
        assertThat(newest.getString("monitorTime")).isEqualTo("2026-03-05 08:00:00");
        assertThat(newest.getString("tenantId")).isEqualTo(TENANT);
        assertThat(newest.getString("createUserName")).isEqualTo("Administrator");
        assertThat(newest.getString("smellAndTasteName")).isEqualTo("有");
        assertThat(newest.getString("dataSourceName")).isEqualTo("人工上传");

        // list gives every entry of the facility without paging, 2 here.
        assertThat(postAs("/api/manualDataEntry/list", Map.of("facilityId", facility)).getJSONArray("data")).hasSize(2);
        // sdk/list goes through the inherited post helper on the full path; its first record is
        // the 03-05 entry, codMn 2.4, so it also orders newest first.
        JSONArray sdkList = post(GSFW + "/api/manualDataEntry/sdk/list", Map.of("facilityId", facility)).getJSONArray("data");
        assertThat(sdkList.getJSONObject(0).getString("codMn")).isEqualTo("2.4");

        // getByFacilityId answers the single latest entry of the facility, the 03-05 one.
        JSONObject latest = get(GSFW + "/api/manualDataEntry/getByFacilityId?facilityId={f}", facility).getJSONObject("data");
        assertThat(latest.getString("monitorTime")).isEqualTo("2026-03-05 08:00:00");
        String firstId = idOf(facility, "2026-03-01 08:00:00");
        assertThat(get(GSFW + "/api/manualDataEntry/getById?id={id}", firstId).getJSONObject("data").getString("codMn")).isEqualTo("2.0");
    }

    @Test
    void pageAndListFollowTheOrderAndTimeWindowAsked() {
        String facility = newFacility();
        // Three days in one batch, codMn 1.0, 1.1 and 1.2 rising with time, so the order can be
        // read off codMn.
        postAs("/api/manualDataEntry/save", List.of(entry(facility, "2026-04-01 08:00:00", "1.0"),
                entry(facility, "2026-04-02 08:00:00", "1.1"), entry(facility, "2026-04-03 08:00:00", "1.2")));

        // orderString asc turns the order round, so the 04-01 entry (1.0) comes first.
        JSONArray ascending = postAs("/api/manualDataEntry/list", Map.of("facilityId", facility, "orderString", "asc")).getJSONArray("data");
        assertThat(ascending.getJSONObject(0).getString("codMn")).isEqualTo("1.0");
        // A window from 04-02 00:00:00 to 23:59:59 holds only the 04-02 entry: total 1, codMn 1.1.
        JSONObject window = postAs("/api/manualDataEntry/page", Map.of("facilityId", facility, "startTime", "2026-04-02 00:00:00",
                "endTime", "2026-04-02 23:59:59", "current", 1, "size", 10)).getJSONObject("data");
        assertThat(window.getLong("total")).isEqualTo(1);
        assertThat(window.getJSONArray("records").getJSONObject(0).getString("codMn")).isEqualTo("1.1");
        // startTime alone bounds the window from below; nothing is saved from 2027 on, so the page
        // is empty.
        assertThat(postAs("/api/manualDataEntry/page", Map.of("facilityId", facility, "startTime", "2027-01-01 00:00:00",
                "current", 1, "size", 10)).getJSONObject("data").getJSONArray("records")).isEmpty();
    }

    @Test
    void updateChangesAndDeleteRemovesAnEntry() {
        String facility = newFacility();
        postAs("/api/manualDataEntry/save", List.of(entry(facility, "2026-05-01 08:00:00", "3.0")));
        String id = idOf(facility, "2026-05-01 08:00:00");

        // The update body is a full entry plus the id; facility and time stay the same and only
        // codMn moves from 3.0 to 3.5.
        Map<String, Object> changed = entry(facility, "2026-05-01 08:00:00", "3.5");
        changed.put("id", id);
        assertThat(postAs("/api/manualDataEntry/update", changed).getBoolean("data")).isTrue();
        assertThat(get(GSFW + "/api/manualDataEntry/getById?id={id}", id).getJSONObject("data").getString("codMn")).isEqualTo("3.5");

        // delete takes a list of ids and answers result 0; afterwards getById gives no data while
        // the row stays in the table with deleted 1, so deletion sets a flag rather than removing
        // the row.
        assertThat(postAs("/api/manualDataEntry/delete", List.of(id)).getInteger("result")).isZero();
        assertThat(get(GSFW + "/api/manualDataEntry/getById?id={id}", id).get("data")).isNull();
        assertThat(jdbc.queryForObject("select deleted from zhsw_manual_data_entry_water where id = ?", Integer.class, id)).isEqualTo(1);
    }

    @Test
    void anEntryWithAnEmptyRequiredFieldIsRefusedWithTheWholeBatch() {
        String facility = newFacility();
        // Chrominance is set to an empty string, not removed, so the empty check is what refuses
        // it.
        Map<String, Object> noChrominance = entry(facility, "2026-05-02 08:00:00", "3.0");
        noChrominance.put("chrominance", "");

        // The valid 05-01 entry comes first in the batch, yet the count below is zero: the handler
        // refuses the batch as a whole and writes none of it.
        assertThat(refusal("/api/manualDataEntry/save", List.of(entry(facility, "2026-05-01 08:00:00", "3.0"), noChrominance)))
                .isEqualTo("色度不能为空");
        assertThat(jdbc.queryForObject("select count(*) from zhsw_manual_data_entry_water where facility_id = ?", Long.class, facility)).isZero();
    }

    @Test
    void waterQualityAnalysisGivesTheChosenFactorInTimeOrder() {
        String facility = newFacility();
        // Saved in reverse time order (06-03 first), so the analysis has to sort by monitor time
        // itself.
        postAs("/api/manualDataEntry/save", List.of(entry(facility, "2026-06-03 08:00:00", "2.6"), entry(facility, "2026-06-01 08:00:00", "2.2")));

        // waterSourceManualDataType 6 picks codMn, which getTypeEnum lists as "cod"; each point's
        // value is that factor's reading, 2.2 for 06-01 then 2.6 for 06-03.
        JSONArray trend = postAs("/api/manualDataEntry/waterQualityAnalysis", Map.of("facilityId", facility, "waterSourceManualDataType", 6))
                .getJSONArray("data");
        assertThat(trend).hasSize(2);
        assertThat(trend.getJSONObject(0).getString("value")).isEqualTo("2.2");
        assertThat(trend.getJSONObject(1).getString("value")).isEqualTo("2.6");
        // Without the factor type the handler refuses with result 1 and this message.
        assertThat(refusal("/api/manualDataEntry/waterQualityAnalysis", Map.of("facilityId", facility))).isEqualTo("水源地手工填报因子为空");
        assertThat(get(GSFW + "/api/manualDataEntry/getTypeEnum").getJSONObject("data")).containsEntry("6", "cod").hasSize(10);
    }

    @Test
    void waterLevelJoinsEachWaterSourceToItsLatestEntry() {
        // f-wsrc1 is shared with seed data and earlier runs, so the entry is stamped with the
        // current second to be that source's latest.
        String now = LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS).format(TIME);
        Map<String, Object> latest = entry("f-wsrc1", now, "2.0");
        latest.put("waterLevel", 3);
        postAs("/api/manualDataEntry/save", List.of(latest));

        // getWaterLevel takes an empty body and lists the water sources, each with the level of
        // its latest entry; the one for f-wsrc1 is picked out by facility id.
        JSONArray sources = postAs("/api/manualDataEntry/getWaterLevel", Collections.emptyMap()).getJSONArray("data");
        JSONObject qingshan = sources.stream().map(JSONObject.class::cast)
                .filter(s -> "f-wsrc1".equals(s.getString("facilityId"))).findFirst().orElseThrow();
        assertThat(qingshan.getInteger("waterLevel")).isEqualTo(3);
        // Level 3 is also given as the text Ⅲ类.
        assertThat(qingshan.getString("waterLevelStr")).isEqualTo("Ⅲ类");
    }

    /**
     * Undoes the two layers of REPORT_DOC, base64 then gzip, and gives the raw Word file bytes.
     */
    private static byte[] reportDoc() throws IOException {
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(REPORT_DOC)))) {
            return in.readAllBytes();
        }
    }

    /**
     * Posts one file as a multipart form with the facility, its type and the monitor time the
     * imported entry is to get.
     */
    private JSONObject importFile(String fileName, byte[] content, String facility) {
        MultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
        // ByteArrayResource has no filename of its own; overriding getFilename makes the part go
        // out as a file with that name, and the refusal test relies on it, since report.xlsx gets
        // a different message from a broken report.doc.
        form.add("file", new ByteArrayResource(content) {
            @Override
            public String getFilename() {
                return fileName;
            }
        });
        form.add("facilityId", facility);
        form.add("facilityType", "water_resource");
        form.add("monitorTime", "2026-03-08 09:00:00");
        // Switches the shared signedIn headers to multipart for this call; signIn builds fresh
        // headers before each test, so JSON calls in later tests are unaffected.
        signedIn.setContentType(MediaType.MULTIPART_FORM_DATA);
        return JSON.parseObject(rest.exchange(GSFW + "/api/manualDataEntry/import", HttpMethod.POST,
                new HttpEntity<>(form, signedIn), String.class).getBody());
    }

    @Test
    void importReadsTheWordReportGradesItAndSkipsTheRowThatIsNoNumber() throws IOException {
        String facility = newFacility();

        // The report's rows are read into one entry of the new facility.
        JSONObject answer = importFile("report.doc", reportDoc(), facility);

        assertThat(answer.getString("data")).isEqualTo("导入成功");
        JSONObject imported = get(GSFW + "/api/manualDataEntry/getByFacilityId?facilityId={f}", facility).getJSONObject("data");
        // Text results become codes: 有 gives nakedEye 1 and 无 gives smellAndTaste 0.
        assertThat(imported.getInteger("nakedEye")).isEqualTo(1);
        assertThat(imported.getInteger("smellAndTaste")).isZero();
        // Numeric results are stored in one-decimal form, 5 as 5.0, 16 as 16.0, 30 as 30.0; the
        // turbidity row, whose result is no number, is skipped and stays null.
        assertThat(imported.getString("chrominance")).isEqualTo("5.0");
        assertThat(imported.getString("turbidity")).isNull();
        assertThat(imported.getString("codMn")).isEqualTo("16.0");
        assertThat(imported.getString("chloride")).isEqualTo("30.0");
        // The total coliforms reading 3 comes back with the suffix _red, and the entry gets water
        // level 4 and type 1 although the form sends neither.
        assertThat(imported.getString("totalColiforms")).isEqualTo("3_red");
        assertThat(imported.getInteger("waterLevel")).isEqualTo(4);
        assertThat(imported.getInteger("type")).isEqualTo(1);
        // The monitor time is the form's, not one taken from the report.
        assertThat(imported.getString("monitorTime")).isEqualTo("2026-03-08 09:00:00");
        // The uploaded file is stored and the entry keeps its id in cloudFileId; exactly one
        // stub_file row has that id.
        assertThat(jdbc.queryForObject("select count(*) from stub_file where id = ?", Long.class, imported.getString("cloudFileId"))).isEqualTo(1);
    }

    @Test
    void importRefusesOtherFormatsAndBrokenReports() {
        String facility = newFacility();

        // A name other than .doc is refused with the doc-template message; text under a .doc name
        // fails reading and gets the template-check message instead.
        assertThat(importFile("report.xlsx", "a,b".getBytes(StandardCharsets.UTF_8), facility).getString("msg")).isEqualTo("导入失败,请使用doc格式模板");
        assertThat(importFile("report.doc", "not a word file".getBytes(StandardCharsets.UTF_8), facility).getString("msg"))
                .isEqualTo("导入失败请检查模板是否正常");
        // Neither refusal leaves a row for the facility.
        assertThat(jdbc.queryForObject("select count(*) from zhsw_manual_data_entry_water where facility_id = ?", Long.class, facility)).isZero();
    }
}
