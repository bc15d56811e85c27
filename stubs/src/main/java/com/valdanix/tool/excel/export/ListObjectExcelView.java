// Stand-in for the maker's Excel export tool's ListObjectExcelView: a Spring MVC view writing lists of rows into a new .xlsx with POI.
package com.valdanix.tool.excel.export;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.WorkbookUtil;
import org.springframework.stereotype.Component;
import org.springframework.web.servlet.view.document.AbstractXlsxView;

/**
 * Model: "data" sheet name to rows (each a list of cell values, the first usually the headers),
 * "fileName".
 */
@Component
public class ListObjectExcelView extends AbstractXlsxView {

    @Override
    @SuppressWarnings("unchecked")
    protected void buildExcelDocument(Map<String, Object> model, Workbook workbook, HttpServletRequest request,
                                      HttpServletResponse response) throws Exception {
        Object data = model.get("data");
        if (data instanceof Map) {
            for (Map.Entry<String, Object> entry : ((Map<String, Object>) data).entrySet()) {
                Sheet sheet = workbook.createSheet(WorkbookUtil.createSafeSheetName(entry.getKey()));
                if (entry.getValue() instanceof Collection) {
                    int r = 0;
                    for (Object line : (Collection<?>) entry.getValue()) {
                        Row row = sheet.createRow(r++);
                        int c = 0;
                        for (Object value : line instanceof Collection ? (Collection<?>) line : Collections.singletonList(line)) {
                            if (value instanceof Number) {
                                row.createCell(c++).setCellValue(((Number) value).doubleValue());
                            } else {
                                row.createCell(c++).setCellValue(Objects.toString(value, ""));
                            }
                        }
                    }
                }
            }
        }
        String name = URLEncoder.encode(Objects.toString(model.get("fileName"), "export.xlsx"), StandardCharsets.UTF_8.name()).replace("+", "%20");
        response.setHeader("Content-Disposition", "attachment;filename=" + name + ";filename*=UTF-8''" + name);
    }
}
