// Stand-in for MyExcel's DefaultExcelBuilder (com.github.liaochong:myexcel, not served by Maven Central): writes a list of beans to a POI sheet, columns from @ExcelColumn.
package com.github.liaochong.myexcel.core;

import com.github.liaochong.myexcel.core.annotation.ExcelColumn;
import com.github.liaochong.myexcel.core.annotation.IgnoreColumn;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.poi.ss.usermodel.Workbook;

/**
 * The columns are the fields carrying @ExcelColumn (every field but @IgnoreColumn ones when none
 * does), sorted by order,
 * titled by title (the field name when empty).
 */
public class DefaultExcelBuilder<T> {

    private final Class<T> dataType;

    private final Workbook workbook;

    private String sheetName;

    private DefaultExcelBuilder(Class<T> dataType, Workbook workbook) {
        this.dataType = dataType;
        this.workbook = workbook;
    }

    public static <T> DefaultExcelBuilder<T> of(Class<T> dataType) {
        return new DefaultExcelBuilder<>(dataType, null);
    }

    /** Writes into a new sheet of the given workbook. */
    public static <T> DefaultExcelBuilder<T> of(Class<T> dataType, Workbook workbook) {
        return new DefaultExcelBuilder<>(dataType, workbook);
    }

    public DefaultExcelBuilder<T> sheetName(String sheetName) {
        this.sheetName = sheetName;
        return this;
    }

    /** The workbook with a sheet of a title row and one row per bean. */
    public Workbook build(List<T> data) {
        List<Field> columns = columns(dataType);
        List<String> titles = columns.stream().map(field -> {
            ExcelColumn column = field.getAnnotation(ExcelColumn.class);
            return column == null || column.title().isEmpty() ? field.getName() : column.title();
        }).collect(Collectors.toList());
        try (DefaultStreamExcelBuilder<T> builder = DefaultStreamExcelBuilder.of(dataType, workbook)) {
            builder.sheetName(sheetName)
                    .titles(titles)
                    .fieldDisplayOrder(columns.stream().map(Field::getName).collect(Collectors.toList()))
                    .start();
            builder.append(data);
            return builder.build();
        }
    }

    private static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            List<Field> own = new ArrayList<>();
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic() && !field.isAnnotationPresent(IgnoreColumn.class)) {
                    own.add(field);
                }
            }
            fields.addAll(0, own);
        }
        List<Field> annotated = fields.stream().filter(f -> f.isAnnotationPresent(ExcelColumn.class)).collect(Collectors.toList());
        if (annotated.isEmpty()) {
            return fields;
        }
        annotated.sort(Comparator.comparingInt(f -> f.getAnnotation(ExcelColumn.class).order()));
        return annotated;
    }
}
