/*
 * Implements the chengfa export interface by passing every argument unchanged to the device life
 * circle ExportService and returning its response as is.
 */
package com.valdanix.zhsw.chengfa.service.impl;

import com.valdanix.zhsw.chengfa.service.ExportService;

import java.util.HashMap;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;

/**
 * chengfa's Excel export: the same two exports (columns as JSON, templates with drop-downs) that
 * device life circle's ExportService builds, handed on to it.
 */
@Service
public class ExportServiceImpl implements ExportService {

    /**
     * The fully qualified type is needed because it shares the simple name ExportService with the
     * interface implemented here.
     */
    @Resource
    private com.valdanix.zhsw.device.life.circle.service.ExportService exportService;

    @Override
    public <T> ResponseEntity<byte[]> exportExcel(String fileName, String sheetName, String title, List<T> dataList,
                                                  HashMap<Integer, String[]> headerMap, Integer sheetSize) {
        // This overload keys header rows by integer index.
        return exportService.exportExcel(fileName, sheetName, title, dataList, headerMap, sheetSize);
    }

    @Override
    public <T> ResponseEntity<byte[]> exportExcel(String fileName, String sheetName, String title, List<T> dataList,
                                                  HashMap<String, String[]> headerMap, Integer sheetSize,
                                                  String dictType, String dictCode) {
        // This overload takes string-keyed headers and passes the dictionary type and code on as
        // well.
        return exportService.exportExcel(fileName, sheetName, title, dataList, headerMap, sheetSize, dictType, dictCode);
    }
}
