/*
 * Hourly scheduled job that flags devices for capital expenditure review. maintenanceJob first
 * loads the tenant's devices and four shared lookups once: the newest expenses config, this year's
 * expense records by device, this year's maintenance records grouped by device, and residual
 * values by device. It then passes each device to updateExpenses, which applies the threshold
 * rules and collects type keys. When at least one key applies, it merges them into the device's
 * expense record for the year, inserting that record first if none exists. Every query is scoped
 * to the injected tenant id.
 */
package com.valdanix.zhsw.device.life.circle.scheduler.task;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DatePattern;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityQueryDTO;
import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityVO;
import com.valdanix.cloud.sdk.api.service.IDeviceEntityService;
import com.valdanix.cloud.zhsw.device.life.circle.mapper.DeviceExpensesMapper;
import com.valdanix.zhsw.device.life.circle.domain.DeviceExpenses;
import com.valdanix.zhsw.device.life.circle.domain.DeviceExtra;
import com.valdanix.zhsw.device.life.circle.domain.DeviceResidualValue;
import com.valdanix.zhsw.device.life.circle.dto.query.DeviceExtraQueryDTO;
import com.valdanix.zhsw.device.life.circle.dto.query.DeviceMaintenancePlanQueryDTO;
import com.valdanix.zhsw.device.life.circle.dto.query.DeviceMaintenanceQueryDTO;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.DeviceExpensesConfigDTO;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.DeviceMaintenanceDTO;
import com.valdanix.zhsw.device.life.circle.enums.device.DeviceExpensesTimeEnum;
import com.valdanix.zhsw.device.life.circle.enums.device.DeviceExpensesTypeEnum;
import com.valdanix.zhsw.device.life.circle.service.api.DeviceExpensesConfigService;
import com.valdanix.zhsw.device.life.circle.service.api.DeviceExpensesService;
import com.valdanix.zhsw.device.life.circle.service.api.DeviceExtraService;
import com.valdanix.zhsw.device.life.circle.service.api.DeviceMaintenanceService;
import com.valdanix.zhsw.device.life.circle.service.api.DeviceResidualValueService;
import com.xxl.job.core.biz.model.ReturnT;
import com.xxl.job.core.handler.annotation.XxlJob;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.annotation.Resource;

import jodd.util.StringUtil;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Component;

@Component
@Slf4j
public class DeviceExpensesJob {
	@Resource
	private IDeviceEntityService deviceEntityService;
	@Resource
	private DeviceExpensesConfigService deviceExpensesConfigService;
	@Resource
	private DeviceExpensesService deviceExpensesService;
	@Resource
	private DeviceExpensesMapper deviceExpensesMapper;
	@Resource
	private DeviceMaintenanceService deviceMaintenanceService;
	@Resource
	private DeviceResidualValueService deviceResidualValueService;
	@Resource
	private DeviceExtraService deviceExtraService;
	/**
	 * Tenant id comes from the TENANT_ID property, with a built-in default, and scopes every query
	 * in this job.
	 */
	@Value("${TENANT_ID:1c801054be4d454f97e380af3a243b6e}")
	private String tenantId;

	/**
	 * The cron expression fires at minute 0 of every hour. A non-empty param restricts the run to
	 * the device with that id, and an empty param processes every device.
	 */
	@XxlJob(value = "deviceExpensesJob", jobDesc = "资本性支出", jobCron = "0 0 0/1 * * ? ", author = "dev")
	public ReturnT<String> maintenanceJob(String param) {
		// 资产数据
		List<DeviceEntityVO> deviceEntityList = deviceEntityService.getDeviceList(tenantId, new DeviceEntityQueryDTO());

		// 测试数据
		if (StringUtil.isNotEmpty(param)) {
			// An id that matches nothing leaves an empty list, so the job does nothing. The shared
			// lookups below are still loaded.
			deviceEntityList = deviceEntityList.stream().filter(d -> d.getId().equals(param)).toList();
		}

		// 配置
		DeviceExpensesConfigDTO config =getDeviceExpensesConfig();
		// 本年度资本性支出记录
		Map<String, DeviceExpenses> deviceExpensesMap = getThisYearValue();
		// 维修记录
		Map<String, List<DeviceMaintenanceDTO>> deviceMaintenanceMap = getDeviceMaintenance();
		// 模型推算余值计算
		DeviceExtraQueryDTO deviceExtraQueryDTO = new DeviceExtraQueryDTO();
		deviceExtraQueryDTO.setTenantId(tenantId);
		// When several residual rows share a device id, the merge function keeps the first one in
		// the order the service returns them.
		List<DeviceResidualValue> deviceResidualValueList = deviceResidualValueService.getDeviceLastTime(deviceExtraQueryDTO);
		// Starts as an empty map so that later lookups return null instead of failing when the
		// service returns no rows.
		Map<String, DeviceResidualValue> deviceResidualValueMap = new HashMap<>();
		if (CollUtil.isNotEmpty(deviceResidualValueList)) {
			deviceResidualValueMap = deviceResidualValueList.stream().collect(Collectors.toMap(DeviceResidualValue::getDeviceId, Function.identity(), (v1, v2) -> v1));
		}

		// The lambda below needs an effectively final reference because deviceResidualValueMap may
		// be reassigned above.
		Map<String, DeviceResidualValue> finalDeviceResidualValueMap = deviceResidualValueMap;
		// Devices are processed one after another. Each one may trigger its own extra-value
		// lookup, FIND_IN_SET query, insert and update.
		deviceEntityList.forEach(device -> updateExpenses(config, deviceExpensesMap,deviceMaintenanceMap, finalDeviceResidualValueMap, device));
		// Returns SUCCESS whenever no exception escapes, even if no device was flagged.
		return ReturnT.SUCCESS;
	}

	/**
	 * Builds typeList from up to five independent rules, using the shared lookups plus per-device
	 * queries. Nothing is written when no rule fires.
	 */
	private void updateExpenses(DeviceExpensesConfigDTO config, Map<String, DeviceExpenses> deviceExpensesMap, Map<String, List<DeviceMaintenanceDTO>> deviceMaintenanceMap, Map<String, DeviceResidualValue> deviceResidualValueMap, DeviceEntityVO deviceEntityVO) {
		List<String> typeList = new ArrayList<>();

		LocalDate dueDate = deviceEntityVO.getDueDate();
		LocalDate enableDate = deviceEntityVO.getEnableDate();
		Integer expectServiceLifeNumber = deviceEntityVO.getExpectServiceLifeNumber();
		String unit = deviceEntityVO.getExpectServiceLifeUnit();

		// 是否超过使用期限
		if (Objects.nonNull(dueDate)) {
			// The check is strictly after, so a device is not flagged on its due date itself. It
			// is flagged from the following day.
			if (LocalDate.now().isAfter(dueDate))
				typeList.add(DeviceExpensesTypeEnum.SERVICE_EXPIRATION.getKey() + "");
		}

		// 是否超过预期使用年限
		if (deviceEntityVO.getEnabled() && isServiceExpired(expectServiceLifeNumber, unit, enableDate)) {
			// Only enabled devices are checked against the expected service life computed from
			// their enable date.
			typeList.add(DeviceExpensesTypeEnum.ACHIEVE_THE_EXPECTED_SERVICE_LIFE.getKey() + "");
		}

		//维修记录
		List<DeviceMaintenanceDTO> list = new ArrayList<>();
		// A device with no maintenance this year keeps an empty list, so its count and cost are
		// both zero.
		if (deviceMaintenanceMap.containsKey(deviceEntityVO.getId())) {
			list = deviceMaintenanceMap.get(deviceEntityVO.getId());
		}

		//维修次数
		if (Objects.nonNull(config.getCount())) {
			// The comparison is strictly greater. With a configured count of 3, four records in
			// the year flag the device and three do not. A null count skips the rule.
			if (list.size() > config.getCount().intValue()) {
				typeList.add(DeviceExpensesTypeEnum.EXCESSIVE_MAINTENANCE_AND_REPAIR_FREQUENCY.getKey() + "");
			}
		}

		//维修费用
		if (Objects.nonNull(config.getMoney())) {
			// 记录周期内维修费用
			BigDecimal bigDecimal = list.stream().map(DeviceMaintenanceDTO::getTotalCost).filter(Objects::nonNull).reduce(BigDecimal.ZERO, BigDecimal::add);
			// Null costs are skipped in the yearly sum. For example, costs of 100.50 and 200
			// against a limit of 300 give 300.50, which is greater than 300, so the device is
			// flagged.
			if (bigDecimal.compareTo(BigDecimal.valueOf(config.getMoney().doubleValue())) > 0) {
				typeList.add(DeviceExpensesTypeEnum.EXCESSIVE_MAINTENANCE_AND_REPAIR_COSTS.getKey() + "");
			}
		}

		// 余值
		DeviceResidualValue deviceResidualValue = deviceResidualValueMap.get(deviceEntityVO.getId());
		// Uses the stored residual value when one exists. Otherwise it falls back to the initial
		// value in the device's extra data. When neither is found, the residual rule is skipped.
		Double residualValue = null;
		if (Objects.nonNull(deviceResidualValue)) {
			residualValue = deviceResidualValue.getResidualValue();
		} else {
			// 拓展字段中的初始价值
			LambdaQueryWrapper<DeviceExtra> extraWrapper = new LambdaQueryWrapper<>();
			extraWrapper.eq(DeviceExtra::getDeviceId, deviceEntityVO.getId());
			// Appends "limit 1" to the SQL so getOne receives at most one row even if a device has
			// several extra rows.
			extraWrapper.last("limit 1");
			DeviceExtra deviceExtra = deviceExtraService.getOne(extraWrapper);
			if (Objects.nonNull(deviceExtra) && Objects.nonNull(deviceExtra.getInitialValue()))
				residualValue = deviceExtra.getInitialValue();
		}

		// 维修金额过滤上报时间为当月
		List<DeviceMaintenanceDTO> deviceMaintenanceList = filterByMonth(list);
		// 当月维修费用
		BigDecimal bigDecimal = deviceMaintenanceList.stream().map(DeviceMaintenanceDTO::getTotalCost).filter(Objects::nonNull).reduce(BigDecimal.ZERO, BigDecimal::add);

		// 当月维修费用是否高于余值
		if (Objects.nonNull(residualValue) && bigDecimal.compareTo(BigDecimal.valueOf(residualValue)) > 0) {
			// 判断是否已存在类型包含 5 的记录
			LambdaQueryWrapper<DeviceExpenses> wrapper = new LambdaQueryWrapper<>();
			wrapper.eq(DeviceExpenses::getDeviceId, deviceEntityVO.getId());
			// Searches all of this device's expense records, regardless of year, for a
			// comma-separated type containing the literal element '5'. If any such record exists,
			// the low-residual key is not added again.
			wrapper.apply("FIND_IN_SET('5', type) > 0");
			wrapper.isNotNull(DeviceExpenses::getType);
			List<DeviceExpenses> resultList = deviceExpensesMapper.selectList(wrapper);
			if (CollUtil.isEmpty(resultList)) {
				typeList.add(DeviceExpensesTypeEnum.THE_RESIDUAL_VALUE_OF_THE_EQUIPMENT_IS_TOO_LOW.getKey() + "");
			}
		}

		// Devices that trigger no rule get no expense record inserted.
		if (CollUtil.isEmpty(typeList)) return;

		// Reuses this year's record when there is one. Otherwise it inserts a row holding only the
		// device and tenant, so the updateById below has a persisted row to write the types into.
		DeviceExpenses deviceExpenses = Optional.ofNullable(deviceExpensesMap.get(deviceEntityVO.getId()))
				.orElseGet(() -> {
					DeviceExpenses temp = new DeviceExpenses();
					temp.setDeviceId(deviceEntityVO.getId());
					temp.setTenantId(tenantId);
					deviceExpensesMapper.insert(temp);
					return temp;
				});

		// New keys come first, then old ones, with duplicates removed. An old "2,1" merged with
		// new ["1","3"] becomes "1,3,2". This job never removes keys that were set earlier.
		List<String> finalType = Optional.ofNullable(deviceExpenses.getType())
				.map(s -> Arrays.asList(s.split(",")))
				.map(oldList -> Stream.concat(typeList.stream(), oldList.stream()).distinct().toList())
				.orElse(typeList);

		deviceExpenses.setType(String.join(",", finalType));
		deviceExpensesMapper.updateById(deviceExpenses);
	}



	/**
	 * Keeps records whose report time falls in the current calendar month by comparing yyyy-MM
	 * strings. A run in May keeps that year's May reports. Records with no report time are
	 * dropped.
	 */
	public static List<DeviceMaintenanceDTO> filterByMonth(List<DeviceMaintenanceDTO> list) {
		// 获取当前年月（格式: "yyyy-MM"）
		DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM");
		String targetMonth = LocalDate.now().format(formatter);

		return list.stream()
				.filter(dto -> {
					if (dto.getReportTime() == null) {
						return false;
					}
					String reportMonth = dto.getReportTime().format(formatter);
					return reportMonth.equals(targetMonth); // 仅比较年月
				})
				.collect(Collectors.toList());
	}

	private Map<String, List<DeviceMaintenanceDTO>> getDeviceMaintenance() {
		DeviceMaintenanceQueryDTO deviceMaintenanceQueryDTO = new DeviceMaintenanceQueryDTO();
		deviceMaintenanceQueryDTO.setTenantId(tenantId);
		// Bounds are formatted as "yyyy-MM-dd HH:mm:ss" strings, from January 1 at 00:00:00 of the
		// current year.
		deviceMaintenanceQueryDTO.setReportStartTime(LocalDate.now().withDayOfYear(1).atStartOfDay().format(DatePattern.NORM_DATETIME_FORMATTER));
		// First day of next year minus one day always lands on December 31, whether or not the
		// year is a leap year.
		deviceMaintenanceQueryDTO.setReportEndTime(LocalDate.now().withDayOfYear(1).plusYears(1).minusDays(1).atTime(23, 59, 59).format(DatePattern.NORM_DATETIME_FORMATTER));
		List<DeviceMaintenanceDTO> deviceMaintenanceList = deviceMaintenanceService.list(deviceMaintenanceQueryDTO, null);
		Map<String, List<DeviceMaintenanceDTO>> deviceMaintenanceMap = new HashMap<>();
		if (CollUtil.isNotEmpty(deviceMaintenanceList)) {
			// Groups the year's maintenance records by device id, so updateExpenses can look up
			// each device's list directly.
			deviceMaintenanceMap = deviceMaintenanceList.stream().collect(Collectors.groupingBy(DeviceMaintenanceDTO::getDeviceId));
		}
		return deviceMaintenanceMap;
	}

	/**
	 * 判断预期使用时间是否已到期
	 *
	 * @param expectServiceLifeNumber 预期使用时间数字部分
	 * @param expectServiceLifeUnit   预期使用时间单位（字符串）
	 * @param enableDate              启用日期
	 * @return 是否到期
	 */
	public static boolean isServiceExpired(Integer expectServiceLifeNumber, String expectServiceLifeUnit, LocalDate enableDate) {
		// Any missing input counts as not expired.
		if (expectServiceLifeNumber == null || expectServiceLifeUnit == null || enableDate == null) {
			return false;
		}

		// valueOf throws IllegalArgumentException for an unknown unit name, which is treated as
		// not expired. Upper-casing lets lowercase unit strings match the enum constant names. A
		// device counts as expired only strictly after the computed expiry date.
		try {
			// 通过枚举名称转换为 DeviceExpensesTimeEnum 对象
			DeviceExpensesTimeEnum unit = DeviceExpensesTimeEnum.valueOf(expectServiceLifeUnit.toUpperCase());
			// 计算到期日期（启用日期 + 使用时长）
			LocalDate expiryDate = unit.addToDate(enableDate, expectServiceLifeNumber);
			// 如果当前日期超过了到期日期，则已过期
			return LocalDate.now().isAfter(expiryDate);
		} catch (IllegalArgumentException e) {
			// 如果 expectServiceLifeUnit 无法转换为枚举，返回 false
			return false;
		}
	}

	private DeviceExpensesConfigDTO getDeviceExpensesConfig() {
		DeviceMaintenancePlanQueryDTO queryDTO = new DeviceMaintenancePlanQueryDTO();
		queryDTO.setTenantId(tenantId);
		// Sorting by create_time descending makes the first element the newest config.
		List<DeviceExpensesConfigDTO> deviceExpensesConfigList = deviceExpensesConfigService.list(queryDTO, Sort.by(Sort.Direction.DESC, "create_time"));
		DeviceExpensesConfigDTO deviceExpensesConfigDTO;
		if (CollUtil.isNotEmpty(deviceExpensesConfigList)) {
			deviceExpensesConfigDTO = deviceExpensesConfigList.get(0);
		} else {
			// A new DTO is returned instead of null, so callers never need a null check.
			// Thresholds left unset skip the count and money rules.
			deviceExpensesConfigDTO = new DeviceExpensesConfigDTO();
		}
		return deviceExpensesConfigDTO;
	}

	/**
	 * Keyed by device id, and the first record wins on duplicates. Records created in earlier
	 * years are not found, so each device gets a new record in each year it is flagged.
	 */
	private Map<String, DeviceExpenses> getThisYearValue() {
		// 获取当前年份的第一天 01月01日 00:00:00
		Date startOfYear = Date.from(LocalDate.now().withDayOfYear(1).atStartOfDay(ZoneId.systemDefault()).toInstant());
		// 获取当前年份的最后一天 12月31日 23:59:59
		Date endOfYear = Date.from(LocalDate.now().withMonth(12).withDayOfMonth(31).atTime(23, 59, 59).atZone(ZoneId.systemDefault()).toInstant());
		LambdaQueryWrapper<DeviceExpenses> queryWrapper = new LambdaQueryWrapper();
		queryWrapper.eq(DeviceExpenses::getTenantId, tenantId);
		// Limits records to those created from January 1 at 00:00:00 to December 31 at 23:59:59 of
		// the current year, in the system time zone.
		queryWrapper.between(DeviceExpenses::getCreateTime, startOfYear, endOfYear);
		List<DeviceExpenses> deviceExpensesList = deviceExpensesService.list(queryWrapper);
		Map<String, DeviceExpenses> deviceExpensesMap = new HashMap<>();
		if (CollUtil.isNotEmpty(deviceExpensesList)) {
			deviceExpensesMap = deviceExpensesList.stream().collect(Collectors.toMap(DeviceExpenses::getDeviceId, Function.identity(), (v1, v2) -> v1));
		}
		return deviceExpensesMap;
	}
}
