// Stand-in for MyExcel's SaxExcelReader (com.github.liaochong:myexcel, not served by Maven Central): reads a sheet's rows into beans through POI.
package com.github.liaochong.myexcel.core;

import com.github.liaochong.myexcel.core.annotation.ExcelColumn;
import com.github.liaochong.myexcel.core.annotation.IgnoreColumn;
import com.github.liaochong.myexcel.core.converter.ConvertContext;
import com.github.liaochong.myexcel.core.converter.ReadConverterContext;
import com.github.liaochong.myexcel.core.converter.reader.AbstractReadConverter;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Predicate;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

/**
 * Fields are matched to columns by @ExcelColumn(index); else by @ExcelColumn(title) against the
 * title row (the last row the row filter turned away that holds one of the titles); else by their
 * declaration order (of the @ExcelColumn fields when there are any). @IgnoreColumn fields are never
 * read. Empty cells leave the field unset.
 */
public class SaxExcelReader<T> {

    private final Class<T> dataType;

    private int sheetIndex;

    private Predicate<Row> rowFilter = row -> true;

    private BiFunction<Throwable, ReadContext, Boolean> exceptionally;

    private final ConvertContext convertContext = new ConvertContext();

    private SaxExcelReader(Class<T> dataType) {
        this.dataType = dataType;
    }

    public static <T> SaxExcelReader<T> of(Class<T> dataType) {
        return new SaxExcelReader<>(dataType);
    }

    public SaxExcelReader<T> sheet(int index) {
        this.sheetIndex = index;
        return this;
    }

    public SaxExcelReader<T> rowFilter(Predicate<Row> rowFilter) {
        this.rowFilter = rowFilter;
        return this;
    }

    /**
     * Called when a cell cannot be converted; true goes on with the next cells and rows, false stops
     * reading. Without it the error is thrown.
     */
    public SaxExcelReader<T> exceptionally(BiFunction<Throwable, ReadContext, Boolean> exceptionally) {
        this.exceptionally = exceptionally;
        return this;
    }

    /**
     * Reads each row the filter lets through into a new bean and hands it over with its row; the
     * stream is read to the end but not closed.
     */
    public void readThen(InputStream inputStream, BiConsumer<T, RowContext> consumer) {
        Workbook workbook;
        try {
            // This stub loads the whole workbook into memory through POI's WorkbookFactory before
            // reading any row, unlike MyExcel's SaxExcelReader, which streams .xlsx and .xls
            // sheets through event-based parsers and never builds the full workbook, so large
            // files cost far more memory here.
            workbook = WorkbookFactory.create(inputStream);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Sheet sheet = workbook.getSheetAt(sheetIndex);
        List<Field> fields = fields(dataType);
        Map<Integer, Field> columns = null;
        for (int r = 0; r <= sheet.getLastRowNum(); r++) {
            org.apache.poi.ss.usermodel.Row sheetRow = sheet.getRow(r);
            if (!rowFilter.test(new Row(r))) {
                Map<Integer, Field> byTitle = byTitle(fields, sheetRow);
                if (!byTitle.isEmpty()) {
                    columns = byTitle;
                }
                continue;
            }
            if (sheetRow == null || isBlank(sheetRow)) {
                continue;
            }
            if (columns == null) {
                columns = byIndex(fields);
            }
            T bean = newInstance();
            for (Map.Entry<Integer, Field> column : columns.entrySet()) {
                Field field = column.getValue();
                String text = text(sheetRow.getCell(column.getKey()));
                if (text == null) {
                    continue;
                }
                try {
                    field.set(bean, convert(text, field));
                } catch (Exception e) {
                    if (exceptionally == null) {
                        throw new IllegalStateException("Row " + (r + 1) + " column " + (column.getKey() + 1) + ": " + e.getMessage(), e);
                    }
                    if (!Boolean.TRUE.equals(exceptionally.apply(e, new ReadContext(field, text, r, column.getKey())))) {
                        return;
                    }
                }
            }
            consumer.accept(bean, new RowContext(r));
        }
    }

    private Object convert(String text, Field field) {
        AbstractReadConverter<?> converter = ReadConverterContext.get(field.getType());
        if (converter != null) {
            return converter.convert(text, field, convertContext);
        }
        Class<?> type = field.getType();
        ExcelColumn column = field.getAnnotation(ExcelColumn.class);
        text = mapped(column, text);
        String format = column == null ? "" : column.format();
        if (type == String.class) {
            return text;
        }
        if (type == Integer.class || type == int.class) {
            return new BigDecimal(text).intValueExact();
        }
        if (type == Long.class || type == long.class) {
            return new BigDecimal(text).longValueExact();
        }
        if (type == Double.class || type == double.class) {
            return Double.valueOf(text);
        }
        if (type == Float.class || type == float.class) {
            return Float.valueOf(text);
        }
        if (type == BigDecimal.class) {
            return new BigDecimal(text);
        }
        if (type == Boolean.class || type == boolean.class) {
            return "true".equalsIgnoreCase(text) || "是".equals(text) || "1".equals(text);
        }
        if (type == LocalDate.class) {
            return LocalDate.parse(text.length() > 10 && format.isEmpty() ? text.substring(0, 10) : text,
                    DateTimeFormatter.ofPattern(format.isEmpty() ? "yyyy-MM-dd" : format));
        }
        if (type == LocalDateTime.class) {
            return dateTime(text, format);
        }
        if (type == Date.class) {
            return Date.from(dateTime(text, format).atZone(ZoneId.systemDefault()).toInstant());
        }
        throw new IllegalArgumentException("Unsupported field type " + type.getName());
    }

    /** The cell value translated by the column's mapping ("from:to,..."), or the value itself. */
    static String mapped(ExcelColumn column, String value) {
        if (column != null && !column.mapping().isEmpty()) {
            for (String pair : column.mapping().split(",")) {
                String[] fromTo = pair.split(":", 2);
                if (fromTo.length == 2 && fromTo[0].equals(value)) {
                    return fromTo[1];
                }
            }
        }
        return value;
    }

    private static LocalDateTime dateTime(String text, String format) {
        if (!format.isEmpty()) {
            return format.contains("H") ? LocalDateTime.parse(text, DateTimeFormatter.ofPattern(format))
                    : LocalDate.parse(text, DateTimeFormatter.ofPattern(format)).atStartOfDay();
        }
        return text.length() <= 10 ? LocalDate.parse(text).atStartOfDay()
                : LocalDateTime.parse(text, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    private T newInstance() {
        try {
            Constructor<T> constructor = dataType.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + dataType.getName(), e);
        }
    }

    private static Map<Integer, Field> byTitle(List<Field> fields, org.apache.poi.ss.usermodel.Row sheetRow) {
        Map<Integer, Field> columns = new LinkedHashMap<>();
        if (sheetRow == null) {
            return columns;
        }
        for (Cell cell : sheetRow) {
            String text = text(cell);
            for (Field field : fields) {
                ExcelColumn column = field.getAnnotation(ExcelColumn.class);
                if (text != null && column != null && column.index() < 0 && text.equals(column.title())) {
                    columns.put(cell.getColumnIndex(), field);
                }
            }
        }
        if (!columns.isEmpty()) {
            for (Field field : fields) {
                ExcelColumn column = field.getAnnotation(ExcelColumn.class);
                if (column != null && column.index() >= 0) {
                    columns.put(column.index(), field);
                }
            }
        }
        return columns;
    }

    private static Map<Integer, Field> byIndex(List<Field> fields) {
        Map<Integer, Field> columns = new LinkedHashMap<>();
        for (int i = 0; i < fields.size(); i++) {
            ExcelColumn column = fields.get(i).getAnnotation(ExcelColumn.class);
            columns.put(column != null && column.index() >= 0 ? column.index() : i, fields.get(i));
        }
        return columns;
    }

    private static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            List<Field> own = new ArrayList<>();
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic() && !field.isAnnotationPresent(IgnoreColumn.class)) {
                    field.setAccessible(true);
                    own.add(field);
                }
            }
            fields.addAll(0, own);
        }
        List<Field> annotated = new ArrayList<>();
        for (Field field : fields) {
            if (field.isAnnotationPresent(ExcelColumn.class)) {
                annotated.add(field);
            }
        }
        return annotated.isEmpty() ? fields : annotated;
    }

    private static boolean isBlank(org.apache.poi.ss.usermodel.Row row) {
        for (Cell cell : row) {
            if (text(cell) != null) {
                return false;
            }
        }
        return true;
    }

    /** The cell as text: numbers without a trailing ".0", date cells as yyyy-MM-dd[ HH:mm:ss]; null when empty. */
    private static String text(Cell cell) {
        if (cell == null) {
            return null;
        }
        CellType type = cell.getCellType() == CellType.FORMULA ? cell.getCachedFormulaResultType() : cell.getCellType();
        String text;
        switch (type) {
            case NUMERIC:
                if (DateUtil.isCellDateFormatted(cell)) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(cell.getDateCellValue());
                    boolean midnight = calendar.get(Calendar.HOUR_OF_DAY) == 0 && calendar.get(Calendar.MINUTE) == 0
                            && calendar.get(Calendar.SECOND) == 0;
                    text = new SimpleDateFormat(midnight ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm:ss").format(cell.getDateCellValue());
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
}
