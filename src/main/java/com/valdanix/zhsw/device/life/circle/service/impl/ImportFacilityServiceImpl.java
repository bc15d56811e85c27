/*
 * Imports water-plant product lines and, one level below them, process units from an uploaded
 * Excel sheet into the process-section configuration tree of one tenant. Each import fetches the
 * tenant's facility tree once and uses that same snapshot twice. The first use is the per-row
 * validator, which the Excel reader calls while it reads the rows. The second is the save step,
 * which resolves parent plants and product lines by name. Column definitions come from the import
 * enums and serve three purposes: they describe the template, they build the reader's field list,
 * and they give the column order that validation indexes by. Rows are saved only if the reader
 * reports no error; otherwise the reader's error file id is returned and nothing is saved.
 */
package com.valdanix.zhsw.device.life.circle.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.json.JSONUtil;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.GeometryInfoDTO;
import com.valdanix.cloud.sdk.api.enums.zhswjcssv2.FacilityTypeCodeEnum;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.cloud.vfs.lite.base.excel.ExcelImportCell;
import com.valdanix.cloud.vfs.lite.base.excel.ExcelImportField;
import com.valdanix.cloud.vfs.lite.base.excel.ExcelImportRow;
import com.valdanix.cloud.vfs.lite.base.excel.ExcelReader;
import com.valdanix.cloud.zhsw.jcss.dto.excel.ExportExcelColumnDTO;
import com.valdanix.zhsw.device.life.circle.util.GisSpaceUtils;
import com.valdanix.zhsw.device.life.circle.dto.query.ProcessSectionConfigurationQueryDTO;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.ProcessSectionConfigurationDTO;
import com.valdanix.zhsw.device.life.circle.enums.GisCategoryEnum;
import com.valdanix.zhsw.device.life.circle.enums.basic.ProcessUnitExcelImport;
import com.valdanix.zhsw.device.life.circle.enums.basic.ProductLineExcelImport;
import com.valdanix.zhsw.device.life.circle.service.api.ImportFacilityService;
import com.valdanix.zhsw.device.life.circle.service.api.ProcessSectionConfigurationService;

import javax.annotation.Resource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

/**
 * 导入设施
 */
@Slf4j
@Service
public class ImportFacilityServiceImpl implements ImportFacilityService {

    /**
     * Source of the facility tree (queried with the import flag) and the target of every saved
     * row.
     */
    @Resource
    private ProcessSectionConfigurationService processSectionConfigurationService;

    /**
     * Builds one column descriptor per ProcessUnitExcelImport constant, in enum declaration order,
     * and serialises the list to JSON. That order is also the order in which the validators pair
     * columns with row cells by index.
     */
    @Override
    public String getColumnJsonProcessUnit(String tenantId) {
        List<ExportExcelColumnDTO> excelColumnDTOList = Lists.newArrayList();
        for (ProcessUnitExcelImport value : ProcessUnitExcelImport.values()) {
            ExportExcelColumnDTO columnDTO = new ExportExcelColumnDTO();
            columnDTO.setTitle(value.getTitle());
            columnDTO.setField(value.getField());
            columnDTO.setRequired(value.getRequired());
            columnDTO.setSimpleValue(value.getSimpleValue());
            excelColumnDTOList.add(columnDTO);
        }
        return JSONUtil.toJsonStr(excelColumnDTOList);
    }

    /**
     * Same as the process-unit variant but driven by ProductLineExcelImport, so the product-line
     * template and reader use that enum's column order.
     */
    @Override
    public String getColumnJsonProductLine(String tenantId) {
        List<ExportExcelColumnDTO> excelColumnDTOList = Lists.newArrayList();
        for (ProductLineExcelImport value : ProductLineExcelImport.values()) {
            ExportExcelColumnDTO columnDTO = new ExportExcelColumnDTO();
            columnDTO.setTitle(value.getTitle());
            columnDTO.setField(value.getField());
            columnDTO.setRequired(value.getRequired());
            columnDTO.setSimpleValue(value.getSimpleValue());
            excelColumnDTOList.add(columnDTO);
        }
        return JSONUtil.toJsonStr(excelColumnDTOList);
    }

    /**
     * Returns dropdown options keyed by column field, here only "waterWork", whose options are the
     * names of the top-level tree nodes. For example, a tree with plants P1 and P2 yields
     * {"waterWork": ["P1", "P2"]}. An empty or null tree yields an empty map, so that column gets
     * no dropdown.
     */
    @Override
    public HashMap<String, String[]> getDownMap(String tenantId) {
        HashMap<String, String[]> downMap = Maps.newHashMap();
        ProcessSectionConfigurationQueryDTO queryDTO = new ProcessSectionConfigurationQueryDTO();
        queryDTO.setFromImport(true);
        queryDTO.setTenantId(tenantId);
        List<ProcessSectionConfigurationDTO> tree = processSectionConfigurationService.tree(queryDTO);
        if (CollUtil.isNotEmpty(tree)) {
            downMap.put("waterWork", tree.stream().map(ProcessSectionConfigurationDTO::getFacilityName).toArray(String[]::new));
        }
        return downMap;
    }

    /**
     * Validates the whole sheet first and saves only when no row failed. On success the result
     * data is the number of rows read; on failure it is the id of the error file the reader
     * writes.
     */
    @Override
    public RestResultDTO<?> importExcelProductLine(String tenantId, String userId, MultipartFile file, Integer startRowNum, Integer startCellNum) throws Exception {
        Assert.notBlank(tenantId, "租户ID不能为空");
        ProcessSectionConfigurationQueryDTO queryDTO = new ProcessSectionConfigurationQueryDTO();
        queryDTO.setFromImport(true);
        queryDTO.setTenantId(tenantId);
        List<ProcessSectionConfigurationDTO> tree = processSectionConfigurationService.tree(queryDTO);
        // The tree passed here is the same list later handed to saveData, so validation and saving
        // resolve names against one snapshot.
        ExcelReader excelReader = buildExcelReader(tenantId, file, startRowNum, startCellNum, tree);
        List<ExcelImportRow> excelImportRows = excelReader.readRows();
        // Rows are all read (and validated through the row callback) before this check, so a
        // single bad row blocks the whole import.
        if (!excelReader.hasError()) {
            saveData(tenantId, userId, excelImportRows, tree);
            return RestResultDTO.newSuccess(excelImportRows.size(), "导入成功");
        } else {
            String errorFileId = excelReader.writeError();
            RestResultDTO<Object> restResultDTO = RestResultDTO.newFail("导入失败");
            restResultDTO.setData(errorFileId);
            return restResultDTO;
        }
    }

    /**
     * Process-unit counterpart of importExcelProductLine. The tree is walked two levels deep here:
     * plant, then product line, then existing process units.
     */
    @Override
    public RestResultDTO<?> importExcelProcessUnit(String tenantId, String userId, MultipartFile file, Integer startRowNum, Integer startCellNum) throws Exception {
        Assert.notBlank(tenantId, "租户ID不能为空");
        ProcessSectionConfigurationQueryDTO queryDTO = new ProcessSectionConfigurationQueryDTO();
        queryDTO.setFromImport(true);
        queryDTO.setTenantId(tenantId);
        List<ProcessSectionConfigurationDTO> tree = processSectionConfigurationService.tree(queryDTO);
        // Uses the reader whose validator also checks the productLine column against the chosen
        // plant's children.
        ExcelReader excelReader = buildExcelProcessUnitReader(tenantId, file, startRowNum, startCellNum, tree);
        List<ExcelImportRow> excelImportRows = excelReader.readRows();
        if (!excelReader.hasError()) {
            saveDataProcessUnit(tenantId, userId, excelImportRows, tree);
            return RestResultDTO.newSuccess(excelImportRows.size(), "导入成功");
        } else {
            String errorFileId = excelReader.writeError();
            RestResultDTO<Object> restResultDTO = RestResultDTO.newFail("导入失败");
            restResultDTO.setData(errorFileId);
            return restResultDTO;
        }
    }

    /**
     * Turns each validated row into a process-unit DTO whose parent is the product line named in
     * the row, then saves them one by one after all rows are built.
     */
    private void saveDataProcessUnit(String tenantId, String userId, List<ExcelImportRow> excelImportRows, List<ProcessSectionConfigurationDTO> tree) {
        List<ProcessSectionConfigurationDTO> saveDTOS = Lists.newArrayList();
        for (ExcelImportRow excelImportRow : excelImportRows) {
            ProcessSectionConfigurationDTO dto = new ProcessSectionConfigurationDTO();
            // Holds the plant resolved from this row's waterWork cell. The productLine case reads
            // it, so that cell must come earlier in the row's cell order.
            ProcessSectionConfigurationDTO waterWorkDTO = null;
            dto.setTenantId(tenantId);
            for (ExcelImportCell cell : excelImportRow.getCells()) {
                switch (cell.getField().getKey()) {
                    case "waterWork":
                        // Same exact-name lookup as the validator; when several plants share a
                        // name, the first match is used.
                        List<ProcessSectionConfigurationDTO> treeImport = tree.stream().filter(a -> a.getFacilityName().equals(String.valueOf(cell.getTargetValue()))).toList();
                        waterWorkDTO = treeImport.get(0);
                        break;
                    case "productLine":
                        // Looks up the product line only among the children of this row's plant,
                        // so equal line names under different plants do not clash.
                        ProcessSectionConfigurationDTO productLineDTO = waterWorkDTO.getChildren().stream().filter(a -> a.getFacilityName().equals(String.valueOf(cell.getTargetValue()))).toList().get(0);
                        // The unit's type follows the line's type: ws_product_line gives
                        // ws_process_unit and gs_product_line gives gs_process_unit. Any other
                        // line type leaves the type code unset.
                        if(productLineDTO.getFacilityTypeCode().equals("ws_product_line")){
                            dto.setFacilityTypeCode("ws_process_unit");
                        }else if(productLineDTO.getFacilityTypeCode().equals("gs_product_line")){
                            dto.setFacilityTypeCode("gs_process_unit");
                        }
                        // 为拿到生产线id
                        dto.setParentFacilityId(productLineDTO.getFacilityId());
                        break;
                    case "code":
                        dto.setFacilityCode(String.valueOf(cell.getTargetValue()));
                        break;
                    case "name":
                        dto.setFacilityName(String.valueOf(cell.getTargetValue()));
                        break;
                    case "sort":
                        // The reader types sort as Integer, so its value is reparsed through its
                        // string form; an empty optional cell is skipped.
                        if (Objects.nonNull(cell.getTargetValue()) && !String.valueOf(cell.getTargetValue()).isBlank()) {
                            dto.setOrderIndex(Integer.valueOf(String.valueOf(cell.getTargetValue()).trim()));
                        }
                        break;
                    // The raw cell text becomes a polygon in wgs84, built the same way the
                    // validator built it before parsing.
                    case "location":
                        GeometryInfoDTO geometryInfo = new GeometryInfoDTO();
                        geometryInfo.setCoordType("wgs84");
                        geometryInfo.setLngLats(String.valueOf(cell.getTargetValue()));
                        geometryInfo.setType(GisCategoryEnum.POLYGON.name().toLowerCase());
                        dto.setGeometryInfo(geometryInfo);
                        break;
                }
            }
            // Rows are collected before any save so that building every DTO completes before the
            // first one is persisted.
            saveDTOS.add(dto);
        }
        for (ProcessSectionConfigurationDTO saveDTO : saveDTOS) {
            processSectionConfigurationService.save(saveDTO);
        }
    }

    /**
     * Builds product-line DTOs whose parent is the named plant, deriving the line type from the
     * plant type, then saves each one.
     */
    private void saveData(String tenantId, String userId, List<ExcelImportRow> excelImportRows, List<ProcessSectionConfigurationDTO> tree) {
        List<ProcessSectionConfigurationDTO> saveDTOS = Lists.newArrayList();
        for (ExcelImportRow excelImportRow : excelImportRows) {
            ProcessSectionConfigurationDTO dto = new ProcessSectionConfigurationDTO();
            dto.setTenantId(tenantId);
            for (ExcelImportCell cell : excelImportRow.getCells()) {
                switch (cell.getField().getKey()) {
                    case "waterWork":
                        List<ProcessSectionConfigurationDTO> treeImport = tree.stream().filter(a -> a.getFacilityName().equals(String.valueOf(cell.getTargetValue()))).toList();
                        // A sewage plant yields ws_product_line and a water supply plant yields
                        // gs_product_line. Plants of any other type leave the type code unset but
                        // still set the parent id.
                        if(treeImport.get(0).getFacilityTypeCode().equals(FacilityTypeCodeEnum.SEWAGE_PLANT.getValue())){
                            dto.setFacilityTypeCode("ws_product_line");
                        }else if(treeImport.get(0).getFacilityTypeCode().equals(FacilityTypeCodeEnum.WATER_SUPPLY_PLANT.getValue())){
                            dto.setFacilityTypeCode("gs_product_line");
                        }
                        // The parent is the plant's facility id, so the new line appears among
                        // that plant's children in later tree queries.
                        dto.setParentFacilityId(treeImport.get(0).getFacilityId());
                        break;
                    case "code":
                        dto.setFacilityCode(String.valueOf(cell.getTargetValue()));
                        break;
                    case "name":
                        dto.setFacilityName(String.valueOf(cell.getTargetValue()));
                        break;
                    // Sort is optional; a blank cell keeps the DTO's default order index rather
                    // than failing the parse.
                    case "sort":
                        if (Objects.nonNull(cell.getTargetValue()) && !String.valueOf(cell.getTargetValue()).isBlank()) {
                            dto.setOrderIndex(Integer.valueOf(String.valueOf(cell.getTargetValue()).trim()));
                        }
                        break;
                    case "location":
                        GeometryInfoDTO geometryInfo = new GeometryInfoDTO();
                        geometryInfo.setCoordType("wgs84");
                        geometryInfo.setLngLats(String.valueOf(cell.getTargetValue()));
                        geometryInfo.setType(GisCategoryEnum.POLYGON.name().toLowerCase());
                        dto.setGeometryInfo(geometryInfo);
                        break;
                }
            }
            saveDTOS.add(dto);
        }
        for (ProcessSectionConfigurationDTO saveDTO : saveDTOS) {
            processSectionConfigurationService.save(saveDTO);
        }
    }

    /**
     * Builds the reader field list from the process-unit columns and attaches a per-row validator.
     * code, name and productLine are Strings of length 30, sort is an Integer of length 10, and
     * every other column (waterWork, location) is a String of length 1000.
     */
    private ExcelReader buildExcelProcessUnitReader(String tenantId, MultipartFile file, Integer startRowNum, Integer startCellNum, List<ProcessSectionConfigurationDTO> tree) throws Exception {
        List<ExcelImportField> fields = Lists.newArrayList();
        String columnJson = getColumnJsonProcessUnit(tenantId);
        List<ExportExcelColumnDTO> columns = JSON.parseArray(columnJson, ExportExcelColumnDTO.class);
        columns.forEach(l -> {
            // Classification is by field key compared with the enum fields, so adding a new enum
            // constant falls into the final String branch unless it is matched here.
            if (l.getField().equals(ProcessUnitExcelImport.CODE.getField()) || l.getField().equals(ProcessUnitExcelImport.NAME.getField())) {
                fields.add(ExcelImportField.builder().key(l.getField()).title(l.getTitle()).type(String.class)
                        .length(30).required(l.getRequired())
                        .build());
            } else if (l.getField().equals(ProcessUnitExcelImport.SORT.getField())) {
                    fields.add(ExcelImportField.builder().key(l.getField()).title(l.getTitle()).type(Integer.class)
                            .length(10).required(l.getRequired())
                            .build());
            }  else if (l.getField().equals(ProcessUnitExcelImport.PRODUCT_LINE.getField())) {
                fields.add(ExcelImportField.builder().key(l.getField()).title(l.getTitle()).type(String.class)
                        .length(30).required(l.getRequired())
                        .build());
            }else {
                fields.add(ExcelImportField.builder().key(l.getField()).title(l.getTitle()).type(String.class)
                        .length(1000).required(l.getRequired())
                        .build());
            }
        });
        // These lists live as long as this reader and are captured by the callback. They
        // accumulate codes and names across all rows of one file to detect duplicates inside the
        // file.
        List<String> codes = new ArrayList<>();
        List<String> names = new ArrayList<>();
        // Only the current row's cells are used. The reader's already-read rows argument is
        // ignored, because duplicate tracking is done through the captured lists.
        return ExcelReader.builder().inputStream(file.getInputStream()).fields(fields)
                .startRowNum(startRowNum).startColNum(startCellNum).rowValidateFunction((readRows, row) -> {
                    List<ExcelImportCell> cells = row.getCells();
                    validatorDateProcessUnit(cells, columns, tree, codes, names);
                }).build();
    }

    /**
     * Product-line version of the reader builder. code and name are Strings of length 30, sort is
     * an Integer of length 10, and all other columns are Strings of length 1000.
     */
    private ExcelReader buildExcelReader(String tenantId, MultipartFile file, Integer startRowNum, Integer startCellNum, List<ProcessSectionConfigurationDTO> tree) throws Exception {
        List<ExcelImportField> fields = Lists.newArrayList();
        String columnJson = getColumnJsonProductLine(tenantId);
        List<ExportExcelColumnDTO> columns = JSON.parseArray(columnJson, ExportExcelColumnDTO.class);
        columns.forEach(l -> {
            if (l.getField().equals(ProductLineExcelImport.CODE.getField()) || l.getField().equals(ProductLineExcelImport.NAME.getField())) {
                fields.add(ExcelImportField.builder().key(l.getField()).title(l.getTitle()).type(String.class)
                        .length(30).required(l.getRequired())
                        .build());
            } else if (l.getField().equals(ProductLineExcelImport.SORT.getField())) {
                    fields.add(ExcelImportField.builder().key(l.getField()).title(l.getTitle()).type(Integer.class)
                            .length(10).required(l.getRequired())
                            .build());
            } else {
                fields.add(ExcelImportField.builder().key(l.getField()).title(l.getTitle()).type(String.class)
                        .length(1000).required(l.getRequired())
                        .build());
            }
        });
        // Shared across rows for in-file duplicate checks. Each import builds a new reader, so the
        // lists start empty for every file.
        List<String> codes = new ArrayList<>();
        List<String> names = new ArrayList<>();

        return ExcelReader.builder().inputStream(file.getInputStream()).fields(fields)
                .startRowNum(startRowNum).startColNum(startCellNum).rowValidateFunction((readRows, row) -> {
                    List<ExcelImportCell> cells = row.getCells();
                    validatorDate(cells, columns, tree, codes, names);
                }).build();
    }

    /**
     * Checks one process-unit row column by column, recording problems as messages on the
     * offending cell. Cells are paired with columns by position i, so the cell list must follow
     * the enum column order. The waterWork column must come before productLine, and productLine
     * before code and name, because each step uses the entity resolved by the step before.
     */
    private void validatorDateProcessUnit(List<ExcelImportCell> cells, List<ExportExcelColumnDTO> columnList, List<ProcessSectionConfigurationDTO> tree, List<String> codes, List<String> names) {
        ProcessSectionConfigurationDTO processSectionConfiguration = null;
        ProcessSectionConfigurationDTO productLine = null;
        for (int i = 0; i < columnList.size(); i++) {
            ExcelImportCell cell = cells.get(i);
            Object cellValue = cell.getTargetValue();
            if (columnList.get(i).getField().equals(ProcessUnitExcelImport.WATER_WORK.getField())) {
                // Matches the cell text exactly against top-level facility names; String.valueOf
                // turns a null cell into "null", which matches no plant.
                List<ProcessSectionConfigurationDTO> waterWork = tree.stream().filter(a -> a.getFacilityName().equals(String.valueOf(cellValue))).toList();
                if (CollUtil.isEmpty(waterWork)) {
                    cell.getMessages().add("污水厂当前已不存在");
                    // Returns at once, so the rest of the row (including the code and name
                    // duplicate lists) is not checked or recorded for this row.
                    return;
                }
                processSectionConfiguration = waterWork.get(0);
            }else if (columnList.get(i).getField().equals(ProcessUnitExcelImport.PRODUCT_LINE.getField())) {
                List<ProcessSectionConfigurationDTO> children = processSectionConfiguration.getChildren();
                // If the plant has no children list, children stays null and the empty check below
                // reports the missing line. Otherwise it is narrowed to lines with exactly this
                // name.
                children = Objects.isNull(children) ? children : children.stream().filter(a -> a.getFacilityName().equals(String.valueOf(cellValue))).toList();
                if (CollUtil.isEmpty(children)) {
                    cell.getMessages().add("没有发现此污水厂下面的生产线");
                    return;
                }
                productLine = children.get(0);
            } else if (columnList.get(i).getField().equals(ProcessUnitExcelImport.CODE.getField())) {
                // Code uniqueness is checked against the process units already under the chosen
                // product line, not across the whole plant.
                List<ProcessSectionConfigurationDTO> children = productLine.getChildren();
                if (Objects.nonNull(children) && !CollUtil.isEmpty(children.stream().filter(a -> a.getFacilityCode().equals(String.valueOf(cellValue))).toList())) {
                    cell.getMessages().add("当前水厂已存在同编码工艺单元！ 工艺单元编码为：" + cellValue);
                }
                // The first occurrence of a code is recorded and later ones are flagged. For
                // example, codes U1, U2, U1 flag only the third row. The existing-unit check above
                // and this in-file check can both add a message to the same cell.
                if (codes.contains(String.valueOf(cellValue))) {
                    cell.getMessages().add("导入文件内内含有同编码工艺单元！ 工艺单元编码为：" + cellValue);
                } else {
                    codes.add(String.valueOf(cellValue));
                }
            } else if (columnList.get(i).getField().equals(ProcessUnitExcelImport.NAME.getField())) {
                List<ProcessSectionConfigurationDTO> children = productLine.getChildren();
                if (Objects.nonNull(children) && !CollUtil.isEmpty(children.stream().filter(a -> a.getFacilityName().equals(String.valueOf(cellValue))).toList())) {
                    cell.getMessages().add("当前水厂已存在同名称工艺单元！ 工艺单元名称为：" + cellValue);
                }
                if (names.contains(String.valueOf(cellValue))) {
                    cell.getMessages().add("导入文件内内含有同名称工艺单元！ 工艺单元名称为：" + cellValue);
                } else {
                    names.add(String.valueOf(cellValue));
                }
            } else if (columnList.get(i).getField().equals(ProcessUnitExcelImport.LOCATION.getField())) {
                // Builds the same polygon geometry that saveDataProcessUnit stores, so a row that
                // parses here is saved in that form.
                GeometryInfoDTO geometryInfo = new GeometryInfoDTO();
                geometryInfo.setCoordType("wgs84");
                geometryInfo.setLngLats(String.valueOf(cellValue));
                geometryInfo.setType(GisCategoryEnum.POLYGON.name().toLowerCase());
                // The parsed location is discarded; the call only proves that the text converts to
                // a polygon, and any exception becomes a cell message instead of aborting the
                // read.
                try {
                    GisSpaceUtils.getGeoLocation(com.valdanix.zhsw.device.life.circle.enums.GisCategoryEnum.findByName(geometryInfo.getType().toLowerCase()), geometryInfo.getLngLats());
                } catch (Exception e) {
                    cell.getMessages().add("经纬度转换面失败！请检查经纬度信息");
                }
            }
        }
    }

    /**
     * Checks one product-line row. The waterWork column must resolve first, because the code and
     * name checks compare against that plant's existing product lines (its children). As in the
     * process-unit validator, cells are matched to columns by index.
     */
    private void validatorDate(List<ExcelImportCell> cells, List<ExportExcelColumnDTO> columnList, List<ProcessSectionConfigurationDTO> tree, List<String> codes, List<String> names) {
        ProcessSectionConfigurationDTO processSectionConfiguration = null;
        for (int i = 0; i < columnList.size(); i++) {
            ExcelImportCell cell = cells.get(i);
            Object cellValue = cell.getTargetValue();
            // An unmatched plant name stops the row with a message, so code and name from that row
            // never enter the duplicate lists.
            if (columnList.get(i).getField().equals(ProductLineExcelImport.WATER_WORK.getField())) {
                List<ProcessSectionConfigurationDTO> waterWork = tree.stream().filter(a -> a.getFacilityName().equals(String.valueOf(cellValue))).toList();
                if (CollUtil.isEmpty(waterWork)) {
                    cell.getMessages().add("污水厂当前已不存在");
                    return;
                }
                processSectionConfiguration = waterWork.get(0);
            } else if (columnList.get(i).getField().equals(ProductLineExcelImport.CODE.getField())) {
                // A plant with a null children list has no existing lines, so only the in-file
                // duplicate check applies.
                List<ProcessSectionConfigurationDTO> children = processSectionConfiguration.getChildren();
                if (Objects.nonNull(children) && !CollUtil.isEmpty(children.stream().filter(a -> a.getFacilityCode().equals(String.valueOf(cellValue))).toList())) {
                    cell.getMessages().add("当前水厂已存在同编码生产线！ 生产线编码为：" + cellValue);
                }
                // In-file duplicates are counted per file across all plants. Two rows with the
                // same code under different plants are still flagged.
                if (codes.contains(String.valueOf(cellValue))) {
                    cell.getMessages().add("导入文件内内含有同编码生产线！ 生产线编码为：" + cellValue);
                } else {
                    codes.add(String.valueOf(cellValue));
                }
            } else if (columnList.get(i).getField().equals(ProductLineExcelImport.NAME.getField())) {
                List<ProcessSectionConfigurationDTO> children = processSectionConfiguration.getChildren();
                if (Objects.nonNull(children) && !CollUtil.isEmpty(children.stream().filter(a -> a.getFacilityName().equals(String.valueOf(cellValue))).toList())) {
                    cell.getMessages().add("当前水厂已存在同名称生产线！ 生产线名称为：" + cellValue);
                }
                if (names.contains(String.valueOf(cellValue))) {
                    cell.getMessages().add("导入文件内内含有同名称生产线！ 生产线名称为：" + cellValue);
                } else {
                    names.add(String.valueOf(cellValue));
                }
            } else if (columnList.get(i).getField().equals(ProductLineExcelImport.LOCATION.getField())) {
                // Same polygon validation as for process units; only convertibility is tested and
                // the geometry itself is rebuilt when saving.
                GeometryInfoDTO geometryInfo = new GeometryInfoDTO();
                geometryInfo.setCoordType("wgs84");
                geometryInfo.setLngLats(String.valueOf(cellValue));
                geometryInfo.setType(GisCategoryEnum.POLYGON.name().toLowerCase());
                try {
                    GisSpaceUtils.getGeoLocation(com.valdanix.zhsw.device.life.circle.enums.GisCategoryEnum.findByName(geometryInfo.getType().toLowerCase()), geometryInfo.getLngLats());
                } catch (Exception e) {
                    cell.getMessages().add("经纬度转换面失败！请检查经纬度信息");
                }
            }
        }
    }
}
