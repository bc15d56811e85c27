// Stand-in for the maker's framework Excel import reader (over POI): reads a sheet into checked cells and writes the rows in error back as a file to download.
package com.valdanix.cloud.vfs.lite.base.excel;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Consumer;

import lombok.Builder;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;

public class ExcelReader {

    /** Folder of the error files written by writeError and handed out by downloadTempFile. */
    private static final Path TEMP_DIR = Paths.get(System.getProperty("java.io.tmpdir"), "excel-import");

    private static final String ERROR_TITLE = "错误信息";

    private final InputStream inputStream;

    private final List<ExcelImportField> fields;

    /** Zero-based index of the first data row (the rows above are titles). */
    private final int startRowNum;

    /** Zero-based index of the column of the first field; the fields follow one per column. */
    private final int startColNum;

    /** Called for each row once its cells are checked, with the rows read before it. */
    private final BiConsumer<List<ExcelImportRow>, ExcelImportRow> rowValidateFunction;

    /** Called once with every row read. */
    private final Consumer<List<ExcelImportRow>> rowsValidateFunction;

    private Workbook workbook;

    private List<ExcelImportRow> rows;

    @Builder
    private ExcelReader(InputStream inputStream, List<ExcelImportField> fields, Integer startRowNum, Integer startColNum,
                        BiConsumer<List<ExcelImportRow>, ExcelImportRow> rowValidateFunction,
                        Consumer<List<ExcelImportRow>> rowsValidateFunction) {
        this.inputStream = inputStream;
        this.fields = fields == null ? Collections.emptyList() : fields;
        this.startRowNum = startRowNum == null ? 1 : startRowNum;
        this.startColNum = startColNum == null ? 0 : startColNum;
        this.rowValidateFunction = rowValidateFunction;
        this.rowsValidateFunction = rowsValidateFunction;
    }

    /**
     * The data rows of the first sheet (blank rows skipped), each with one checked cell per field.
     * The sheet is read once; later calls give the same rows.
     */
    public List<ExcelImportRow> readRows() {
        if (rows != null) {
            return rows;
        }
        try (InputStream in = inputStream) {
            workbook = WorkbookFactory.create(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Sheet sheet = workbook.getSheetAt(0);
        rows = new ArrayList<>();
        Map<String, Set<String>> seen = new HashMap<>();
        for (int r = startRowNum; r <= sheet.getLastRowNum(); r++) {
            Row sheetRow = sheet.getRow(r);
            if (isBlank(sheetRow)) {
                continue;
            }
            ExcelImportRow row = new ExcelImportRow();
            row.setRowNum(r);
            for (int i = 0; i < fields.size(); i++) {
                ExcelImportField field = fields.get(i);
                ExcelImportCell cell = readCell(field, sheetRow.getCell(startColNum + i));
                if (field.isUnique() && cell.getSourceValue() != null
                        && !seen.computeIfAbsent(field.getKey(), k -> new HashSet<>()).add(String.valueOf(cell.getSourceValue()))) {
                    cell.getMessages().add(field.getTitle() + "重复");
                }
                row.getCells().add(cell);
            }
            if (rowValidateFunction != null) {
                rowValidateFunction.accept(Collections.unmodifiableList(new ArrayList<>(rows)), row);
            }
            rows.add(row);
        }
        if (rowsValidateFunction != null) {
            rowsValidateFunction.accept(rows);
        }
        return rows;
    }

    public boolean hasError() {
        return readRows().stream().anyMatch(ExcelImportRow::hasError);
    }

    /**
     * Writes the sheet back with the cells in error filled red and an error column after the fields,
     * and returns the file's name for downloadTempFile.
     */
    public String writeError() {
        readRows();
        Sheet sheet = workbook.getSheetAt(0);
        int errorCol = startColNum + fields.size();
        CellStyle errorStyle = workbook.createCellStyle();
        errorStyle.setFillForegroundColor(IndexedColors.RED.getIndex());
        errorStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
        if (startRowNum > 0) {
            Row titleRow = sheet.getRow(startRowNum - 1) == null ? sheet.createRow(startRowNum - 1) : sheet.getRow(startRowNum - 1);
            titleRow.createCell(errorCol).setCellValue(ERROR_TITLE);
        }
        for (ExcelImportRow row : rows) {
            Row sheetRow = sheet.getRow(row.getRowNum());
            List<String> messages = new ArrayList<>();
            for (int i = 0; i < row.getCells().size(); i++) {
                ExcelImportCell cell = row.getCells().get(i);
                if (cell.getMessages().isEmpty()) {
                    continue;
                }
                messages.addAll(cell.getMessages());
                Cell sheetCell = sheetRow.getCell(startColNum + i) == null ? sheetRow.createCell(startColNum + i) : sheetRow.getCell(startColNum + i);
                sheetCell.setCellStyle(errorStyle);
            }
            sheetRow.createCell(errorCol).setCellValue(String.join("；", messages));
        }
        String fileName = UUID.randomUUID().toString().replace("-", "") + (workbook instanceof XSSFWorkbook ? ".xlsx" : ".xls");
        try {
            Files.createDirectories(TEMP_DIR);
            try (OutputStream out = Files.newOutputStream(TEMP_DIR.resolve(fileName))) {
                workbook.write(out);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return fileName;
    }

    /**
     * The file writeError wrote under that name, sent as downloadName (its own extension kept);
     * 404 when there is no such file.
     */
    public static ResponseEntity<byte[]> downloadTempFile(String fileName, String downloadName) {
        if (fileName == null) {
            return ResponseEntity.status(HttpStatus.NOT_FOUND).build();
        }
        Path path = TEMP_DIR.resolve(fileName).normalize();
        if (!path.startsWith(TEMP_DIR) || !Files.isRegularFile(path)) {
            return ResponseEntity.status(HttpStatus.NOT_FOUND).build();
        }
        String extension = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')) : "";
        String name = downloadName == null || downloadName.isEmpty() ? fileName
                : downloadName.endsWith(extension) ? downloadName : downloadName + extension;
        try {
            byte[] bytes = Files.readAllBytes(path);
            HttpHeaders headers = new HttpHeaders();
            headers.setContentType(MediaType.APPLICATION_OCTET_STREAM);
            headers.add(HttpHeaders.CONTENT_DISPOSITION, "attachment; filename=" + URLEncoder.encode(name, StandardCharsets.UTF_8.name()).replace("+", "%20"));
            return new ResponseEntity<>(bytes, headers, HttpStatus.OK);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private ExcelImportCell readCell(ExcelImportField field, Cell sheetCell) {
        ExcelImportCell cell = new ExcelImportCell();
        cell.setField(field);
        String text = text(sheetCell);
        cell.setSourceValue(text);
        List<String> messages = cell.getMessages();
        Object value = text;
        BiFunction<List<String>, Object, Object> convert = field.getConvertFunction();
        if (convert != null) {
            value = convert.apply(messages, text == null ? "" : text);
        }
        boolean empty = value == null || (value instanceof String && ((String) value).isEmpty());
        if (empty) {
            if (Boolean.TRUE.equals(field.getRequired()) && messages.isEmpty()) {
                messages.add(field.getTitle() + "不能为空");
            }
            return cell;
        }
        if (field.getLength() > 0 && String.valueOf(value).length() > field.getLength()) {
            messages.add(field.getTitle() + "长度不能超过" + field.getLength());
        }
        try {
            cell.setTargetValue(convert(value, field.getType() == null ? String.class : field.getType()));
        } catch (RuntimeException e) {
            messages.add(field.getTitle() + "格式不正确");
        }
        return cell;
    }

    private static Object convert(Object value, Class<?> type) {
        if (type.isInstance(value)) {
            return value;
        }
        String text = String.valueOf(value).trim();
        if (type == String.class) {
            return text;
        }
        if (type == Integer.class) {
            return new BigDecimal(text).intValueExact();
        }
        if (type == Long.class) {
            return new BigDecimal(text).longValueExact();
        }
        if (type == Double.class || type == BigDecimal.class) {
            // a decimal column is handed on as BigDecimal, as its callers read it
            return new BigDecimal(text);
        }
        if (type == Boolean.class) {
            if ("true".equalsIgnoreCase(text) || "是".equals(text) || "1".equals(text)) {
                return true;
            }
            if ("false".equalsIgnoreCase(text) || "否".equals(text) || "0".equals(text)) {
                return false;
            }
            throw new IllegalArgumentException(text);
        }
        if (type == LocalDate.class) {
            return LocalDate.parse(text.length() > 10 ? text.substring(0, 10) : text.replace('/', '-'), DateTimeFormatter.ofPattern("yyyy-M-d"));
        }
        if (type == LocalDateTime.class) {
            return text.length() <= 10 ? LocalDate.parse(text.replace('/', '-'), DateTimeFormatter.ofPattern("yyyy-M-d")).atStartOfDay()
                    : LocalDateTime.parse(text.replace('/', '-'), DateTimeFormatter.ofPattern("yyyy-M-d H:m[:s]"));
        }
        if (type == Date.class) {
            LocalDateTime time = (LocalDateTime) convert(text, LocalDateTime.class);
            return Date.from(time.atZone(ZoneId.systemDefault()).toInstant());
        }
        throw new IllegalArgumentException("Unsupported type " + type.getName());
    }

    /**
     * The cell as text: numbers without a trailing ".0", date cells as yyyy-MM-dd (with the time
     * when it is not midnight), formulas by their cached value; null for an empty cell.
     */
    private static String text(Cell cell) {
        if (cell == null) {
            return null;
        }
        CellType type = cell.getCellType() == CellType.FORMULA ? cell.getCachedFormulaResultType() : cell.getCellType();
        String text;
        switch (type) {
            case NUMERIC:
                if (DateUtil.isCellDateFormatted(cell)) {
                    Date date = cell.getDateCellValue();
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    boolean midnight = calendar.get(Calendar.HOUR_OF_DAY) == 0 && calendar.get(Calendar.MINUTE) == 0 && calendar.get(Calendar.SECOND) == 0;
                    text = new SimpleDateFormat(midnight ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm:ss").format(date);
                } else {
                    text = BigDecimal.valueOf(cell.getNumericCellValue()).stripTrailingZeros().toPlainString();
                }
                break;
            case BOOLEAN:
                text = String.valueOf(cell.getBooleanCellValue());
                break;
            case STRING:
                text = cell.getStringCellValue().trim();
                break;
            default:
                text = null;
        }
        return text == null || text.isEmpty() ? null : text;
    }

    private static boolean isBlank(Row row) {
        if (row == null) {
            return true;
        }
        for (Cell cell : row) {
            if (text(cell) != null) {
                return false;
            }
        }
        return true;
    }

}
