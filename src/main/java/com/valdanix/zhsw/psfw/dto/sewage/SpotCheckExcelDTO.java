/*
 * Pairs an ExcelReader with the SewageSpotCheckDTO rows held for insertion during a spot-check
 * import.
 */
package com.valdanix.zhsw.psfw.dto.sewage;

import com.valdanix.cloud.vfs.lite.base.excel.ExcelReader;

import java.util.List;

import lombok.Data;

/**
 * @Description 抽查信息导入
 **/
@Data
public class SpotCheckExcelDTO {
    private ExcelReader excelReader;

    private List<SewageSpotCheckDTO> insertList;

}
