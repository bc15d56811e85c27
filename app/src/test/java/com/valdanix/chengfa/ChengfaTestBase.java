/*
 * The helpers send calls with the tenant and user headers, parse answer envelopes from JSON, take
 * the rows of page answers and upload workbooks built from a table of strings. All of them use the
 * shared TestRestTemplate, so paths are relative to the running program.
 */
package com.valdanix.chengfa;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valdanix.ProgramTest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * chengfa's handlers under /cloud/zhsw-chengfa (chengfadevice's under /cloud/zhsw-chengfadevice), called as the
 * plant staff of the UMS seed (user u-lisi, tenant t-zhsw, data permission on org d-plant, plant fac-sp-1).
 */
abstract class ChengfaTestBase extends ProgramTest {

    protected static final String CF = "/cloud/zhsw-chengfa";
    protected static final String CFD = "/cloud/zhsw-chengfadevice";

    /**
     * Each call builds a fresh header set, so the content type of one call never carries over to
     * the next.
     */
    protected HttpHeaders signedIn() {
        HttpHeaders headers = new HttpHeaders();
        headers.add("tenantId", "t-zhsw");
        headers.add("userId", "u-lisi");
        return headers;
    }

    protected <T> T exchange(HttpMethod method, String path, Object body, Class<T> type) {
        HttpHeaders headers = signedIn();
        // The JSON content type is set only when there is a body; body-less posts such as summary
        // and page queries carry their parameters in the query string.
        if (body != null) {
            headers.setContentType(MediaType.APPLICATION_JSON);
        }
        return rest.exchange(path, method, new HttpEntity<>(body, headers), type).getBody();
    }

    protected JSONObject signedPost(String path, Object body) {
        return JSON.parseObject(exchange(HttpMethod.POST, path, body, String.class));
    }

    protected JSONObject signedGet(String path) {
        return JSON.parseObject(exchange(HttpMethod.GET, path, null, String.class));
    }

    /** The rows of a page answer. */
    protected JSONArray rows(JSONObject answer) {
        return answer.getJSONObject("data").getJSONArray("rows");
    }

    /** Posts a one-sheet workbook of the given cells (first row the titles) to an import handler. */
    protected JSONObject importExcel(String path, String[][] cells) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (XSSFWorkbook workbook = new XSSFWorkbook()) {
            // Every cell is written as a string, so numbers such as 5000 reach the import as text
            // cells.
            Sheet sheet = workbook.createSheet("数据");
            for (int r = 0; r < cells.length; r++) {
                Row row = sheet.createRow(r);
                for (int c = 0; c < cells[r].length; c++) {
                    row.createCell(c).setCellValue(cells[r][c]);
                }
            }
            workbook.write(bytes);
        }
        MultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
        // The anonymous subclass gives the part a file name, which makes the multipart writer send
        // it as a file rather than a plain form field.
        form.add("file", new ByteArrayResource(bytes.toByteArray()) {
            @Override
            public String getFilename() {
                return "import.xlsx";
            }
        });
        HttpHeaders headers = signedIn();
        headers.setContentType(MediaType.MULTIPART_FORM_DATA);
        // Posts the form with the signed-in headers, and the converter adds the multipart
        // boundary.
        return JSON.parseObject(rest.postForObject(path, new HttpEntity<>(form, headers), String.class));
    }
}
