/*
 * EasyExcel write handler that turns a cell's font red and bold after the cell is written, when
 * that cell's address belongs to a data key found in the alarm map. The constructor stores the
 * caller's alarm map and builds a fixed table from data keys to A1-style addresses. For each
 * written cell, afterCellDispose turns the zero-based row and column into such an address. It then
 * looks for a mapped key at that address and, if the alarm map holds that key, replaces the cell's
 * style. The table is built per instance and is not changed afterwards.
 */
package com.valdanix.zhsw.chengfa.service.handler;

import com.alibaba.excel.enums.CellDataTypeEnum;
import com.alibaba.excel.metadata.data.WriteCellData;
import com.alibaba.excel.write.handler.CellWriteHandler;
import com.alibaba.excel.write.handler.context.CellWriteHandlerContext;
import com.alibaba.excel.write.metadata.style.WriteCellStyle;
import com.alibaba.excel.write.metadata.style.WriteFont;

import java.util.HashMap;
import java.util.Map;

import org.apache.poi.ss.usermodel.IndexedColors;

/**
 * 自动设置单元格异常样式
 */
public class PositionMappingRedStyleHandler implements CellWriteHandler {

    /**
     * Holds the caller's map by reference; only whether a key is present is checked, and the
     * Boolean values are never read.
     */
    private final Map<String, Boolean> alarmDataMap;
    /**
     * Data key to sheet address, e.g. "data23" to "C4"; each address appears once, so a cell
     * matches at most one key.
     */
    private final Map<String, String> dataKeyToPosition;

    /**
     * 构建
     *
     * @param alarmDataMap 数据的预警情况
     */
    public PositionMappingRedStyleHandler(Map<String, Boolean> alarmDataMap) {
        this.alarmDataMap = alarmDataMap;
        // Built once here, so every cell lookup reuses the same table.
        this.dataKeyToPosition = createPositionMapping();
    }

    /**
     * 数据映射坐标位置
     *
     * @return 数据位置
     */
    private Map<String, String> createPositionMapping() {
        // In the table the last digit 3 to 7 selects column C to G, and the digits before it plus
        // two give the row. So "data113" is C13 (11 + 2) and "data203" is C22 (20 + 2). Row 14 has
        // no keys.
        Map<String, String> mapping = new HashMap<>();

        mapping.put("data23", "C4");
        mapping.put("data24", "D4");
        mapping.put("data25", "E4");
        mapping.put("data26", "F4");
        mapping.put("data27", "G4");

        mapping.put("data33", "C5");
        mapping.put("data34", "D5");
        mapping.put("data35", "E5");
        mapping.put("data36", "F5");
        mapping.put("data37", "G5");

        mapping.put("data43", "C6");
        mapping.put("data44", "D6");
        mapping.put("data45", "E6");
        mapping.put("data46", "F6");
        mapping.put("data47", "G6");

        mapping.put("data53", "C7");
        mapping.put("data54", "D7");
        mapping.put("data55", "E7");
        mapping.put("data56", "F7");
        mapping.put("data57", "G7");

        mapping.put("data63", "C8");
        mapping.put("data64", "D8");
        mapping.put("data65", "E8");
        mapping.put("data66", "F8");
        mapping.put("data67", "G8");

        mapping.put("data73", "C9");
        mapping.put("data74", "D9");
        mapping.put("data75", "E9");
        mapping.put("data76", "F9");
        mapping.put("data77", "G9");

        mapping.put("data83", "C10");
        mapping.put("data84", "D10");
        mapping.put("data85", "E10");
        mapping.put("data86", "F10");
        mapping.put("data87", "G10");

        mapping.put("data93", "C11");
        mapping.put("data94", "D11");
        mapping.put("data95", "E11");
        mapping.put("data96", "F11");
        mapping.put("data97", "G11");

        mapping.put("data103", "C12");
        mapping.put("data104", "D12");
        mapping.put("data105", "E12");
        mapping.put("data106", "F12");
        mapping.put("data107", "G12");

        mapping.put("data113", "C13");
        mapping.put("data114", "D13");
        mapping.put("data115", "E13");
        mapping.put("data116", "F13");
        mapping.put("data117", "G13");

        mapping.put("data133", "C15");
        mapping.put("data134", "D15");
        mapping.put("data135", "E15");
        mapping.put("data136", "F15");
        mapping.put("data137", "G15");

        mapping.put("data143", "C16");
        mapping.put("data144", "D16");
        mapping.put("data145", "E16");
        mapping.put("data146", "F16");
        mapping.put("data147", "G16");

        mapping.put("data153", "C17");
        mapping.put("data154", "D17");
        mapping.put("data155", "E17");
        mapping.put("data156", "F17");
        mapping.put("data157", "G17");

        mapping.put("data163", "C18");
        mapping.put("data164", "D18");
        mapping.put("data165", "E18");
        mapping.put("data166", "F18");
        mapping.put("data167", "G18");

        // From row 19 on, only some columns are mapped: G alone in row 19, then C and G in rows 20
        // to 22.
        mapping.put("data176", "G19");

        mapping.put("data183", "C20");
        mapping.put("data186", "G20");

        mapping.put("data193", "C21");
        mapping.put("data196", "G21");

        mapping.put("data203", "C22");
        mapping.put("data206", "G22");

        return mapping;
    }

    @Override
    public void afterCellDispose(CellWriteHandlerContext context) {
        // Converts to the same "C4" form as the table values so the two can be compared as
        // strings.
        String currentCellAddress = getCellAddress(context.getRowIndex(), context.getColumnIndex());

        // Linear scan over the table for every cell; the loop stops at the first match that is
        // also in the alarm map.
        for (Map.Entry<String, String> entry : dataKeyToPosition.entrySet()) {
            String dataKey = entry.getKey();
            String cellPosition = entry.getValue();

            if (cellPosition.equals(currentCellAddress)) {
                if (alarmDataMap.containsKey(dataKey)) {
                    setRedStyle(context);
                    break;
                }
            }
        }
    }

    /**
     * Builds the address in bijective base 26, letters first and then the one-based row. For
     * column 2 and row 3, 2 % 26 gives 'C' and the loop ends, which yields "C4". Column 27 gives
     * 'B', then 27 / 26 - 1 = 0 gives 'A', which yields "AB".
     */
    private String getCellAddress(int rowIndex, int columnIndex) {
        StringBuilder sb = new StringBuilder();
        int col = columnIndex;

        while (col >= 0) {
            sb.insert(0, (char) ('A' + col % 26));
            // The minus one is needed because column letters have no zero digit; without it column
            // 26 would come out as "BA" instead of "AA".
            col = col / 26 - 1;
        }

        sb.append(rowIndex + 1);
        return sb.toString();
    }

    /**
     * A new style object is set each time, so any earlier style on this cell's first data is
     * replaced, not merged.
     */
    private void setRedStyle(CellWriteHandlerContext context) {
        WriteCellStyle writeCellStyle = new WriteCellStyle();
        WriteFont writeFont = new WriteFont();

        // 设置字体颜色为红色
        writeFont.setColor(IndexedColors.RED.getIndex());
        writeFont.setBold(true);
        writeCellStyle.setWriteFont(writeFont);

        WriteCellData<?> cellData = context.getFirstCellData();
        // An empty cell can have no first cell data; one is created and attached so the style has
        // somewhere to live.
        if (cellData == null) {
            cellData = new WriteCellData<>();
            context.setFirstCellData(cellData);
        }

        cellData.setWriteCellStyle(writeCellStyle);

        // 确保设置了单元格类型
        if (cellData.getType() == null) {
            // A newly created cell data has no type, so STRING is set to give the writer a type
            // for the empty cell.
            cellData.setType(CellDataTypeEnum.STRING);
        }
    }
}
