/*
 * EasyExcel write handler that, once a body cell in a merge column is written, joins it to the
 * cell above when both rows hold the same key-column value. A run of equal keys grows one row at a
 * time, so only adjacent rows get merged.
 */
package com.valdanix.zhsw.psfw.dto.response.drainagetask.strategy;

import com.alibaba.excel.write.handler.CellWriteHandler;
import com.alibaba.excel.write.handler.context.CellWriteHandlerContext;

import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.CellRangeAddress;

/**
 * 导出时纵向合并: 一条申请拆成多行(每个施工日一行)时, 在给定列上把同一申请的相邻行合并成一格。
 * 两行属于同一申请, 当且仅当它们在 keyColumnIndex 列上的值相同。
 */
public class RowMergeStrategy implements CellWriteHandler {

    /** 此行及以上(表头)不参与合并 */
    private final int mergeRowIndex;

    /** 判断是否同一条记录的列 */
    private final int keyColumnIndex;

    /** 需要合并的列 */
    private final Set<Integer> mergeColumnIndexes;

    public RowMergeStrategy(int mergeRowIndex, int keyColumnIndex, Set<Integer> mergeColumnIndexes) {
        this.mergeRowIndex = mergeRowIndex;
        this.keyColumnIndex = keyColumnIndex;
        this.mergeColumnIndexes = mergeColumnIndexes;
    }

    @Override
    public void afterCellDispose(CellWriteHandlerContext context) {
        if (Boolean.TRUE.equals(context.getHead())) {
            return;
        }
        Cell cell = context.getCell();
        int rowIndex = cell.getRowIndex();
        // With mergeRowIndex 0, row 1 is skipped and row 2 is the first compared with row 1, so
        // header rows never join a merge.
        if (rowIndex - 1 <= mergeRowIndex || !mergeColumnIndexes.contains(cell.getColumnIndex())) {
            return;
        }
        Sheet sheet = context.getWriteSheetHolder().getSheet();
        Row previous = sheet.getRow(rowIndex - 1);
        Row current = cell.getRow();
        // A missing key cell reads as null, and a number never equals text, so 1.0 and "1" count
        // as different keys.
        if (previous == null || !Objects.equals(text(previous.getCell(keyColumnIndex)), text(current.getCell(keyColumnIndex)))) {
            return;
        }
        int column = cell.getColumnIndex();
        List<CellRangeAddress> regions = sheet.getMergedRegions();
        for (int i = 0; i < regions.size(); i++) {
            CellRangeAddress region = regions.get(i);
            if (region.isInRange(rowIndex - 1, column)) {
                // The old region goes before the longer one is added, since POI rejects a region
                // that overlaps an existing one; for example, rows 2–3 become 2–4.
                sheet.removeMergedRegion(i);
                region.setLastRow(rowIndex);
                sheet.addMergedRegion(region);
                return;
            }
        }
        // No region covers the cell above yet, so this starts a two-row merge.
        sheet.addMergedRegion(new CellRangeAddress(rowIndex - 1, rowIndex, column, column));
    }

    private static Object text(Cell cell) {
        if (cell == null) {
            return null;
        }
        return cell.getCellType() == CellType.NUMERIC ? (Object) cell.getNumericCellValue() : cell.getStringCellValue();
    }
}
