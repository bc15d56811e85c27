/*
 * Maps each column of a device spreadsheet import onto a DeviceExtraDTO, one enum constant per
 * column holding its header title, its field key and whether it is required. For each column,
 * valid appends an ExcelImportField descriptor to a caller-supplied list; some descriptors carry a
 * convertFunction that checks the cell against lookup data and adds error text. For each parsed
 * cell, assemble writes the value onto the row's DTO, using lookup maps in pullDownMap keyed by
 * PullDownEnum keys, the process-section tree, and IDeviceConfigService. FACTORY_NAME and
 * MODEL_NAME add newly saved factories and models to pullDownMap, so later rows in the same import
 * reuse them. Within one row, LINE and UNIT extend the path that FACTORY starts, and MODEL_NAME
 * reads the factory and type ids set by FACTORY_NAME and DEVICE_TYPE_NAME, so those columns must
 * be assembled first.
 */
package com.valdanix.zhsw.device.life.circle.enums.excel;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.map.CaseInsensitiveMap;

import com.valdanix.cloud.sdk.api.dto.device.config.DeviceFactorySdkDTO;
import com.valdanix.cloud.sdk.api.dto.device.config.DeviceModelSdkDTO;
import com.valdanix.cloud.sdk.api.dto.device.config.DeviceTypeSdkVO;
import com.valdanix.cloud.sdk.api.dto.device.config.SelectSdkVO;
import com.valdanix.cloud.sdk.api.dto.ums.UserStaffDetailDTO;
import com.valdanix.cloud.sdk.api.service.IDeviceConfigService;
import com.valdanix.cloud.vfs.lite.base.excel.ExcelImportCell;
import com.valdanix.cloud.vfs.lite.base.excel.ExcelImportField;
import com.valdanix.cloud.zhsw.jcss.enums.basic.BooleanEnum;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.DeviceExtraDTO;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.ProcessSectionConfigurationDTO;
import com.valdanix.zhsw.device.life.circle.enums.IBaseEnum;
import com.valdanix.zhsw.device.life.circle.enums.PullDownEnum;
import com.valdanix.zhsw.device.enums.deviece.DeviceExpectServiceLifeUnitEnum;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.Getter;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;

@Slf4j
@Getter
public enum DeviceExtraExcelImportColumnEnum implements IBaseEnum, IExcelImportValid {

    // 基本信息
    FACTORY("所属水厂", "plantId", true) {
        // Registers a plain String column whose required flag comes from the constant, which is
        // true for FACTORY.
        @Override
        public void valid(List<ExcelImportField> fields, DeviceExtraExcelImportColumnEnum value, Map<String, Object> pullDownMap) {
            fields.add(ExcelImportField.builder().key(value.getField())
                    .title(value.getTitle())
                    .type(String.class)
                    .required(value.getRequired())
                    .build());
        }

        // Starts the row's facility path: the cell text becomes facilityName. The method then
        // looks that path up among the tree's hierarchyPathNames. For example, a cell "A" matching
        // a node whose hierarchyPathNames is "A" gives that node's facilityId as plantId; with no
        // match, plantId is set to null.
        @Override
        public void assemble(String tenantId, DeviceExtraDTO deviceExtraDTO, ExcelImportCell value, Map<String, Object> pullDownMap, IDeviceConfigService deviceConfigService, List<ProcessSectionConfigurationDTO> tree) {
            // The cell value is turned into a String, and a null target value stays null, so the
            // check below skips it.
            String mainName = Objects.nonNull(value.getTargetValue()) ? String.valueOf(value.getTargetValue()) : null;

            // On an empty cell, facilityName is not touched, so the lookup below uses whatever the
            // DTO already held.
            if (StringUtils.isNotEmpty(mainName)) {
                deviceExtraDTO.setFacilityName(mainName);
            }
            // The merge function keeps the first node when two share a path string, so duplicates
            // do not make toMap throw. The map is rebuilt from the tree on every call.
            Map<String, ProcessSectionConfigurationDTO> collect = tree.stream().collect(Collectors.toMap(ProcessSectionConfigurationDTO::getHierarchyPathNames, Function.identity(), (p, s) -> p));
            deviceExtraDTO.setPlantId(collect.containsKey(deviceExtraDTO.getFacilityName()) ? collect.get(deviceExtraDTO.getFacilityName()).getFacilityId() : null);
        }
    },
    LINE("所属生产线", "lineId", false) {
        // Same String descriptor as FACTORY, but optional.
        @Override
        public void valid(List<ExcelImportField> fields, DeviceExtraExcelImportColumnEnum value, Map<String, Object> pullDownMap) {
            fields.add(ExcelImportField.builder().key(value.getField())
                    .title(value.getTitle())
                    .type(String.class)
                    .required(value.getRequired())
                    .build());
        }

        // Appends the line name to the path FACTORY started and resolves the line against the
        // tree. For example, "A" becomes "A,L1" and is looked up as a key in hierarchyPathNames.
        // The tree's paths must therefore use the same comma-joined form.
        @Override
        public void assemble(String tenantId, DeviceExtraDTO deviceExtraDTO, ExcelImportCell value, Map<String, Object> pullDownMap, IDeviceConfigService deviceConfigService, List<ProcessSectionConfigurationDTO> tree) {
            String mainName = Objects.nonNull(value.getTargetValue()) ? String.valueOf(value.getTargetValue()) : null;

            if (StringUtils.isNotEmpty(mainName)) {
                // Concatenates onto the current facilityName, which FACTORY must already have set
                // for this row.
                deviceExtraDTO.setFacilityName(deviceExtraDTO.getFacilityName() + "," + mainName);
            }
            Map<String, ProcessSectionConfigurationDTO> collect = tree.stream().collect(Collectors.toMap(ProcessSectionConfigurationDTO::getHierarchyPathNames, Function.identity(), (p, s) -> p));
            // When this cell is empty the path is left unchanged and the line id stays null.
            deviceExtraDTO.setLineId(StringUtils.isNotEmpty(mainName) && collect.containsKey(deviceExtraDTO.getFacilityName()) ? collect.get(deviceExtraDTO.getFacilityName()).getFacilityId() : null);
        }
    },
    UNIT("所属工艺单元", "unitId", false) {
        // Optional String column, built the same way as LINE.
        @Override
        public void valid(List<ExcelImportField> fields, DeviceExtraExcelImportColumnEnum value, Map<String, Object> pullDownMap) {
            fields.add(ExcelImportField.builder().key(value.getField())
                    .title(value.getTitle())
                    .type(String.class)
                    .required(value.getRequired())
                    .build());
        }

        // Adds the third level of the path. With factory "A", line "L1" and unit "U1", the key is
        // "A,L1,U1". If the line cell was empty, LINE left the path unchanged, so the key becomes
        // "A,U1".
        @Override
        public void assemble(String tenantId, DeviceExtraDTO deviceExtraDTO, ExcelImportCell value, Map<String, Object> pullDownMap, IDeviceConfigService deviceConfigService, List<ProcessSectionConfigurationDTO> tree) {
            String mainName = Objects.nonNull(value.getTargetValue()) ? String.valueOf(value.getTargetValue()) : null;

            if (StringUtils.isNotEmpty(mainName)) {
                deviceExtraDTO.setFacilityName(deviceExtraDTO.getFacilityName() + "," + mainName);
            }
            Map<String, ProcessSectionConfigurationDTO> collect = tree.stream().collect(Collectors.toMap(ProcessSectionConfigurationDTO::getHierarchyPathNames, Function.identity(), (p, s) -> p));
            // unitId is null when the cell is empty or the joined path names no tree node.
            deviceExtraDTO.setUnitId(StringUtils.isNotEmpty(mainName) && collect.containsKey(deviceExtraDTO.getFacilityName()) ? collect.get(deviceExtraDTO.getFacilityName()).getFacilityId() : null);
        }
    },
    CODE("设备编号", "code", true) {
        // Required String column with no extra checks at validation time.
        @Override
        public void valid(List<ExcelImportField> fields, DeviceExtraExcelImportColumnEnum value, Map<String, Object> pullDownMap) {
            fields.add(ExcelImportField.builder().key(value.getField())
                    .title(value.getTitle())
                    .type(String.class)
                    .required(value.getRequired())
                    .build());
        }

        // Always stores the code. If the DEVICE_CODE lookup map has an entry for that code, its id
        // is copied onto the DTO. An unknown code leaves the DTO's id unchanged.
        @Override
        public void assemble(String tenantId, DeviceExtraDTO deviceExtraDTO, ExcelImportCell value, Map<String, Object> pullDownMap, IDeviceConfigService deviceConfigService, List<ProcessSectionConfigurationDTO> tree) {
            String code = Objects.nonNull(value.getTargetValue()) ? String.valueOf(value.getTargetValue()) : null;

            deviceExtraDTO.setCode(code);

            // This is an unchecked cast, and it expects pullDownMap to hold a map under the
            // DEVICE_CODE key.
            Map<String, SelectSdkVO> modelMap = (Map<String, SelectSdkVO>) pullDownMap.get(PullDownEnum.DEVICE_CODE.getKey());
            SelectSdkVO selectSdkVO = modelMap.get(code);
            if (selectSdkVO != null) {
                deviceExtraDTO.setId(selectSdkVO.getId());
            }
        }
    },
    NAME("设备名称", "name", true) {
        @Override
        public void valid(List<ExcelImportField> fields, DeviceExtraExcelImportColumnEnum value, Map<String, Object> pullDownMap) {
            fields.add(ExcelImportField.builder().key(value.getField())
                    .title(value.getTitle())
                    .type(String.class)
                    .required(value.getRequired())
                    .build());
        }

        @Override
        public void assemble(String tenantId, DeviceExtraDTO deviceExtraDTO, ExcelImportCell value, Map<String, Object> pullDownMap, IDeviceConfigService deviceConfigService, List<ProcessSectionConfigurationDTO> tree) {
            String name = Objects.nonNull(value.getTargetValue()) ? String.valueOf(value.getTargetValue()) : null;
            deviceExtraDTO.setName(name);
        }
    },
    DEVICE_TYPE_NAME("设备类型名称", "deviceTypeName", true) {
        // Registers the required type-name column, with a length limit of 50 and no uniqueness
        // check, plus a converter that looks the name up in the DEVICE_TYPE map.
        @Override
        public void valid(List<ExcelImportField> fields, DeviceExtraExcelImportColumnEnum value, Map<String, Object> pullDownMap) {
            fields.add(ExcelImportField.builder().key(value.getField())
                    .title(value.getTitle())
                    .type(String.class)
                    .required(true)
                    .length(50)
                    .unique(false)
                    .convertFunction((errorList, o) -> {
                        // Null or empty cells are not looked up; the required flag is what covers
                        // a missing value.
                        if (o != null && o.toString().length() > 0) {
                            Map<String, DeviceTypeSdkVO> deviceTypeSdkVOMap = (Map<String, DeviceTypeSdkVO>) pullDownMap.get(PullDownEnum.DEVICE_TYPE.getKey());
                            DeviceTypeSdkVO deviceType = deviceTypeSdkVOMap.get(o.toString());
                            if (Objects.isNull(deviceType)) {
                                errorList.add("没有找到设备类型");
                            }
                        }
                        // The converter only records errors and returns the value unchanged, so
                        // the cell keeps its original text.
                        return o;
                    })
                    .build());
        }

        // Stores the type name as given and resolves the type id from the DEVICE_TYPE map. An
        // unmatched name leaves deviceTypeId null.
        @Override
        public void assemble(String tenantId, DeviceExtraDTO deviceExtraDTO, ExcelImportCell value, Map<String, Object> pullDownMap, IDeviceConfigService deviceConfigService, List<ProcessSectionConfigurationDTO> tree) {
            String deviceTypeName = Objects.nonNull(value.getTargetValue()) ? String.valueOf(value.getTargetValue()) : null;
            Map<String, DeviceTypeSdkVO> stringDeviceTypeSdkVOMap = (Map<String, DeviceTypeSdkVO>) pullDownMap.get(PullDownEnum.DEVICE_TYPE.getKey());
            // The id written here is the matched entry's code, not an id field. MODEL_NAME later
            // passes it on when it creates a model.
            deviceExtraDTO.setDeviceTypeId(stringDeviceTypeSdkVOMap.containsKey(deviceTypeName) ? stringDeviceTypeSdkVOMap.get(deviceTypeName).getCode() : null);
            deviceExtraDTO.setDeviceTypeName(deviceTypeName);
        }
    },
    FACTORY_NAME("设备厂家", "factoryName", false) {
        // Optional column limited to 50 characters. It has no converter, so names not yet known
        // pass validation and are created during assemble.
        @Override
        public void valid(List<ExcelImportField> fields, DeviceExtraExcelImportColumnEnum value, Map<String, Object> pullDownMap) {
            fields.add(ExcelImportField.builder().key(value.getField())
                    .title(value.getTitle())
                    .type(String.class)
                    .required(false)
                    .length(50)
                    .unique(false)
                    .build());
        }

        // Trims the cell text, then either reuses a known factory or creates one. A name found in
        // the DEVICE_FACTORY map takes that entry's id. Otherwise the method saves a new factory
        // for the tenant and uses the id the service returns.
        @Override
        public void assemble(String tenantId, DeviceExtraDTO deviceExtraDTO, ExcelImportCell value, Map<String, Object> pullDownMap, IDeviceConfigService deviceConfigService, List<ProcessSectionConfigurationDTO> tree) {
            String factoryName = Objects.nonNull(value.getTargetValue()) ? String.valueOf(value.getTargetValue()).trim() : null;
            Map<String, SelectSdkVO> factorMap = (Map<String, SelectSdkVO>) pullDownMap.get(PullDownEnum.DEVICE_FACTORY.getKey());
            // Blank or whitespace-only names leave factoryId and factoryName as they were.
            if (StringUtils.isNotBlank(factoryName)) {
                if (CollUtil.isNotEmpty(factorMap) && factorMap.containsKey(factoryName)) {
                    deviceExtraDTO.setFactoryId(factorMap.get(factoryName).getId());
                    deviceExtraDTO.setFactoryName(factoryName);
                } else {
                    DeviceFactorySdkDTO deviceFactory = new DeviceFactorySdkDTO();
                    deviceFactory.setName(factoryName);
                    deviceFactory.setTenantId(tenantId);
                    // The id returned by saveDeviceFactory becomes this row's factoryId. It is
                    // also used below to build the cache entry.
                    deviceExtraDTO.setFactoryId(deviceConfigService.saveDeviceFactory(deviceFactory));
                    deviceExtraDTO.setFactoryName(factoryName);
                    SelectSdkVO selectSdkVO = new SelectSdkVO();
                    selectSdkVO.setId(deviceExtraDTO.getFactoryId());
                    // The map stored in pullDownMap is updated in place. A later row with the same
                    // factory name therefore takes the first branch instead of saving again.
                    factorMap.put(factoryName, selectSdkVO);
                }
            }
        }
    },
    MODEL_NAME("设备型号", "modelName", false) {
        // Optional column allowing up to 200 characters. Unknown model names are accepted here and
        // created during assemble.
        @Override
        public void valid(List<ExcelImportField> fields, DeviceExtraExcelImportColumnEnum value, Map<String, Object> pullDownMap) {
            fields.add(ExcelImportField.builder().key(value.getField())
                    .title(value.getTitle())
                    .type(String.class)
                    .required(false)
                    .length(200)
                    .unique(false)
                    .build());
        }

        // Trims the cell text and looks the model up in the DEVICE_MODEL map. A known name reuses
        // that entry's id. Otherwise the method creates a model tied to the factoryId and
        // deviceTypeId already on the DTO, which is why FACTORY_NAME and DEVICE_TYPE_NAME must run
        // earlier for the row.
        @Override
        public void assemble(String tenantId, DeviceExtraDTO deviceExtraDTO, ExcelImportCell value, Map<String, Object> pullDownMap, IDeviceConfigService deviceConfigService, List<ProcessSectionConfigurationDTO> tree) {
            String modelName = Objects.nonNull(value.getTargetValue()) ? String.valueOf(value.getTargetValue()).trim() : null;
            Map<String, SelectSdkVO> voMap = (Map<String, SelectSdkVO>) pullDownMap.get(PullDownEnum.DEVICE_MODEL.getKey());

            // This is the same StringUtils class as the import, written out in full.
            if (org.apache.commons.lang3.StringUtils.isNotBlank(modelName)) {
                if (CollUtil.isNotEmpty(voMap) && voMap.containsKey(modelName)) {
                    deviceExtraDTO.setModelId(voMap.get(modelName).getId());
                    deviceExtraDTO.setModelName(modelName);
                } else {
                    DeviceModelSdkDTO deviceModel = new DeviceModelSdkDTO();
                    // If the factory cell was blank, this passes whatever factoryId the DTO
                    // already held.
                    deviceModel.setFactoryId(deviceExtraDTO.getFactoryId());
                    deviceModel.setDeviceTypeId(deviceExtraDTO.getDeviceTypeId());
                    deviceModel.setModelCode(modelName);
                    deviceModel.setTenantId(tenantId);
                    // Every model created from an import gets this fixed threshold of 24 and
                    // heartbeat turned off.
                    deviceModel.setDataStatusThreshold(24);
                    deviceModel.setHeartbeat(false);
                    // If saving succeeds, the new model is cached in the shared map as with
                    // factories. If saving throws, the catch block logs the name, reloads all of
                    // the tenant's models and replaces the DEVICE_MODEL entry with the fresh list.
                    try {
                        deviceExtraDTO.setModelId(deviceConfigService.saveDeviceModel(deviceModel));
                        deviceExtraDTO.setModelName(modelName);
                        SelectSdkVO selectSdkVO = new SelectSdkVO();
                        selectSdkVO.setId(deviceExtraDTO.getModelId());
                        voMap.put(modelName, selectSdkVO);
                    } catch (Exception e) {
                        DeviceExtraExcelImportColumnEnum.log.error("高并发情况该设备型号已存在");
                        DeviceExtraExcelImportColumnEnum.log.error("重复的设备型号:{}", modelName);
                        List<SelectSdkVO> voList = deviceConfigService.selectDeviceModel(tenantId);
                        // Rebuilds the lookup keyed by model name. The merge function keeps the
                        // first of any duplicate names so toMap does not throw.
                        voMap = voList.stream().collect(Collectors.toMap(SelectSdkVO::getName, x -> x, (pre, next) -> pre));
                        // Wrapping the lookup in hutool's CaseInsensitiveMap makes later lookups
                        // of this entry ignore letter case.
                        CaseInsensitiveMap caseInsensitiveMap = new CaseInsensitiveMap();
                        if (CollUtil.isNotEmpty(voMap)) {
                            caseInsensitiveMap.putAll(voMap);
                        }
                        // This puts a new map object in place, so later rows and columns read the
                        // reloaded map.
                        pullDownMap.put(PullDownEnum.DEVICE_MODEL.getKey(), caseInsensitiveMap);
                    }
                    // Both paths read the id back from the map held in pullDownMap. After a
                    // successful save, that is the entry just put in; after a failure, it is the
                    // reloaded entry for the same name.
                    deviceExtraDTO.setModelId(((Map<String, SelectSdkVO>) pullDownMap.get(PullDownEnum.DEVICE_MODEL.getKey())).get(modelName).getId());
                }
            }
        }
    },
    SUPPLIER("设备供应商", "supplier", false) {
        // Optional free-text column.
        @Override
        public void valid(List<ExcelImportField> fields, DeviceExtraExcelImportColumnEnum value, Map<String, Object> pullDownMap) {
            fields.add(ExcelImportField.builder().key(value.getField())
                    .title(value.getTitle())
                    .type(String.class)
                    .required(value.getRequired())
                    .build());
        }

        // Copies the text as given; a null cell gives a null supplier.
        @Override
        public void assemble(String tenantId, DeviceExtraDTO deviceExtraDTO, ExcelImportCell value, Map<String, Object> pullDownMap, IDeviceConfigService deviceConfigService, List<ProcessSectionConfigurationDTO> tree) {
            String supplier = Objects.nonNull(value.getTargetValue()) ? String.valueOf(value.getTargetValue()) : null;
            deviceExtraDTO.setSupplier(supplier);
        }
    },
    ENABLED("是否启用", "enabled", false) {
        // Optional column with a converter that accepts only text that BooleanEnum.getKeyByValue
        // maps to a key. Other non-empty text adds an error.
        @Override
        public void valid(List<ExcelImportField> fields, DeviceExtraExcelImportColumnEnum value, Map<String, Object> pullDownMap) {
            fields.add(ExcelImportField.builder().key(value.getField())
                    .title(value.getTitle())
                    .type(String.class)
                    .required(false)
                    .length(50)
                    .unique(false)
                    .convertFunction((errorList, o) -> {
                        if (o != null && o.toString().length() > 0) {
                            Integer enabledName = BooleanEnum.getKeyByValue(o.toString());
                            if (enabledName == null) {
                                errorList.add("是否启用不正确");
                            }
                        }
                        return o;
                    })
                    .build());
        }

        // The result of Objects.equals is a plain boolean, so enabled is always set to true or
        // false and never left null.
        @Override
        public void assemble(String tenantId, DeviceExtraDTO deviceExtraDTO, ExcelImportCell value, Map<String, Object> pullDownMap, IDeviceConfigService deviceConfigService, List<ProcessSectionConfigurationDTO> tree) {
            String enabledName = Objects.nonNull(value.getTargetValue()) ? String.valueOf(value.getTargetValue()) : null;
            // Enabled is true only when BooleanEnum maps the text to the YES key. Any other key gives
            // false.
            deviceExtraDTO.setEnabled(Objects.equals(BooleanEnum.getKeyByValue(enabledName), BooleanEnum.YES.getKey()));
        }
    },
    ENABLE_DATE("启用日期", "enableDate", false) {
        // The column is declared as LocalDate, so the import layer converts it before assemble
        // runs.
        @Override
        public void valid(List<ExcelImportField> fields, DeviceExtraExcelImportColumnEnum value, Map<String, Object> pullDownMap) {
            fields.add(ExcelImportField.builder().key(value.getField())
                    .title(value.getTitle())
                    .type(LocalDate.class)
                    .required(value.getRequired())
                    .build());
        }

        // Turns the target value into a String and parses it with LocalDate.parse, which accepts
        // only the ISO year-month-day form and otherwise throws DateTimeParseException. If the
        // value is a LocalDate, its toString is already ISO, so it parses back to the same date.
        @Override
        public void assemble(String tenantId, DeviceExtraDTO deviceExtraDTO, ExcelImportCell value, Map<String, Object> pullDownMap, IDeviceConfigService deviceConfigService, List<ProcessSectionConfigurationDTO> tree) {
            String enableDate = Objects.nonNull(value.getTargetValue()) ? String.valueOf(value.getTargetValue()) : null;

            if (StringUtils.isNotEmpty(enableDate)) {
                deviceExtraDTO.setEnableDate(LocalDate.parse(enableDate));
            }
        }
    },
    SERVICES_END_DATE("服务到期日", "endDate", false) {
        // Optional LocalDate column.
        @Override
        public void valid(List<ExcelImportField> fields, DeviceExtraExcelImportColumnEnum value, Map<String, Object> pullDownMap) {
            fields.add(ExcelImportField.builder().key(value.getField())
                    .title(value.getTitle())
                    .type(LocalDate.class)
                    .required(value.getRequired())
                    .build());
        }

        // Parses the cell the same way as ENABLE_DATE. The column's key is endDate, but the value
        // is stored with setDueDate.
        @Override
        public void assemble(String tenantId, DeviceExtraDTO deviceExtraDTO, ExcelImportCell value, Map<String, Object> pullDownMap, IDeviceConfigService deviceConfigService, List<ProcessSectionConfigurationDTO> tree) {
            String endDate = Objects.nonNull(value.getTargetValue()) ? String.valueOf(value.getTargetValue()) : null;

            if (StringUtils.isNotEmpty(endDate)) {
                deviceExtraDTO.setDueDate(LocalDate.parse(endDate));
            }
        }
    },
    FACTORY_DATE("出厂日期", "factoryDate", false) {
        // Optional LocalDate column.
        @Override
        public void valid(List<ExcelImportField> fields, DeviceExtraExcelImportColumnEnum value, Map<String, Object> pullDownMap) {
            fields.add(ExcelImportField.builder().key(value.getField())
                    .title(value.getTitle())
                    .type(LocalDate.class)
                    .required(value.getRequired())
                    .build());
        }

        // Same parsing as ENABLE_DATE. An empty cell leaves factoryDate unset.
        @Override
        public void assemble(String tenantId, DeviceExtraDTO deviceExtraDTO, ExcelImportCell value, Map<String, Object> pullDownMap, IDeviceConfigService deviceConfigService, List<ProcessSectionConfigurationDTO> tree) {
            String factoryDate = Objects.nonNull(value.getTargetValue()) ? String.valueOf(value.getTargetValue()) : null;

            if (StringUtils.isNotEmpty(factoryDate)) {
                deviceExtraDTO.setFactoryDate(LocalDate.parse(factoryDate));
            }
        }
    },
    PERFORMANCE_PARAMETER("性能参数", "performanceParameter", false) {
        // Optional free-text column.
        @Override
        public void valid(List<ExcelImportField> fields, DeviceExtraExcelImportColumnEnum value, Map<String, Object> pullDownMap) {
            fields.add(ExcelImportField.builder().key(value.getField())
                    .title(value.getTitle())
                    .type(String.class)
                    .required(value.getRequired())
                    .build());
        }

        // Copies the text as given.
        @Override
        public void assemble(String tenantId, DeviceExtraDTO deviceExtraDTO, ExcelImportCell value, Map<String, Object> pullDownMap, IDeviceConfigService deviceConfigService, List<ProcessSectionConfigurationDTO> tree) {
            String performanceParameter = Objects.nonNull(value.getTargetValue()) ? String.valueOf(value.getTargetValue()) : null;
            deviceExtraDTO.setPerformanceParameter(performanceParameter);
        }
    },
    EXPECT_SERVICE_LIFE_NUMBER("预计使用寿命", "expectServiceLifeNumber", false) {
        // Declared as Integer, so the import layer converts the cell before assemble runs.
        @Override
        public void valid(List<ExcelImportField> fields, DeviceExtraExcelImportColumnEnum value, Map<String, Object> pullDownMap) {
            fields.add(ExcelImportField.builder().key(value.getField())
                    .title(value.getTitle())
                    .type(Integer.class)
                    .required(value.getRequired())
                    .build());
        }

        // Parses the stringified value with Integer.valueOf. For example, "10" gives 10, while
        // text such as "10.0" or "ten" throws NumberFormatException. An empty cell leaves the
        // field unset.
        @Override
        public void assemble(String tenantId, DeviceExtraDTO deviceExtraDTO, ExcelImportCell value, Map<String, Object> pullDownMap, IDeviceConfigService deviceConfigService, List<ProcessSectionConfigurationDTO> tree) {
            String expectServiceLifeNumber = Objects.nonNull(value.getTargetValue()) ? String.valueOf(value.getTargetValue()) : null;

            if (StringUtils.isNotEmpty(expectServiceLifeNumber)) {
                deviceExtraDTO.setExpectServiceLifeNumber(Integer.valueOf(expectServiceLifeNumber));
            }
        }
    },
    EXPECT_SERVICE_LIFE_UNIT("寿命单位", "expectServiceLifeUnit", false) {
        // Optional column whose converter accepts only text that
        // DeviceExpectServiceLifeUnitEnum.getKeyByValue maps to a key.
        @Override
        public void valid(List<ExcelImportField> fields, DeviceExtraExcelImportColumnEnum value, Map<String, Object> pullDownMap) {
            fields.add(ExcelImportField.builder().key(value.getField())
                    .title(value.getTitle())
                    .type(String.class)
                    .required(false)
                    .length(50)
                    .unique(false)
                    .convertFunction((errorList, o) -> {
                        if (o != null && o.toString().length() > 0) {
                            String expectServiceLifeUnitName = DeviceExpectServiceLifeUnitEnum.getKeyByValue(o.toString());
                            if (expectServiceLifeUnitName == null) {
                                errorList.add("寿命单位不正确");
                            }
                        }
                        return o;
                    })
                    .build());
        }

        // Stores the unit's key rather than the cell text. Text with no match gives whatever
        // getKeyByValue returns for it.
        @Override
        public void assemble(String tenantId, DeviceExtraDTO deviceExtraDTO, ExcelImportCell value, Map<String, Object> pullDownMap, IDeviceConfigService deviceConfigService, List<ProcessSectionConfigurationDTO> tree) {
            String expectServiceLifeUnitName = Objects.nonNull(value.getTargetValue()) ? String.valueOf(value.getTargetValue()) : null;
            deviceExtraDTO.setExpectServiceLifeUnit(DeviceExpectServiceLifeUnitEnum.getKeyByValue(expectServiceLifeUnitName));
        }
    },
    // 运维信息
    RESPONSIBLE_PERSON_NAME("责任人", "responsiblePersonName", false) {
        // Optional column whose converter checks the name against the USER_STAFF map and reports
        // names that are missing.
        @Override
        public void valid(List<ExcelImportField> fields, DeviceExtraExcelImportColumnEnum value, Map<String, Object> pullDownMap) {
            fields.add(ExcelImportField.builder().key(value.getField())
                    .title(value.getTitle())
                    .type(String.class)
                    .required(false)
                    .length(50)
                    .unique(false)
                    .convertFunction((errorList, o) -> {
                        if (o != null && o.toString().length() > 0) {
                            Map<String, UserStaffDetailDTO> userStaffMap = (Map<String, UserStaffDetailDTO>) pullDownMap.get(PullDownEnum.USER_STAFF.getKey());
                            UserStaffDetailDTO userStaffDetailDTO = userStaffMap.get(o.toString());
                            if (userStaffDetailDTO == null) {
                                errorList.add("责任人错误");
                            }
                        }
                        return o;
                    })
                    .build());
        }

        // Stores the name as given and, for a non-empty name, the staffId of its USER_STAFF entry.
        // The converter in valid is what reports names that are not in that map.
        @Override
        public void assemble(String tenantId, DeviceExtraDTO deviceExtraDTO, ExcelImportCell value, Map<String, Object> pullDownMap, IDeviceConfigService deviceConfigService, List<ProcessSectionConfigurationDTO> tree) {
            String responsiblePersonName = Objects.nonNull(value.getTargetValue()) ? String.valueOf(value.getTargetValue()) : null;
            Map<String, UserStaffDetailDTO> userStaffMap = (Map<String, UserStaffDetailDTO>) pullDownMap.get(PullDownEnum.USER_STAFF.getKey());
            deviceExtraDTO.setResponsiblePersonId(StringUtils.isNotEmpty(responsiblePersonName) ? userStaffMap.get(responsiblePersonName).getStaffId() : null);
            deviceExtraDTO.setResponsiblePersonName(responsiblePersonName);
        }
    },
    PHONE("联系方式", "phone", false) {
        // Optional free-text column.
        @Override
        public void valid(List<ExcelImportField> fields, DeviceExtraExcelImportColumnEnum value, Map<String, Object> pullDownMap) {
            fields.add(ExcelImportField.builder().key(value.getField())
                    .title(value.getTitle())
                    .type(String.class)
                    .required(value.getRequired())
                    .build());
        }

        // Copies the text as given.
        @Override
        public void assemble(String tenantId, DeviceExtraDTO deviceExtraDTO, ExcelImportCell value, Map<String, Object> pullDownMap, IDeviceConfigService deviceConfigService, List<ProcessSectionConfigurationDTO> tree) {
            String phone = Objects.nonNull(value.getTargetValue()) ? String.valueOf(value.getTargetValue()) : null;
            deviceExtraDTO.setPhone(phone);
        }
    },
    INSTALL_ADDRESS("安装地址", "installAddress", false) {
        // Optional free-text column.
        @Override
        public void valid(List<ExcelImportField> fields, DeviceExtraExcelImportColumnEnum value, Map<String, Object> pullDownMap) {
            fields.add(ExcelImportField.builder().key(value.getField())
                    .title(value.getTitle())
                    .type(String.class)
                    .required(value.getRequired())
                    .build());
        }

        // Copies the text as given.
        @Override
        public void assemble(String tenantId, DeviceExtraDTO deviceExtraDTO, ExcelImportCell value, Map<String, Object> pullDownMap, IDeviceConfigService deviceConfigService, List<ProcessSectionConfigurationDTO> tree) {
            String installAddress = Objects.nonNull(value.getTargetValue()) ? String.valueOf(value.getTargetValue()) : null;
            deviceExtraDTO.setInstallAddress(installAddress);
        }
    },
    // 物联网设备属性
    IS_IOT("是否物联设备", "isIot", false) {
        // Uses the same BooleanEnum check as ENABLED.
        @Override
        public void valid(List<ExcelImportField> fields, DeviceExtraExcelImportColumnEnum value, Map<String, Object> pullDownMap) {
            fields.add(ExcelImportField.builder().key(value.getField())
                    .title(value.getTitle())
                    .type(String.class)
                    .required(false)
                    .length(50)
                    .unique(false)
                    .convertFunction((errorList, o) -> {
                        if (o != null && o.toString().length() > 0) {
                            Integer enabledName = BooleanEnum.getKeyByValue(o.toString());
                            if (enabledName == null) {
                                errorList.add("是否启用不正确");
                            }
                        }
                        return o;
                    })
                    .build());
        }

        @Override
        public void assemble(String tenantId, DeviceExtraDTO deviceExtraDTO, ExcelImportCell value, Map<String, Object> pullDownMap, IDeviceConfigService deviceConfigService, List<ProcessSectionConfigurationDTO> tree) {
            String isIot = Objects.nonNull(value.getTargetValue()) ? String.valueOf(value.getTargetValue()) : null;
            // Same rule as ENABLED: isIot is true only when BooleanEnum maps the text to the YES key.
            // This column reuses the ENABLED error message for an invalid value.
            deviceExtraDTO.setIsIot(Objects.equals(BooleanEnum.getKeyByValue(isIot), BooleanEnum.YES.getKey()));
        }
    },
    /**
     * The constant name differs from its field key, so findByField("iotId") returns this constant.
     */
    FACTORY_NUMBER("物联设备ID", "iotId", false) {
        // Optional free-text column.
        @Override
        public void valid(List<ExcelImportField> fields, DeviceExtraExcelImportColumnEnum value, Map<String, Object> pullDownMap) {
            fields.add(ExcelImportField.builder().key(value.getField())
                    .title(value.getTitle())
                    .type(String.class)
                    .required(value.getRequired())
                    .build());
        }

        // Copies the text into iotId as given.
        @Override
        public void assemble(String tenantId, DeviceExtraDTO deviceExtraDTO, ExcelImportCell value, Map<String, Object> pullDownMap, IDeviceConfigService deviceConfigService, List<ProcessSectionConfigurationDTO> tree) {
            String iotId = Objects.nonNull(value.getTargetValue()) ? String.valueOf(value.getTargetValue()) : null;
            deviceExtraDTO.setIotId(iotId);
        }
    },
    DESCRIPTION("描述", "description", false) {
        // Optional free-text column.
        @Override
        public void valid(List<ExcelImportField> fields, DeviceExtraExcelImportColumnEnum value, Map<String, Object> pullDownMap) {
            fields.add(ExcelImportField.builder().key(value.getField())
                    .title(value.getTitle())
                    .type(String.class)
                    .required(value.getRequired())
                    .build());
        }

        // Copies the text as given.
        @Override
        public void assemble(String tenantId, DeviceExtraDTO deviceExtraDTO, ExcelImportCell value, Map<String, Object> pullDownMap, IDeviceConfigService deviceConfigService, List<ProcessSectionConfigurationDTO> tree) {
            String description = Objects.nonNull(value.getTargetValue()) ? String.valueOf(value.getTargetValue()) : null;
            deviceExtraDTO.setDescription(description);
        }
    },
    PURCHASE_ARRIVAL_DATE("采购到货日期", "purchaseArrivalDate", false) {
        // Optional LocalDate column.
        @Override
        public void valid(List<ExcelImportField> fields, DeviceExtraExcelImportColumnEnum value, Map<String, Object> pullDownMap) {
            fields.add(ExcelImportField.builder().key(value.getField())
                    .title(value.getTitle())
                    .type(LocalDate.class)
                    .required(value.getRequired())
                    .build());
        }

        // Same parsing as ENABLE_DATE. An empty cell leaves purchaseArrivalDate unset.
        @Override
        public void assemble(String tenantId, DeviceExtraDTO deviceExtraDTO, ExcelImportCell value, Map<String, Object> pullDownMap, IDeviceConfigService deviceConfigService, List<ProcessSectionConfigurationDTO> tree) {
            String purchaseArrivalDate = Objects.nonNull(value.getTargetValue()) ? String.valueOf(value.getTargetValue()) : null;

            if (StringUtils.isNotEmpty(purchaseArrivalDate)) {
                deviceExtraDTO.setPurchaseArrivalDate(LocalDate.parse(purchaseArrivalDate));
            }
        }
    },
    ;


    /**
     * Header text for the column, passed to each ExcelImportField as its title.
     */
    private final String title;
    /**
     * Key used for the ExcelImportField, for findByField matching and as getValue's result.
     */
    private final String field;
    /**
     * Most valid implementations pass this flag through. Those that hard-code required use the
     * same value as their constructor argument.
     */
    private final Boolean required;

    DeviceExtraExcelImportColumnEnum(String title, String field, Boolean required) {
        this.title = title;
        this.field = field;
        this.required = required;
    }


    /**
     * Exposes the field key as the IBaseEnum value.
     */
    @Override
    public String getValue() {
        return this.field;
    }

    /**
     * Every constant returns 0 here, so the key cannot tell columns apart; lookup by field goes
     * through findByField.
     */
    @Override
    public int getKey() {
        return 0;
    }

    /**
     * Scans all constants in declaration order and returns the first whose field equals the
     * argument exactly, with case counted. For example, "modelName" gives MODEL_NAME. An unknown
     * or null argument returns null.
     */
    public static DeviceExtraExcelImportColumnEnum findByField(String field) {
        for (DeviceExtraExcelImportColumnEnum deviceExcelImportColumnEnum : DeviceExtraExcelImportColumnEnum.values()) {
            if (deviceExcelImportColumnEnum.getField().equals(field)) {
                return deviceExcelImportColumnEnum;
            }
        }
        return null;
    }

    /**
     * Every constant implements this to write one parsed cell onto the row's DTO. Shared lookups
     * come from pullDownMap, facility paths come from tree, and new factories and models are
     * created through deviceConfigService for tenantId.
     */
    public abstract void assemble(String tenantId, DeviceExtraDTO deviceDTO, ExcelImportCell value, Map<String, Object> pullDownMap, IDeviceConfigService deviceConfigService, List<ProcessSectionConfigurationDTO> tree);

}
