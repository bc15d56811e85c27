/*
 * Parses HTML with jsoup and copies every table's rows, in document order, into one xlsx sheet
 * named report, writing each cell's text. A shared set of occupied row:column positions lets later
 * rows skip the columns covered by an earlier rowspan. The row counter runs on across tables, with
 * one empty row between them.
 */
package com.valdanix.zhsw.chengfa.util;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * Writes the tables of an HTML page (the rendered weekly report) into one sheet of an xlsx
 * workbook, row by row, keeping each cell's colspan and rowspan as merged regions.
 */
public class HtmlToExcelProConverter {

    /**
     * A null html string is parsed as an empty page, giving a workbook with an empty sheet. The
     * output stream is written to but not closed here.
     */
    public static void convertHtmlTableToExcel(String html, OutputStream os) throws IOException {
        Document document = Jsoup.parse(html == null ? "" : html);
        try (XSSFWorkbook workbook = new XSSFWorkbook()) {
            Sheet sheet = workbook.createSheet("report");
            // cells already taken by a rowspan/colspan from above, as "row:col"
            Set<String> taken = new HashSet<>();
            int rowIndex = 0;
            for (Element table : document.select("table")) {
                for (Element tr : table.select("tr")) {
                    Row row = sheet.getRow(rowIndex) == null ? sheet.createRow(rowIndex) : sheet.getRow(rowIndex);
                    int colIndex = 0;
                    // Only the row's direct th and td children count, so cells of a table nested
                    // inside a cell are not read as cells of this row.
                    for (Element td : tr.select("> th, > td")) {
                        // Skips positions claimed by spans from earlier cells. Example: a cell at
                        // (0,0) with rowspan 2 claims 0:0 and 1:0, so the first cell of row 1
                        // lands in column 1.
                        while (taken.contains(rowIndex + ":" + colIndex)) {
                            colIndex++;
                        }
                        int colspan = span(td.attr("colspan"));
                        int rowspan = span(td.attr("rowspan"));
                        Cell cell = row.createCell(colIndex);
                        cell.setCellValue(td.text());
                        if (colspan > 1 || rowspan > 1) {
                            // The merged range covers rowspan rows and colspan columns starting at
                            // this cell, which itself is also marked taken.
                            sheet.addMergedRegion(new CellRangeAddress(rowIndex, rowIndex + rowspan - 1,
                                    colIndex, colIndex + colspan - 1));
                            for (int r = rowIndex; r < rowIndex + rowspan; r++) {
                                for (int c = colIndex; c < colIndex + colspan; c++) {
                                    taken.add(r + ":" + c);
                                }
                            }
                        }
                        // Moves past every column this cell spans, so the next sibling starts
                        // after it.
                        colIndex += colspan;
                    }
                    rowIndex++;
                }
                // Leaves one blank row between consecutive tables.
                rowIndex++;
            }
            workbook.write(os);
        }
    }

    /**
     * A missing or non-numeric attribute gives 1, and zero or negative values are raised to 1. For
     * example, "3" gives 3 while "0" and "" give 1.
     */
    private static int span(String value) {
        try {
            return Math.max(1, Integer.parseInt(value.trim()));
        } catch (NumberFormatException e) {
            return 1;
        }
    }
}
