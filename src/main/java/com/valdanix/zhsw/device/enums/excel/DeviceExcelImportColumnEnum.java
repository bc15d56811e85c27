/*
 * Defines each column of a device spreadsheet import as an enum constant that does two jobs: valid
 * appends an ExcelImportField descriptor, and assemble copies the cell value, or an id found for
 * it, onto a DeviceImport. Lookup columns add a convert function that records an error message
 * when the cell text is not in a lookup. The lookups come from a shared pullDownMap keyed by
 * PullDownEnum keys, from facility type maps and from a facility type name list, all supplied by
 * the caller. Some assemble steps read values that earlier columns set on the same DeviceImport.
 * The factory and model columns create missing entries through IDeviceConfigService and write the
 * new ids back into pullDownMap, so later rows reuse them.
 */
package com.valdanix.zhsw.device.enums.excel;

import cn.hutool.core.collection.CollUtil;

import com.google.common.collect.Maps;
import com.valdanix.cloud.sdk.api.dto.device.config.DeviceFactorySdkDTO;
import com.valdanix.cloud.sdk.api.dto.device.config.DeviceModelSdkDTO;
import com.valdanix.cloud.sdk.api.dto.device.config.DeviceTypeSdkVO;
import com.valdanix.cloud.sdk.api.dto.device.config.SelectSdkVO;
import com.valdanix.cloud.sdk.api.dto.ums.DeptOrgDetailDTO;
import com.valdanix.cloud.sdk.api.dto.ums.ParamSettingDTO;
import com.valdanix.cloud.sdk.api.dto.ums.UserStaffDetailDTO;
import com.valdanix.cloud.sdk.api.service.IDeviceConfigService;
import com.valdanix.cloud.vfs.lite.base.excel.ExcelImportCell;
import com.valdanix.cloud.vfs.lite.base.excel.ExcelImportField;
import com.valdanix.zhsw.third.enums.IBaseEnum;
import com.valdanix.zhsw.device.dto.excel.DeviceImport;
import com.valdanix.zhsw.device.enums.IExcelImportValid;
import com.valdanix.zhsw.device.enums.deviece.DeviceExpectServiceLifeUnitEnum;
import com.valdanix.zhsw.device.enums.params.PullDownEnum;

import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.collections.map.CaseInsensitiveMap;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Each constant carries a column title, a field name and a required flag, and overrides valid and
 * the abstract assemble with its own logic.
 */
public enum DeviceExcelImportColumnEnum implements IBaseEnum, IExcelImportValid {

	/*
		设备编号
	 */
	CODE("设备编号", "code", false) {
		// Plain text column: the descriptor takes key, title and required flag from the constant
		// itself, with no length setting and no lookup. Most plain columns below follow this same
		// pattern.
		@Override
		public void valid(List<ExcelImportField> fields, DeviceExcelImportColumnEnum value, Map<String, Object> pullDownMap, List<String> facilityTypeNames) {
			fields.add(ExcelImportField.builder()
					.key(value.getField()).title(value.getTitle()).type(String.class).required(value.getRequired())
					.build());
		}

		@Override
		public void assemble(String tenantId, DeviceImport dto, ExcelImportCell cell,
							 Map<String, Object> pullDownMap, Map<String, Map<String, String>> facilityTypeMap,
							 IDeviceConfigService deviceConfigService,
							 Map<String, String> allFacilityTypeMap) {
			// The null check keeps an empty cell as null, because String.valueOf on a null object
			// would give the text "null". A numeric cell value such as 1001 becomes "1001".
			String target = Objects.nonNull(cell.getTargetValue()) ? String.valueOf(cell.getTargetValue()) : null;
			dto.setCode(target);
		}
	},
	/*
        设备名称
     */
	NAME("设备名称", "name", true) {
		@Override
		public void valid(List<ExcelImportField> fields, DeviceExcelImportColumnEnum value, Map<String, Object> pullDownMap, List<String> facilityTypeNames) {
			fields.add(ExcelImportField.builder()
					.key(value.getField()).title(value.getTitle()).type(String.class).required(value.getRequired())
					.build());
		}

		@Override
		public void assemble(String tenantId, DeviceImport dto, ExcelImportCell cell,
							 Map<String, Object> pullDownMap, Map<String, Map<String, String>> facilityTypeMap,
							 IDeviceConfigService deviceConfigService,
							 Map<String, String> allFacilityTypeMap) {
			String target = Objects.nonNull(cell.getTargetValue()) ? String.valueOf(cell.getTargetValue()) : null;
			dto.setName(target);
        }
    },
	/*
		设备类型名称
	 */
	DEVICE_TYPE_NAME("设备类型名称", "deviceTypeName", true) {
		@Override
		public void valid(List<ExcelImportField> fields, DeviceExcelImportColumnEnum value, Map<String, Object> pullDownMap, List<String> facilityTypeNames) {
			// Required is fixed to true here and a length of 50 is set, where the plain columns
			// take the constant's own required flag.
			fields.add(ExcelImportField.builder()
					.key(value.getField()).title(value.getTitle()).type(String.class).required(true).length(50).unique(false)
					.convertFunction((errorMessage, sourceValue) -> {
						// Null or empty text skips the lookup, so it never produces the
						// type-not-found message.
						if (sourceValue != null && sourceValue.toString().length() > 0) {
							// The DEVICE_TYPE entry maps type names to DeviceTypeSdkVO. The key is
							// the raw, untrimmed cell text.
							Map<String, DeviceTypeSdkVO> deviceTypeMap = (Map<String, DeviceTypeSdkVO>) pullDownMap.get(PullDownEnum.DEVICE_TYPE.getKey());
							DeviceTypeSdkVO deviceTypeSdkVO = deviceTypeMap.get(sourceValue.toString());
							if (Objects.isNull(deviceTypeSdkVO)) {
								errorMessage.add("没有找到设备类型");
							}
						}
						// The value is returned unchanged: this function only records errors and
						// converts nothing.
						return sourceValue;
					})
					.build());
		}

		@Override
		public void assemble(String tenantId, DeviceImport dto, ExcelImportCell cell,
							 Map<String, Object> pullDownMap, Map<String, Map<String, String>> facilityTypeMap,
							 IDeviceConfigService deviceConfigService,
							 Map<String, String> allFacilityTypeMap) {
			String target = Objects.nonNull(cell.getTargetValue()) ? String.valueOf(cell.getTargetValue()) : null;
			// Uses the same DEVICE_TYPE lookup as the convert function and dereferences the result
			// at once, so the row must hold a type name that passed that check.
			DeviceTypeSdkVO typeSdkVO = ((Map<String, DeviceTypeSdkVO>) pullDownMap.get(PullDownEnum.DEVICE_TYPE.getKey())).get(target);
			// The type's code serves as the device type id. MODEL_NAME later reads it when it
			// creates a model.
			dto.setDeviceTypeId(typeSdkVO.getCode());
			dto.setDeviceTypeName(target);
		}
	},
	/*
		基础设施类型名称
	 */
	FACILITY_SUBTYPE_NAME("基础设施类型", "facilitySubTypeName", true) {
		@Override
		public void valid(List<ExcelImportField> fields, DeviceExcelImportColumnEnum value, Map<String, Object> pullDownMap, List<String> facilityTypeNames) {
			fields.add(ExcelImportField.builder()
					.key(value.getField()).title(value.getTitle()).type(String.class).required(true).length(50).unique(false)
					.convertFunction((errorMessage, sourceValue) -> {
						if (sourceValue != null && sourceValue.toString().length() > 0) {
							// A null or empty facilityTypeNames list rejects every non-empty cell.
							// With the list ["A"], for example, "A" passes and "B" gets the
							// message.
							if (CollUtil.isEmpty(facilityTypeNames) || !facilityTypeNames.contains(sourceValue.toString())) {
								errorMessage.add("所属基础设施类型不存在");
							}
						}
						return sourceValue;
					})
					.build());
		}
		@Override
		public void assemble(String tenantId, DeviceImport dto, ExcelImportCell cell,
							 Map<String, Object> pullDownMap, Map<String, Map<String, String>> facilityTypeMap,
							 IDeviceConfigService deviceConfigService,
							 Map<String, String> allFacilityTypeMap) {
			String target = Objects.nonNull(cell.getTargetValue()) ? String.valueOf(cell.getTargetValue()) : null;
			// Only the subtype name is stored here. FACILITY_NAME later turns it into a type key
			// through allFacilityTypeMap.
			dto.setFacilitySubTypeName(target);
		}
	},
	/*
		基础设施名称
	 */
	FACILITY_NAME("基础设施名称", "facilityName", true) {
		@Override
		public void valid(List<ExcelImportField> fields, DeviceExcelImportColumnEnum value, Map<String, Object> pullDownMap, List<String> facilityTypeNames) {
			fields.add(ExcelImportField.builder()
					.key(value.getField()).title(value.getTitle()).type(String.class).required(value.getRequired())
					.build());
		}

		@Override
		public void assemble(String tenantId, DeviceImport dto, ExcelImportCell cell,
							 Map<String, Object> pullDownMap, Map<String, Map<String, String>> facilityTypeMap
				, IDeviceConfigService deviceConfigService
				, Map<String, String> allFacilityTypeMap) {
			String target = Objects.nonNull(cell.getTargetValue()) ? String.valueOf(cell.getTargetValue()) : null;
			// Translates the subtype name that FACILITY_SUBTYPE_NAME stored on this dto into a
			// facilityTypeMap key, so that column must be assembled on the dto first. An unknown
			// name gives null here.
			String typeValue = allFacilityTypeMap.get(dto.getFacilitySubTypeName());
			if (facilityTypeMap.containsKey(typeValue)) {
				// facilityTypeMap has two levels: type key, then facility name to facility id.
				// Example: subtype "A" maps to type "t1", and t1 holds {F → f9}. A cell "F" then
				// sets facility id f9 and facility name F.
				Map<String,String> facilityMap = facilityTypeMap.get(typeValue);
				// When the type or facility name has no match, both facility id and name stay
				// unset, and the cell is flagged below.
				if (CollUtil.isNotEmpty(facilityMap) && facilityMap.containsKey(target)){
					dto.setFacilityId(facilityMap.get(target));
					dto.setFacilityName(target);
				}
			}
			// The message is added only when the cell is non-empty, so a blank facility cell
			// leaves the facility unset without an error.
			if (StringUtils.isNotEmpty(target) && dto.getFacilityId() == null) {
				cell.getMessages().add("所属基础设施不存在");
			}
		}
	},
	/*
		设备厂家
	 */
	FACTORY_NAME("设备厂家", "factoryName", false) {
		@Override
		public void valid(List<ExcelImportField> fields, DeviceExcelImportColumnEnum value, Map<String, Object> pullDownMap, List<String> facilityTypeNames) {
			// Optional and without a convert function, so any factory name passes validation.
			// Names not found in the lookup are created during assemble.
			fields.add(ExcelImportField.builder()
					.key(value.getField()).title(value.getTitle()).type(String.class)
					.required(false).length(50).unique(false)
					.build());
		}

		@Override
		public void assemble(String tenantId, DeviceImport dto, ExcelImportCell cell,
							 Map<String, Object> pullDownMap, Map<String, Map<String, String>> facilityTypeMap,
							 IDeviceConfigService deviceConfigService,
							 Map<String, String> allFacilityTypeMap) {
			// The text is trimmed here, unlike in the plain columns, so " F1 " and "F1" resolve to
			// the same factory.
			String target = Objects.nonNull(cell.getTargetValue()) ? String.valueOf(cell.getTargetValue()).trim() : null;
			// This map is read and also written below, so it works as a cache shared by every row
			// assembled with the same pullDownMap.
			Map<String, SelectSdkVO> factorMap = (Map<String, SelectSdkVO>) pullDownMap.get(PullDownEnum.DEVICE_FACTORY.getKey());
			// A blank cell leaves the factory id unset and creates nothing.
			if (StringUtils.isNotBlank(target)) {
				if (CollUtil.isNotEmpty(factorMap) && factorMap.containsKey(target)) {
					dto.setFactoryId(factorMap.get(target).getId());
				} else {
					DeviceFactorySdkDTO deviceFactorySdkDTO = new DeviceFactorySdkDTO();
					deviceFactorySdkDTO.setName(target);
					deviceFactorySdkDTO.setTenantId(tenantId);
					// The new factory is named with the trimmed text and scoped to tenantId. The
					// id returned by saveDeviceFactory becomes this row's factory id.
					dto.setFactoryId(deviceConfigService.saveDeviceFactory(deviceFactorySdkDTO));
					SelectSdkVO vo = new SelectSdkVO();
					vo.setId(dto.getFactoryId());
					// Caching the new id sends a later row naming F1 into the lookup branch, so
					// that row does not save a second factory. Only the id is set on the cached
					// SelectSdkVO.
					factorMap.put(target, vo);
				}
			}
		}
	},
	/*
		设备型号
	 */
	MODEL_NAME("设备型号", "modelName", false) {
		@Override
		public void valid(List<ExcelImportField> fields, DeviceExcelImportColumnEnum value, Map<String, Object> pullDownMap, List<String> facilityTypeNames) {
			fields.add(ExcelImportField.builder()
					.key(value.getField()).title(value.getTitle()).type(String.class).required(false).length(200).unique(false)
					.build());
		}

		@Override
		public void assemble(String tenantId, DeviceImport dto, ExcelImportCell cell,
							 Map<String, Object> pullDownMap, Map<String, Map<String, String>> facilityTypeMap,
							 IDeviceConfigService deviceConfigService,
							 Map<String, String> allFacilityTypeMap) {
			// Trimmed like the factory name, so names that differ only in surrounding spaces match
			// the same model.
			String target = Objects.nonNull(cell.getTargetValue()) ? String.valueOf(cell.getTargetValue()).trim() : null;
			// Model names are matched against the DEVICE_MODEL entry. Like the factory map, this
			// entry is updated when a model is created.
			Map<String, SelectSdkVO> voMap = (Map<String, SelectSdkVO>) pullDownMap.get(PullDownEnum.DEVICE_MODEL.getKey());
			if (StringUtils.isNotBlank(target)) {
				if (CollUtil.isNotEmpty(voMap) && voMap.containsKey(target)) {
					dto.setModelId(voMap.get(target).getId());
				} else {
					DeviceModelSdkDTO deviceModelSdkDTO = new DeviceModelSdkDTO();
					// The new model is linked to the factory id and device type id already on this
					// dto, so FACTORY_NAME and DEVICE_TYPE_NAME need to be assembled on it before
					// this column.
					deviceModelSdkDTO.setFactoryId(dto.getFactoryId());
					deviceModelSdkDTO.setDeviceTypeId(dto.getDeviceTypeId());
					deviceModelSdkDTO.setModelCode(target);
					deviceModelSdkDTO.setTenantId(tenantId);
					// A data status threshold of 24 and heartbeat off are the fixed settings for
					// every model created through this import.
					deviceModelSdkDTO.setDataStatusThreshold(24);
					deviceModelSdkDTO.setHeartbeat(false);
					try {
					dto.setModelId(deviceConfigService.saveDeviceModel(deviceModelSdkDTO));
					SelectSdkVO vo = new SelectSdkVO();
					vo.setId(dto.getModelId());
					voMap.put(target, vo);
					}catch (Exception e){
						log.error("高并发情况该设备型号已存在");
						log.error("重复的设备型号:{}",target);
						List<SelectSdkVO> voList = deviceConfigService.selectDeviceModel(tenantId);
						// Rebuilds a name-to-model map from the fresh list. When two models share
						// a name, the merge function keeps the first. Reassigning voMap changes
						// only the local variable; the put below replaces the shared entry.
						voMap=voList.stream().collect(Collectors.toMap(SelectSdkVO::getName, x -> x, (pre, next) -> pre));
						// Wrapping the map in CaseInsensitiveMap makes later lookups ignore case.
						// For example, "ab-1" finds a model saved as "AB-1".
						CaseInsensitiveMap caseInsensitiveMap = new CaseInsensitiveMap();//存放Map 忽略大小写
						if (CollUtil.isNotEmpty(voMap)) {
							caseInsensitiveMap.putAll(voMap);
						}
						pullDownMap.put(PullDownEnum.DEVICE_MODEL.getKey(), caseInsensitiveMap);}
					// Runs on both paths. After a successful save it reads back the id just
					// cached; after a reload it takes the id from the refreshed map. Either way, a
					// model whose name equals target, ignoring case after a reload, must be
					// present.
					dto.setModelId(((Map<String, SelectSdkVO>) pullDownMap.get(PullDownEnum.DEVICE_MODEL.getKey())).get(target).getId());
				}
			}
		}
	},
	/*
		设备位号
	 */
	TAG_NUMBER("设备位号", "tagNumber", false) {
		@Override
		public void valid(List<ExcelImportField> fields, DeviceExcelImportColumnEnum value, Map<String, Object> pullDownMap, List<String> facilityTypeNames) {
			fields.add(ExcelImportField.builder()
					.key(value.getField()).title(value.getTitle()).type(String.class).required(value.getRequired())
					.build());
		}

		@Override
		public void assemble(String tenantId, DeviceImport dto, ExcelImportCell cell,
							 Map<String, Object> pullDownMap, Map<String, Map<String, String>> facilityTypeMap,
							 IDeviceConfigService deviceConfigService,
							 Map<String, String> allFacilityTypeMap) {
			String target = Objects.nonNull(cell.getTargetValue()) ? String.valueOf(cell.getTargetValue()) : null;
			dto.setTagNumber(target);
		}
	},
	/*
		性能参数
	 */
	PERFORMANCE_PARAMETER("性能参数", "performanceParameter", false) {
		@Override
		public void valid(List<ExcelImportField> fields, DeviceExcelImportColumnEnum value, Map<String, Object> pullDownMap, List<String> facilityTypeNames) {
			fields.add(ExcelImportField.builder()
					.key(value.getField()).title(value.getTitle()).type(String.class).required(value.getRequired())
					.build());
		}

		@Override
		public void assemble(String tenantId, DeviceImport dto, ExcelImportCell cell,
							 Map<String, Object> pullDownMap, Map<String, Map<String, String>> facilityTypeMap,
							 IDeviceConfigService deviceConfigService,
							 Map<String, String> allFacilityTypeMap) {
			String target = Objects.nonNull(cell.getTargetValue()) ? String.valueOf(cell.getTargetValue()) : null;
			dto.setPerformanceParameter(target);
		}
	},
	/*
		主要材质
	 */
	MAIN_MATERIAL("主要材质", "mainMaterial", false) {
		@Override
		public void valid(List<ExcelImportField> fields, DeviceExcelImportColumnEnum value, Map<String, Object> pullDownMap, List<String> facilityTypeNames) {
			fields.add(ExcelImportField.builder()
					.key(value.getField()).title(value.getTitle()).type(String.class).required(value.getRequired())
					.build());
		}

		@Override
		public void assemble(String tenantId, DeviceImport dto, ExcelImportCell cell,
							 Map<String, Object> pullDownMap, Map<String, Map<String, String>> facilityTypeMap,
							 IDeviceConfigService deviceConfigService,
							 Map<String, String> allFacilityTypeMap) {
			String target = Objects.nonNull(cell.getTargetValue()) ? String.valueOf(cell.getTargetValue()) : null;
			dto.setMainMaterial(target);
		}
	},
	/*
		出厂编号
	 */
	FACTORY_NUMBER("出厂编号", "factoryNumber", false) {
		@Override
		public void valid(List<ExcelImportField> fields, DeviceExcelImportColumnEnum value, Map<String, Object> pullDownMap, List<String> facilityTypeNames) {
			fields.add(ExcelImportField.builder()
					.key(value.getField()).title(value.getTitle()).type(String.class).required(value.getRequired())
					.build());
		}

		@Override
		public void assemble(String tenantId, DeviceImport dto, ExcelImportCell cell,
							 Map<String, Object> pullDownMap, Map<String, Map<String, String>> facilityTypeMap,
							 IDeviceConfigService deviceConfigService,
							 Map<String, String> allFacilityTypeMap) {
			String target = Objects.nonNull(cell.getTargetValue()) ? String.valueOf(cell.getTargetValue()) : null;
			dto.setFactoryNumber(target);
		}
	},
	/*
		出厂日期
	 */
	FACTORY_DATE("出厂日期", "factoryDate", false) {
		@Override
		public void valid(List<ExcelImportField> fields, DeviceExcelImportColumnEnum value, Map<String, Object> pullDownMap, List<String> facilityTypeNames) {
			// Declared as LocalDate for the descriptor, while assemble reads the target value back
			// as text.
			fields.add(ExcelImportField.builder()
					.key(value.getField()).title(value.getTitle()).type(LocalDate.class).required(value.getRequired())
					.build());
		}

		@Override
		public void assemble(String tenantId, DeviceImport dto, ExcelImportCell cell,
							 Map<String, Object> pullDownMap, Map<String, Map<String, String>> facilityTypeMap,
							 IDeviceConfigService deviceConfigService,
							 Map<String, String> allFacilityTypeMap) {
			String target = Objects.nonNull(cell.getTargetValue()) ? String.valueOf(cell.getTargetValue()) : null;
			// Empty text leaves the date unset. Otherwise LocalDate.parse needs the ISO form
			// yyyy-MM-dd and throws DateTimeParseException on other text. A LocalDate target value
			// converts with toString to exactly that form.
			if (StringUtils.isNotEmpty(target)){
				dto.setFactoryDate(LocalDate.parse(target));
			}
		}
	},
	/*
		供应商
	 */
	SUPPLIER("供应商", "supplier", false) {
		@Override
		public void valid(List<ExcelImportField> fields, DeviceExcelImportColumnEnum value, Map<String, Object> pullDownMap, List<String> facilityTypeNames) {
			fields.add(ExcelImportField.builder()
					.key(value.getField()).title(value.getTitle()).type(String.class).required(value.getRequired())
					.build());
		}

		@Override
		public void assemble(String tenantId, DeviceImport dto, ExcelImportCell cell,
							 Map<String, Object> pullDownMap, Map<String, Map<String, String>> facilityTypeMap,
							 IDeviceConfigService deviceConfigService,
							 Map<String, String> allFacilityTypeMap) {
			String target = Objects.nonNull(cell.getTargetValue()) ? String.valueOf(cell.getTargetValue()) : null;
			dto.setSupplier(target);
		}
	},
	/*
		启用时间
     */
	ENABLE_DATE("启用时间", "enableDate", false) {
		@Override
		public void valid(List<ExcelImportField> fields, DeviceExcelImportColumnEnum value, Map<String, Object> pullDownMap, List<String> facilityTypeNames) {
			fields.add(ExcelImportField.builder()
					.key(value.getField()).title(value.getTitle()).type(LocalDate.class).required(value.getRequired())
					.build());
		}

		@Override
		public void assemble(String tenantId, DeviceImport dto, ExcelImportCell cell,
							 Map<String, Object> pullDownMap, Map<String, Map<String, String>> facilityTypeMap,
							 IDeviceConfigService deviceConfigService,
							 Map<String, String> allFacilityTypeMap) {
			String target = Objects.nonNull(cell.getTargetValue()) ? String.valueOf(cell.getTargetValue()) : null;
			// Same parsing rule as the factory date: empty text stays unset, and any other text
			// must be an ISO yyyy-MM-dd date.
			if (StringUtils.isNotEmpty(target)){
				dto.setEnableDate(LocalDate.parse(target));
			}
		}
	},
	/*
		使用寿命
	 */
	EXPECT_SERVICE_LIFE_NUMBER("使用寿命", "expectServiceLifeNumber", false) {
		@Override
		public void valid(List<ExcelImportField> fields, DeviceExcelImportColumnEnum value, Map<String, Object> pullDownMap, List<String> facilityTypeNames) {
			fields.add(ExcelImportField.builder()
					.key(value.getField()).title(value.getTitle()).type(Integer.class).required(value.getRequired())
					.build());
		}

		@Override
		public void assemble(String tenantId, DeviceImport dto, ExcelImportCell cell,
							 Map<String, Object> pullDownMap, Map<String, Map<String, String>> facilityTypeMap,
							 IDeviceConfigService deviceConfigService,
							 Map<String, String> allFacilityTypeMap) {
			String target = Objects.nonNull(cell.getTargetValue()) ? String.valueOf(cell.getTargetValue()) : null;
			if (StringUtils.isNotEmpty(target)){
				// Integer.valueOf accepts only whole decimal text. For example, "15" gives 15,
				// while "15.0" throws NumberFormatException, which this method does not catch.
				dto.setExpectServiceLifeNumber(Integer.valueOf(target));
			}
			}

	},
	/*
		寿命单位
	 */
	EXPECT_SERVICE_LIFE_UNIT("寿命单位", "expectServiceLifeUnit", false) {
		@Override
		public void valid(List<ExcelImportField> fields, DeviceExcelImportColumnEnum value, Map<String, Object> pullDownMap, List<String> facilityTypeNames) {
			fields.add(ExcelImportField.builder()
					.key(value.getField()).title(value.getTitle()).type(String.class).required(false).length(50).unique(false)
					.convertFunction((errorMessage, sourceValue) -> {
						if (sourceValue != null && sourceValue.toString().length() > 0) {
							// The unit text must match a value known to
							// DeviceExpectServiceLifeUnitEnum. A null key from getKeyByValue means
							// no match.
							String n =DeviceExpectServiceLifeUnitEnum.getKeyByValue(sourceValue.toString());
								if (n==null){
									errorMessage.add("寿命单位不正确");
								}
						}
						return sourceValue;
					})
					.build());
		}

		@Override
		public void assemble(String tenantId, DeviceImport dto, ExcelImportCell cell,
							 Map<String, Object> pullDownMap, Map<String, Map<String, String>> facilityTypeMap,
							 IDeviceConfigService deviceConfigService,
							 Map<String, String> allFacilityTypeMap) {
			String target = Objects.nonNull(cell.getTargetValue()) ? String.valueOf(cell.getTargetValue()) : null;
			// Stores the unit text as written, not the key that validation looked up.
			dto.setExpectServiceLifeUnit(target);
		}
	},
	/*
		管理单位
	 */
	MANAGE_UNIT_NAME("管理单位", "manageUnitName", true) {
		@Override
		public void valid(List<ExcelImportField> fields, DeviceExcelImportColumnEnum value, Map<String, Object> pullDownMap, List<String> facilityTypeNames) {
			fields.add(ExcelImportField.builder()
					.key(value.getField()).title(value.getTitle()).type(String.class).required(true).length(50).unique(false)
					.convertFunction((errorMessage, sourceValue) -> {
						if (sourceValue != null && sourceValue.toString().length() > 0) {
							// Looks up the organization by the untrimmed cell text in the ORG
							// entry of pullDownMap.
							DeptOrgDetailDTO deptOrgDetailDTO = ((Map<String, DeptOrgDetailDTO>) pullDownMap.get(PullDownEnum.ORG.getKey())).get(sourceValue.toString());
							if (deptOrgDetailDTO == null) {
								errorMessage.add("管理单位错误");
							}
						}
						return sourceValue;
					})
					.build());
		}

		@Override
		public void assemble(String tenantId, DeviceImport dto, ExcelImportCell cell,
							 Map<String, Object> pullDownMap, Map<String, Map<String, String>> facilityTypeMap,
							 IDeviceConfigService deviceConfigService,
							 Map<String, String> allFacilityTypeMap) {
			String target = Objects.nonNull(cell.getTargetValue()) ? String.valueOf(cell.getTargetValue()) : null;
			Map<String, DeptOrgDetailDTO> orgMap = (Map<String, DeptOrgDetailDTO>) pullDownMap.get(PullDownEnum.ORG.getKey());
			// orgMap.get is dereferenced directly, so a non-empty name must already have passed
			// the ORG check. Empty text gives a null unit id, and only the id, not the name, is
			// stored on the dto.
			dto.setManageUnitId(StringUtils.isNotEmpty(target) ? orgMap.get(target).getId() : null);
		}
	},
	/*
		责任人
	 */
	RESPONSIBLE_PERSON_NAME("管理人员", "responsiblePersonName", false) {
		@Override
		public void valid(List<ExcelImportField> fields, DeviceExcelImportColumnEnum value, Map<String, Object> pullDownMap, List<String> facilityTypeNames) {
			fields.add(ExcelImportField.builder()
					.key(value.getField()).title(value.getTitle()).type(String.class).required(false).length(50).unique(false)
					.convertFunction((errorMessage, sourceValue) -> {
						if (sourceValue != null && sourceValue.toString().length() > 0) {
							// Staff are matched by the untrimmed cell text in the USER_STAFF entry
							// of pullDownMap.
							UserStaffDetailDTO userStaffDetailMap = ((Map<String, UserStaffDetailDTO>) pullDownMap.get(PullDownEnum.USER_STAFF.getKey())).get(sourceValue.toString());
							if (userStaffDetailMap == null) {
								errorMessage.add("责任人错误");
							}
						}
						return sourceValue;
					})
					.build());
		}

		@Override
		public void assemble(String tenantId, DeviceImport dto, ExcelImportCell cell,
							 Map<String, Object> pullDownMap, Map<String, Map<String, String>> facilityTypeMap,
							 IDeviceConfigService deviceConfigService,
							 Map<String, String> allFacilityTypeMap) {
			String target = Objects.nonNull(cell.getTargetValue()) ? String.valueOf(cell.getTargetValue()) : null;
			Map<String, UserStaffDetailDTO> userMap = (Map<String, UserStaffDetailDTO>) pullDownMap.get(PullDownEnum.USER_STAFF.getKey());
			// Takes the staffId of the matched staff entry, so a non-empty name must exist in
			// USER_STAFF. Empty text gives null, and the person's name itself is not stored.
			dto.setResponsiblePersonId(StringUtils.isNotEmpty(target) ? userMap.get(target).getStaffId() : null);
		}
	},
	/*
		联系方式
	 */
	PHONE("联系方式", "phone", false) {
		@Override
		public void valid(List<ExcelImportField> fields, DeviceExcelImportColumnEnum value, Map<String, Object> pullDownMap, List<String> facilityTypeNames) {
			fields.add(ExcelImportField.builder()
					.key(value.getField()).title(value.getTitle()).type(String.class).required(value.getRequired())
					.build());
		}

		@Override
		public void assemble(String tenantId, DeviceImport dto, ExcelImportCell cell,
							 Map<String, Object> pullDownMap, Map<String, Map<String, String>> facilityTypeMap,
							 IDeviceConfigService deviceConfigService,
							 Map<String, String> allFacilityTypeMap) {
			String target = Objects.nonNull(cell.getTargetValue()) ? String.valueOf(cell.getTargetValue()) : null;
			dto.setPhone(target);
		}
	},
	/*
		描述
	 */
	DESCRIPTION("描述", "description", false) {
		@Override
		public void valid(List<ExcelImportField> fields, DeviceExcelImportColumnEnum value, Map<String, Object> pullDownMap, List<String> facilityTypeNames) {
			fields.add(ExcelImportField.builder()
					.key(value.getField()).title(value.getTitle()).type(String.class).required(value.getRequired())
					.build());
		}

		@Override
		public void assemble(String tenantId, DeviceImport dto, ExcelImportCell cell,
							 Map<String, Object> pullDownMap, Map<String, Map<String, String>> facilityTypeMap,
							 IDeviceConfigService deviceConfigService,
							 Map<String, String> allFacilityTypeMap) {
			String target = Objects.nonNull(cell.getTargetValue()) ? String.valueOf(cell.getTargetValue()) : null;
			dto.setDescription(target);
		}
	},
	/*
		排序
	 */
	ORDER_INDEX("排序", "orderIndex", false) {
		@Override
		public void valid(List<ExcelImportField> fields, DeviceExcelImportColumnEnum value, Map<String, Object> pullDownMap, List<String> facilityTypeNames) {
			// Declared as Integer, while assemble parses the target value again from its text
			// form.
			fields.add(ExcelImportField.builder()
					.key(value.getField()).title(value.getTitle()).type(Integer.class).required(value.getRequired())
					.build());
		}

		@Override
		public void assemble(String tenantId, DeviceImport dto, ExcelImportCell cell,
							 Map<String, Object> pullDownMap, Map<String, Map<String, String>> facilityTypeMap,
							 IDeviceConfigService deviceConfigService,
							 Map<String, String> allFacilityTypeMap) {
			String target = Objects.nonNull(cell.getTargetValue()) ? String.valueOf(cell.getTargetValue()) : null;
			// Empty text gives a null order index. Other text must be a whole number for
			// Integer.valueOf, for example "3" gives 3.
			dto.setOrderIndex(StringUtils.isNotEmpty(target)?Integer.valueOf(target):null);
		}
	},
	/*
		设备等级
	 */
	DEVICE_LEVEL("设备等级", "deviceLevel", false) {
		@Override
		public void valid(List<ExcelImportField> fields, DeviceExcelImportColumnEnum value, Map<String, Object> pullDownMap, List<String> facilityTypeNames) {
			fields.add(ExcelImportField.builder()
					.key(value.getField()).title(value.getTitle()).type(String.class).required(false).length(50).unique(false)
					.convertFunction((errorMessage, sourceValue) -> {
						if (sourceValue != null && sourceValue.toString().length() > 0) {
							// Device levels are matched by the untrimmed cell text in the
							// DEVICE_LEVEL entry of pullDownMap.
							ParamSettingDTO deviceLevel = ((Map<String, ParamSettingDTO>) pullDownMap.get(PullDownEnum.DEVICE_LEVEL.getKey())).get(sourceValue.toString());
							if (deviceLevel == null) {
								errorMessage.add("责任人错误");
							}
						}
						return sourceValue;
					})
					.build());
		}

		@Override
		public void assemble(String tenantId, DeviceImport dto, ExcelImportCell cell,
							 Map<String, Object> pullDownMap, Map<String, Map<String, String>> facilityTypeMap,
							 IDeviceConfigService deviceConfigService,
							 Map<String, String> allFacilityTypeMap) {
			String target = Objects.nonNull(cell.getTargetValue()) ? String.valueOf(cell.getTargetValue()) : null;
			Map<String, ParamSettingDTO> deviceLevelMap = (Map<String, ParamSettingDTO>) pullDownMap.get(PullDownEnum.DEVICE_LEVEL.getKey());
			// Stores the level's parmCode rather than the text from the sheet, so a non-empty cell
			// must name a level present in the map.
			dto.setDeviceLevel(StringUtils.isNotEmpty(target) ? deviceLevelMap.get(target).getParmCode() : null);
		}
	};

	/**
	 * Used only by the MODEL_NAME fallback when saving a model throws.
	 */
	private final static Logger log = LoggerFactory.getLogger(DeviceExcelImportColumnEnum.class);
	/**
	 * 列标题
	 */
	private final String title;
	/**
	 * 字段名
	 */
	private final String field;
	/**
	 * 是否必填
	 */
	private final Boolean required;

	/**
	 * Constant-specific behaviour lives in each constant body. The constructor only records title,
	 * field and the required flag.
	 */
	DeviceExcelImportColumnEnum(String title, String field, Boolean required) {
		this.title = title;
		this.field = field;
		this.required = required;
	}

	/**
	 * Builds an ordered title-to-field map by iterating the values of DeviceExcelImportColumnEnum.
	 */
	public static LinkedHashMap<String, String> getMap() {
		// Entries follow declaration order, so the first entry is "设备编号" → "code". Every title is
		// distinct, so no entry overwrites another.
		LinkedHashMap<String, String> map = Maps.newLinkedHashMap();
		for (DeviceExcelImportColumnEnum value : DeviceExcelImportColumnEnum.values()) {
			map.put(value.getTitle(), value.getField());
		}
		return map;
	}

	public String getTitle() {
		return title;
	}

	public String getField() {
		return field;
	}

	public Boolean getRequired() {
		return required;
	}

	@Override
	public String getValue() {
		// IBaseEnum's value is the field name, for example "deviceTypeName" for DEVICE_TYPE_NAME.
		return this.field;
	}

	@Override
	public int getKey() {
		// Returns 0 for every constant, so the key cannot tell the columns apart; use getValue or
		// findByField instead.
		return 0;
	}

	/***
	 * @description 通过field转换枚举类
	 * @param field
	 * @return com.valdanix.zhsw.device.enums.excel.DeviceExcelImportColumnEnum
	 */
	public static DeviceExcelImportColumnEnum findByField(String field) {
		// A linear scan with case-sensitive equals. For example, "deviceTypeName" returns
		// DEVICE_TYPE_NAME, while "DeviceTypeName", an unknown name or null falls through to null.
		for (DeviceExcelImportColumnEnum gasImportColumnEnum : DeviceExcelImportColumnEnum.values()) {
			if (gasImportColumnEnum.getField().equals(field)) {
				return gasImportColumnEnum;
			}
		}
		return null;
	}

	/**
	 * Every constant implements this method. It fills asset from the cell's target value, may add
	 * messages to the cell as FACILITY_NAME does, and may add entries to pullDownMap and create
	 * records through deviceConfigService, as the factory and model columns do.
	 */
	public abstract void assemble(String tenantId, DeviceImport asset, ExcelImportCell excelImportCell, Map<String, Object> pullDownMap, Map<String, Map<String, String>> facilityTypeMap, IDeviceConfigService deviceConfigService, Map<String, String> allFacilityTypeMap);
}
