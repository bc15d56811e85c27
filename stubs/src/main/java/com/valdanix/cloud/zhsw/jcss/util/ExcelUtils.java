// Stand-in for the jcss client library: reads the rows of an uploaded Excel sheet into DTOs (through the MyExcel reader) and keeps the messages of the rows a check rejects.
package com.valdanix.cloud.zhsw.jcss.util;

import com.github.liaochong.myexcel.core.SaxExcelReader;
import com.valdanix.cloud.lbs.enums.CoordtypeEnum;
import com.valdanix.cloud.lbs.enums.ShapeTypeEnum;
import com.valdanix.cloud.vfs.lite.base.dto.excel.ExcelMessageDTO;
import com.valdanix.cloud.vfs.lite.base.dto.excel.ExcelReadDTO;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

import org.springframework.util.Assert;
import org.springframework.web.multipart.MultipartFile;

public final class ExcelUtils {

    private ExcelUtils() {
    }

    /**
     * Reads sheet sheetIndex from row startRowNum (0-based) on. A row whose check returns messages is
     * left out of the data and reported with its 1-based line number; a cell that cannot be read is
     * reported with its field name.
     */
    public static <T> ExcelReadDTO<T> readExcel(MultipartFile file, Class<T> clazz, int sheetIndex, int startRowNum,
                                                Function<T, List<String>> validate,
                                                CoordtypeEnum coordtypeEnum, ShapeTypeEnum shapeTypeEnum) {
        Assert.notNull(file, "文件不能为空");
        List<T> dataList = new ArrayList<>();
        List<ExcelMessageDTO> messages = new ArrayList<>();
        try (InputStream inputStream = file.getInputStream()) {
            SaxExcelReader.of(clazz).exceptionally((exception, context) -> {
                ExcelMessageDTO messageDTO = new ExcelMessageDTO();
                messageDTO.setMessages(Collections.singletonList(context.getField().getName()));
                messageDTO.setLineNum(context.getRowNum() + 1);
                messages.add(messageDTO);
                return true;
            }).sheet(sheetIndex).rowFilter(row -> row.getRowNum() >= startRowNum).readThen(inputStream, (record, rowContext) -> {
                List<String> errors = validate == null ? null : validate.apply(record);
                if (errors != null && !errors.isEmpty()) {
                    ExcelMessageDTO messageDTO = new ExcelMessageDTO();
                    messageDTO.setMessages(errors);
                    messageDTO.setLineNum(rowContext.getRowNum() + 1);
                    messages.add(messageDTO);
                } else {
                    dataList.add(record);
                }
            });
        } catch (IOException e) {
            throw new IllegalStateException("EXCEL读取异常", e);
        }
        return new ExcelReadDTO<>(dataList, messages);
    }
}
