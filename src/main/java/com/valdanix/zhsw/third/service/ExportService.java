/*
 * Contract for turning a record list and a JSON column spec into an Excel download, with optional
 * per-column drop-down lists.
 */
package com.valdanix.zhsw.third.service;

import java.util.HashMap;
import java.util.List;

import org.springframework.http.ResponseEntity;

public interface ExportService {

    @SuppressWarnings("unchecked")
    <T> ResponseEntity<byte[]> exportExcel(String fileName, String extension, String columnListJson, List<T> resultList, HashMap<Integer, String[]> downMap);

}
