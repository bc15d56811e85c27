package com.valdanix.zhsw.xcgl.service.impl;

import com.valdanix.zhsw.xcgl.service.ExportService;

import java.util.HashMap;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;

/**
 * xcgl's Excel export: the same export (file name, extension, columns as JSON, rows) that device's
 * ExportService builds, handed on to it (it takes columns without a required flag, as xcgl's are).
 */
@Service
public class ExportServiceImpl implements ExportService {

    @Resource
    private com.valdanix.zhsw.device.service.ExportService exportService;

    @Override
    public <T> ResponseEntity<byte[]> exportExcel(String fileName, String sheetName, String title, List<T> dataList,
                                                  HashMap<Integer, String[]> headerMap) {
        return exportService.exportExcel(fileName, sheetName, title, dataList, headerMap);
    }
}
