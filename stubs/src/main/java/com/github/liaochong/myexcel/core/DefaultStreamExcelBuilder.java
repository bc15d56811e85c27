// Stand-in for MyExcel's DefaultStreamExcelBuilder (com.github.liaochong:myexcel, not served by Maven Central): writes a title row and rows of Maps or beans to a POI sheet.
package com.github.liaochong.myexcel.core;

import com.github.liaochong.myexcel.core.annotation.ExcelColumn;
import com.github.liaochong.myexcel.core.constant.ImageFile;
import com.github.liaochong.myexcel.core.container.Pair;
import com.github.liaochong.myexcel.core.converter.ConvertContext;
import com.github.liaochong.myexcel.core.converter.WriteConverterContext;
import com.github.liaochong.myexcel.core.strategy.WidthStrategy;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.text.DecimalFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAccessor;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.ClientAnchor;
import org.apache.poi.ss.usermodel.Drawing;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class DefaultStreamExcelBuilder<T> implements Closeable {

    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    /** Image rows are made at least this high (points). */
    private static final float IMAGE_ROW_HEIGHT = 60f;

    private final Class<T> dataType;

    private Workbook workbook;

    private String sheetName;

    private WidthStrategy widthStrategy;

    private List<String> titles;

    private List<String> fieldDisplayOrder;

    private WorkbookType workbookType = WorkbookType.XLSX;

    /** "title" / "cell" to the css properties given by style(..). */
    private final Map<String, Map<String, String>> styles = new HashMap<>();

    private final ConvertContext convertContext = new ConvertContext();

    /** Column index to the widest text written in it (in character units). */
    private final Map<Integer, Integer> widths = new HashMap<>();

    private Sheet sheet;

    private Drawing<?> drawing;

    private CellStyle titleStyle;

    private CellStyle cellStyle;

    private int nextRow;

    private DefaultStreamExcelBuilder(Class<T> dataType, Workbook workbook) {
        this.dataType = dataType;
        this.workbook = workbook;
    }

    public static <T> DefaultStreamExcelBuilder<T> of(Class<T> dataType) {
        return new DefaultStreamExcelBuilder<>(dataType, null);
    }

    /**
     * Writes into a new sheet of the given workbook.
     */
    public static <T> DefaultStreamExcelBuilder<T> of(Class<T> dataType, Workbook workbook) {
        return new DefaultStreamExcelBuilder<>(dataType, workbook);
    }

    public DefaultStreamExcelBuilder<T> sheetName(String sheetName) {
        this.sheetName = sheetName;
        return this;
    }

    public DefaultStreamExcelBuilder<T> widthStrategy(WidthStrategy widthStrategy) {
        this.widthStrategy = widthStrategy;
        return this;
    }

    public DefaultStreamExcelBuilder<T> titles(List<String> titles) {
        this.titles = titles;
        return this;
    }

    /**
     * The keys (Map rows) or field names (bean rows) written, one column each, in this order.
     */
    public DefaultStreamExcelBuilder<T> fieldDisplayOrder(List<String> fieldDisplayOrder) {
        this.fieldDisplayOrder = fieldDisplayOrder;
        return this;
    }

    public DefaultStreamExcelBuilder<T> workbookType(WorkbookType workbookType) {
        this.workbookType = workbookType;
        return this;
    }

    /**
     * Styles as "target->property:value;property:value", target "title" or "cell"; properties
     * text-align (left, center, right) and border-style (thin, medium, thick, ...).
     */
    public DefaultStreamExcelBuilder<T> style(String... styles) {
        // Only text-align and border-style take effect in this stub; MyExcel's builder also
        // applies other css such as color, background-color and font properties.
        for (String style : styles) {
            String[] targetAndCss = style.split("->", 2);
            Map<String, String> css = this.styles.computeIfAbsent(targetAndCss[0].trim(), k -> new LinkedHashMap<>());
            for (String declaration : targetAndCss[1].split(";")) {
                String[] nameAndValue = declaration.split(":", 2);
                if (nameAndValue.length == 2) {
                    css.put(nameAndValue[0].trim(), nameAndValue[1].trim());
                }
            }
        }
        return this;
    }

    /**
     * Creates the workbook (unless one was given) and the sheet, and writes the title row.
     */
    public DefaultStreamExcelBuilder<T> start() {
        if (workbook == null) {
            workbook = workbookType == WorkbookType.XLS ? new HSSFWorkbook() : new XSSFWorkbook();
        }
        sheet = sheetName == null ? workbook.createSheet() : workbook.createSheet(sheetName);
        titleStyle = createStyle(styles.get("title"));
        cellStyle = createStyle(styles.get("cell"));
        if (fieldDisplayOrder == null && !Map.class.isAssignableFrom(dataType)) {
            fieldDisplayOrder = new ArrayList<>();
            for (Field field : fields(dataType)) {
                fieldDisplayOrder.add(field.getName());
            }
        }
        if (titles != null && !titles.isEmpty()) {
            Row row = sheet.createRow(nextRow++);
            for (int i = 0; i < titles.size(); i++) {
                writeText(row.createCell(i), titles.get(i), titleStyle);
            }
        }
        return this;
    }

    /**
     * Writes one row per element under the rows written so far; null or empty data writes nothing.
     */
    @SuppressWarnings("rawtypes")
    public void append(List<T> data) {
        if (sheet == null) {
            start();
        }
        if (data == null) {
            return;
        }
        for (T item : data) {
            if (item == null) {
                continue;
            }
            if (fieldDisplayOrder == null && item instanceof Map) {
                fieldDisplayOrder = new ArrayList<>();
                ((Map<?, ?>) item).keySet().forEach(k -> fieldDisplayOrder.add(String.valueOf(k)));
            }
            Row row = sheet.createRow(nextRow++);
            for (int i = 0; i < fieldDisplayOrder.size(); i++) {
                String name = fieldDisplayOrder.get(i);
                Field field = null;
                Object value;
                if (item instanceof Map) {
                    value = ((Map) item).get(name);
                } else {
                    field = field(item.getClass(), name);
                    value = read(field, item);
                }
                writeValue(row, i, field, value);
            }
        }
    }

    /**
     * The workbook with every row appended so far, column widths set.
     */
    public Workbook build() {
        if (sheet == null) {
            start();
        }
        if (widthStrategy == WidthStrategy.COMPUTE_AUTO_WIDTH) {
            widths.forEach((column, width) -> sheet.setColumnWidth(column, Math.min(255, width + 2) * 256));
        }
        return workbook;
    }

    /**
     * Lets go of the sheet; the workbook stays open for the caller, who writes and closes it.
     */
    @Override
    public void close() {
        sheet = null;
        drawing = null;
    }

    private void writeValue(Row row, int column, Field field, Object value) {
        Cell cell = row.createCell(column);
        cell.setCellStyle(cellStyle);
        if (value == null) {
            return;
        }
        Pair<?, ?> pair = value instanceof Pair ? (Pair<?, ?>) value
                : WriteConverterContext.convert(field, field == null ? value.getClass() : field.getType(), value, convertContext);
        if (pair != null) {
            if (pair.getKey() == ImageFile.class) {
                writeImage(cell, (File) pair.getValue());
                return;
            }
            value = pair.getValue();
            if (value == null) {
                return;
            }
        }
        ExcelColumn excelColumn = field == null ? null : field.getAnnotation(ExcelColumn.class);
        String mapped = SaxExcelReader.mapped(excelColumn, String.valueOf(value));
        if (!mapped.equals(String.valueOf(value))) {
            writeText(cell, mapped, cellStyle);
            return;
        }
        if (excelColumn != null && !excelColumn.format().isEmpty()) {
            String text = format(value, excelColumn.format());
            if (text != null) {
                writeText(cell, text, cellStyle);
                return;
            }
        }
        if (value instanceof Number) {
            cell.setCellValue(((Number) value).doubleValue());
            width(column, String.valueOf(value));
        } else if (value instanceof Boolean) {
            cell.setCellValue((Boolean) value);
            width(column, String.valueOf(value));
        } else if (value instanceof Date) {
            writeText(cell, DATE_TIME.withZone(ZoneId.systemDefault()).format(((Date) value).toInstant()), cellStyle);
        } else if (value instanceof LocalDateTime) {
            writeText(cell, DATE_TIME.format((LocalDateTime) value), cellStyle);
        } else if (value instanceof LocalDate) {
            writeText(cell, DATE.format((LocalDate) value), cellStyle);
        } else {
            writeText(cell, String.valueOf(value), cellStyle);
        }
    }

    /**
     * The value in the @ExcelColumn format (dates by DateTimeFormatter, numbers by DecimalFormat), or
     * null when the format does not apply to it.
     */
    private static String format(Object value, String pattern) {
        if (value instanceof Date) {
            return DateTimeFormatter.ofPattern(pattern).withZone(ZoneId.systemDefault()).format(((Date) value).toInstant());
        }
        if (value instanceof TemporalAccessor) {
            return DateTimeFormatter.ofPattern(pattern).format((TemporalAccessor) value);
        }
        if (value instanceof Number) {
            return new DecimalFormat(pattern).format(value);
        }
        return null;
    }

    private void writeText(Cell cell, String text, CellStyle style) {
        cell.setCellValue(text);
        cell.setCellStyle(style);
        width(cell.getColumnIndex(), text);
    }

    /**
     * Puts the picture over the cell and makes the row high enough to show it.
     */
    private void writeImage(Cell cell, File file) {
        byte[] bytes;
        try {
            bytes = Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        int type = file.getName().toLowerCase().endsWith(".png") ? Workbook.PICTURE_TYPE_PNG : Workbook.PICTURE_TYPE_JPEG;
        int pictureIndex = workbook.addPicture(bytes, type);
        if (drawing == null) {
            drawing = sheet.createDrawingPatriarch();
        }
        ClientAnchor anchor = workbook.getCreationHelper().createClientAnchor();
        anchor.setCol1(cell.getColumnIndex());
        anchor.setRow1(cell.getRowIndex());
        anchor.setCol2(cell.getColumnIndex() + 1);
        anchor.setRow2(cell.getRowIndex() + 1);
        anchor.setAnchorType(ClientAnchor.AnchorType.MOVE_AND_RESIZE);
        drawing.createPicture(anchor, pictureIndex);
        Row row = cell.getRow();
        row.setHeightInPoints(Math.max(row.getHeightInPoints(), IMAGE_ROW_HEIGHT));
    }

    private CellStyle createStyle(Map<String, String> css) {
        CellStyle style = workbook.createCellStyle();
        if (css == null) {
            return style;
        }
        String textAlign = css.get("text-align");
        if (textAlign != null) {
            style.setAlignment(HorizontalAlignment.valueOf(textAlign.toUpperCase()));
        }
        String borderStyle = css.get("border-style");
        if (borderStyle != null) {
            BorderStyle border = BorderStyle.valueOf(borderStyle.toUpperCase());
            style.setBorderTop(border);
            style.setBorderBottom(border);
            style.setBorderLeft(border);
            style.setBorderRight(border);
        }
        return style;
    }

    /**
     * Keeps the widest text per column; a CJK (non-ASCII) character counts as two.
     */
    private void width(int column, String text) {
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            width += text.charAt(i) > 0x7F ? 2 : 1;
        }
        widths.merge(column, width, Math::max);
    }

    private static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        if (type.getSuperclass() != null && type.getSuperclass() != Object.class) {
            fields.addAll(fields(type.getSuperclass()));
        }
        for (Field field : type.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                fields.add(field);
            }
        }
        return fields;
    }

    private static Field field(Class<?> type, String name) {
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        return null;
    }

    private static Object read(Field field, Object item) {
        if (field == null) {
            return null;
        }
        try {
            field.setAccessible(true);
            return field.get(item);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
