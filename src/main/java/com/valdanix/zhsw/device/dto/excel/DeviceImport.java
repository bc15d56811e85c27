/*
 * Holds one row of the device ledger import sheet. MyExcel fills each titled field from the sheet
 * column with that title. Untitled fields (ids, factory data, order index and others) have no
 * title to match, so they are not read by title.
 */
package com.valdanix.zhsw.device.dto.excel;

import java.util.HashSet;
import java.time.LocalDate;
import com.github.liaochong.myexcel.core.annotation.ExcelColumn;
import lombok.Data;

/**
 * One row of the device ledger import sheet; the columns are found by their titles.
 */
@Data
public class DeviceImport {

    @ExcelColumn(title = "设备编号")
    private String code;

    /**
     * Has no column title; only deviceTypeName below comes from the sheet. factoryId, modelId,
     * facilityId, manageUnitId and responsiblePersonId are the same: each has no title, while its
     * matching name field has one.
     */
    private String deviceTypeId;

    @ExcelColumn(title = "设备类型名称")
    private String deviceTypeName;

    @ExcelColumn(title = "寿命单位")
    private String expectServiceLifeUnit;

    @ExcelColumn(title = "基础设施名称")
    private String facilityName;

    @ExcelColumn(title = "基础设施类型")
    private String facilitySubTypeName;

    private String factoryId;

    @ExcelColumn(title = "设备厂家")
    private String factoryName;

    /**
     * Boxed, so it stays null when the row gives no value, rather than false.
     */
    @ExcelColumn(title = "是否物联设备")
    private Boolean isIot;

    @ExcelColumn(title = "管理单位")
    private String manageUnitName;

    private String modelId;

    @ExcelColumn(title = "设备型号")
    private String modelName;

    /**
     * The sheet holds all the item names in one cell. monitorItemIds below is a HashSet, so an id
     * that appears twice is kept once.
     */
    @ExcelColumn(title = "监测项")
    private String monitorItemNames;

    @ExcelColumn(title = "设备名称")
    private String name;

    @ExcelColumn(title = "管理人员")
    private String responsiblePersonName;

    @ExcelColumn(title = "描述")
    private String description;

    private String deviceLevel;

    @ExcelColumn(title = "启用时间")
    private LocalDate enableDate;

    /**
     * Read alongside the 寿命单位 column in expectServiceLifeUnit, which holds its unit.
     */
    @ExcelColumn(title = "使用寿命")
    private Integer expectServiceLifeNumber;

    private String facilityId;

    private LocalDate factoryDate;

    private String factoryNumber;

    private String mainMaterial;

    private String manageUnitId;

    private HashSet<String> monitorItemIds;

    private Integer orderIndex;

    private String performanceParameter;

    @ExcelColumn(title = "联系方式")
    private String phone;

    private String responsiblePersonId;

    private String supplier;

    private String tagNumber;
}
