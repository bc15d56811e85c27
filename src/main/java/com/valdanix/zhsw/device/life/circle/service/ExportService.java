package com.valdanix.zhsw.device.life.circle.service;

import java.util.HashMap;
import java.util.List;

import org.springframework.http.ResponseEntity;

/**
 * Two overloads share a name; the first keys column settings by Integer index, the second by
 * String key and adds a column type, a tenant id and a facility type.
 */
public interface ExportService {

    /**
     *导出文件
     * @param fileName  文件名
     * @param extension 文件类型
     * @param columnJson 导出列
     * @param dataList  数据
     * @param map  列配置
     */
    <T> ResponseEntity<byte[]> exportExcel(String fileName, String extension, String columnJson, List<T> dataList, HashMap<Integer, String[]> map, Integer type);
    <T> ResponseEntity<byte[]> exportExcel(String fileName,String extension, String columnJson, List<T> dataList, HashMap<String, String[]> map, Integer columnType, String tenantId, String facilityType);
}
