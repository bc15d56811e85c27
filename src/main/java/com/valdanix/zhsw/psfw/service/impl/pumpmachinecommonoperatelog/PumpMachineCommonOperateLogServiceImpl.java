/*
 * Records pump-machine switch commands as log rows per tenant, sends them and tracks the result.
 * execute, recover and resend each check a request password, build or reload rows, read each
 * device's current switch state from the real-time factor service and set the starting send and
 * operate statuses. Then, under one in-memory lock, they reject devices that still have a pending
 * stored row, pass each row to the configured send handler and persist the batch. A successful
 * send writes the operate time to a per-device Redis key; checkSendEnd reads that key and the
 * callback and timeout paths delete it. sendCommandAfterHandle later fails sends whose callback is
 * late and judges each sent operation against historical switch values, while the remaining
 * methods query, page and preview rows through the shared condition builder.
 */
package com.valdanix.zhsw.psfw.service.impl.pumpmachinecommonoperatelog;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.valdanix.cloud.sdk.api.dto.device.facility.DeviceFacilityEntityQueryDTO;
import com.valdanix.cloud.sdk.api.dto.device.facility.DeviceFacilityEntityVO;
import com.valdanix.cloud.sdk.api.dto.device.factor.FactorValueLiteSdkDTO;
import com.valdanix.cloud.sdk.api.dto.device.factor.FactorValueSdkDTO;
import com.valdanix.cloud.sdk.api.dto.device.factor.MonitorFactorQuerySdkDTO;
import com.valdanix.cloud.sdk.api.dto.ums.ParamSettingDTO;
import com.valdanix.cloud.sdk.api.service.IDeviceFacilityService;
import com.valdanix.cloud.sdk.api.service.IFactorHistoryService;
import com.valdanix.cloud.sdk.api.service.IFactorRealTimeService;
import com.valdanix.cloud.sdk.api.service.IUmsService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseModel;
import com.valdanix.cloud.vfs.lite.data.util.PageUtils;
import com.valdanix.cloud.zhsw.jcss.enums.basic.FacilityTypeEnum;
import com.valdanix.zhsw.psfw.dto.http.zhswjcyj.enums.FactorCollectFrequencyEnum;
import com.valdanix.zhsw.psfw.domain.pumpmachinecommonoperatelog.PumpMachineCommonOperateLog;
import com.valdanix.zhsw.psfw.dto.BaseDTO;
import com.valdanix.zhsw.psfw.dto.query.pumpmachinecommonoperatelog.PumpMachineCommonOperateLogQueryDTO;
import com.valdanix.zhsw.psfw.dto.request.pumpmachinecommonoperatelog.PumpMachineCommonOperateSaveLogDTO;
import com.valdanix.zhsw.psfw.dto.request.pumpmachinecommonoperatelog.PumpMachineOperateDTO;
import com.valdanix.zhsw.psfw.dto.response.pumpmachinecommonoperatelog.PumpMachineCommonOperateLogDTO;
import com.valdanix.zhsw.psfw.enums.IBaseEnum;
import com.valdanix.zhsw.psfw.enums.pumpmachinecommonoperatelog.PumpMachineCommonDeviceStatusEnum;
import com.valdanix.zhsw.psfw.enums.pumpmachinecommonoperatelog.PumpMachineCommonHandleTypeEnum;
import com.valdanix.zhsw.psfw.enums.pumpmachinecommonoperatelog.PumpMachineCommonOperateResultEnum;
import com.valdanix.zhsw.psfw.enums.pumpmachinecommonoperatelog.PumpMachineCommonOperateTypeEnum;
import com.valdanix.zhsw.psfw.enums.pumpmachinecommonoperatelog.PumpMachineCommonSendResultEnum;
import com.valdanix.zhsw.psfw.mapper.pumpmachinecommonoperatelog.PumpMachineCommonOperateLogMapper;
import com.valdanix.zhsw.psfw.service.api.pumpmachinecommonoperatelog.IPumpMachineCommonOperateLogService;
import com.valdanix.zhsw.psfw.service.api.pumpmachinecommonoperatelog.sendhandler.IPumpMachineCommonOperateSendHandler;
import com.valdanix.zhsw.psfw.util.DateUtil;

import java.text.MessageFormat;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.domain.Pageable;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * Extends the MyBatis-Plus ServiceImpl, so super.list, getOne, page, saveBatch, updateBatchById,
 * lambdaQuery and baseMapper all act on the PumpMachineCommonOperateLog table through
 * PumpMachineCommonOperateLogMapper.
 */
@Service
public class PumpMachineCommonOperateLogServiceImpl extends ServiceImpl<PumpMachineCommonOperateLogMapper, PumpMachineCommonOperateLog> implements IPumpMachineCommonOperateLogService {

	private static final Logger log = LoggerFactory.getLogger(PumpMachineCommonOperateLogServiceImpl.class);

	/**
	 * Used by getCurrentStatus to read the latest "w_pump_bkt" value of a device before a command
	 * is built.
	 */
	@Resource
	private IFactorRealTimeService factorRealTimeService;

	/**
	 * Used only by handleOperateResult, to read the values recorded around the check time after a
	 * send.
	 */
	@Resource
	private IFactorHistoryService factorHistoryService;

	/**
	 * Supplies the password setting that checkPwd compares against.
	 */
	@Resource
	private IUmsService umsService;

	/**
	 * Holds string keys "PUMP_MACHINE_COMMON_OPERATE_DEVICE_ID:{deviceId}" whose value is the
	 * operate time as "yyyy-MM-dd HH:mm:ss", and sets
	 * "PUMP_MACHINE_COMMON_OPERATE_END_SOURCE_KEY:{sourceKey}" of finished log ids.
	 */
	@Resource
	private StringRedisTemplate stringRedisTemplate;

	/**
	 * Spring fills this map with every IPumpMachineCommonOperateSendHandler bean keyed by bean
	 * name; getHandler picks one entry by sendHandlerKey.
	 */
	@Resource
	private Map<String, IPumpMachineCommonOperateSendHandler> sendHandlerMap;

	@Resource
	private IDeviceFacilityService deviceFacilityService;

	/**
	 * Defaults to an empty string when the property is missing; getHandler then fails its first
	 * assertion, and sendCommand records every row it tries to send as SB.
	 */
	@Value("${PUMP_MACHINE_COMMON_OPERATE_SEND_HANDLER:}")
	private String sendHandlerKey;

	/**
	 * Held across checkDevice, sendCommand and the save in execute, recover and resend, so two
	 * requests in this process cannot both pass the pending-row check for one device before either
	 * has written its rows.
	 */
	private final Lock lock = new ReentrantLock();

	/**
	 * Adds one AND condition for each DTO field that is non-blank, non-null or non-empty; unset
	 * fields add nothing, so a DTO with no fields set matches every row. When both a single id and
	 * an id list are given, a row must satisfy both.
	 */
	private Wrapper<PumpMachineCommonOperateLog> buildQuery(PumpMachineCommonOperateLogQueryDTO queryDTO) {
		LambdaQueryWrapper<PumpMachineCommonOperateLog> queryWrapper = new LambdaQueryWrapper<>();
		if (StrUtil.isNotBlank(queryDTO.getTenantId())) {
			queryWrapper.eq(PumpMachineCommonOperateLog::getTenantId, queryDTO.getTenantId());
		}
		if (StrUtil.isNotBlank(queryDTO.getId())) {
			queryWrapper.eq(PumpMachineCommonOperateLog::getId, queryDTO.getId());
		}
		if (CollUtil.isNotEmpty(queryDTO.getIds())) {
			queryWrapper.in(PumpMachineCommonOperateLog::getId, queryDTO.getIds());
		}
		if (StrUtil.isNotBlank(queryDTO.getSourceKey())) {
			queryWrapper.eq(PumpMachineCommonOperateLog::getSourceKey, queryDTO.getSourceKey());
		}
		if (StrUtil.isNotBlank(queryDTO.getObjectId())) {
			queryWrapper.eq(PumpMachineCommonOperateLog::getObjectId, queryDTO.getObjectId());
		}
		if (CollUtil.isNotEmpty(queryDTO.getObjectIds())) {
			queryWrapper.in(PumpMachineCommonOperateLog::getObjectId, queryDTO.getObjectIds());
		}
		if (StrUtil.isNotBlank(queryDTO.getObjectDetailId())) {
			queryWrapper.eq(PumpMachineCommonOperateLog::getObjectDetailId, queryDTO.getObjectDetailId());
		}
		if (CollUtil.isNotEmpty(queryDTO.getObjectDetailIds())) {
			queryWrapper.in(PumpMachineCommonOperateLog::getObjectDetailId, queryDTO.getObjectDetailIds());
		}
		if (StrUtil.isNotBlank(queryDTO.getOperateMainId())) {
			queryWrapper.eq(PumpMachineCommonOperateLog::getOperateMainId, queryDTO.getOperateMainId());
		}
		if (CollUtil.isNotEmpty(queryDTO.getOperateMainIds())) {
			queryWrapper.in(PumpMachineCommonOperateLog::getOperateMainId, queryDTO.getOperateMainIds());
		}
		if (StrUtil.isNotBlank(queryDTO.getDeviceId())) {
			queryWrapper.eq(PumpMachineCommonOperateLog::getDeviceId, queryDTO.getDeviceId());
		}
		if (queryDTO.getHandleTypeKey() != null) {
			queryWrapper.eq(PumpMachineCommonOperateLog::getHandleTypeKey, queryDTO.getHandleTypeKey());
		}
		if (queryDTO.getBatchNoByObjectId() != null) {
			queryWrapper.eq(PumpMachineCommonOperateLog::getBatchNoByObjectId, queryDTO.getBatchNoByObjectId());
		}
		if (queryDTO.getSendSuccess() != null) {
			queryWrapper.eq(PumpMachineCommonOperateLog::getSendSuccess, queryDTO.getSendSuccess());
		}
		if (queryDTO.getOperateSuccess() != null) {
			queryWrapper.eq(PumpMachineCommonOperateLog::getOperateSuccess, queryDTO.getOperateSuccess());
		}
		// The nested and() puts the two LIKE tests in parentheses, so their OR widens only the
		// code/name match and not the other conditions.
		if (StrUtil.isNotBlank(queryDTO.getFacilityCodeOrNameLike())) {
			queryWrapper.and(w -> {
				w.like(PumpMachineCommonOperateLog::getFacilityCode, queryDTO.getFacilityCodeOrNameLike()).or()
						.like(PumpMachineCommonOperateLog::getFacilityName, queryDTO.getFacilityCodeOrNameLike());
			});
		}
		// 操作内容
		queryWrapper.like(StrUtil.isNotBlank(queryDTO.getOperateContentLike()),
				PumpMachineCommonOperateLog::getOperateContent, queryDTO.getOperateContentLike());
		// 操作时间
		queryWrapper.ge(Objects.nonNull(queryDTO.getOperateTimeFrom()), PumpMachineCommonOperateLog::getOperateTime,
				queryDTO.getOperateTimeFrom());
		// Both time bounds are inclusive and each may be given alone, e.g. only operateTimeFrom
		// gives an open-ended range.
		queryWrapper.le(Objects.nonNull(queryDTO.getOperateTimeTo()), PumpMachineCommonOperateLog::getOperateTime,
				queryDTO.getOperateTimeTo());
		// 操作人-姓名
		queryWrapper.like(StrUtil.isNotBlank(queryDTO.getOperateStaffNameLike()),
				PumpMachineCommonOperateLog::getOperateStaffName, queryDTO.getOperateStaffNameLike());
		return queryWrapper;
	}

	/**
	 * Returns the highest batchNoByObjectId for the tenant, source key and object id, optionally
	 * narrowed by detail id, main id and handle type, or null when no row matches; execute and
	 * recover add 1 to it. The tenant comes from the argument, not from the DTO.
	 */
	@Override
	public Integer getMaxBatchNoByObjectId(String tenantId,
										   String userId,
										   PumpMachineCommonOperateLogQueryDTO queryDTO) {
		Assert.hasText(queryDTO.getSourceKey(), "业务数据类型key不能为空");
		Assert.hasText(queryDTO.getObjectId(), "业务数据id不能为空");
		// Sorting descending and appending "limit 1" through last() makes the query return at most
		// one row, so getOne gets the maximum without loading the rest.
		PumpMachineCommonOperateLog maxBatchNo = super.getOne(
				new LambdaQueryWrapper<PumpMachineCommonOperateLog>()
						.eq(AbstractBaseModel::getTenantId, tenantId)
						.eq(PumpMachineCommonOperateLog::getSourceKey, queryDTO.getSourceKey())
						.eq(PumpMachineCommonOperateLog::getObjectId, queryDTO.getObjectId())
						.eq(StrUtil.isNotBlank(queryDTO.getObjectDetailId()), PumpMachineCommonOperateLog::getObjectDetailId, queryDTO.getObjectDetailId())
						.eq(StrUtil.isNotBlank(queryDTO.getOperateMainId()), PumpMachineCommonOperateLog::getOperateMainId, queryDTO.getOperateMainId())
						.eq(queryDTO.getHandleTypeKey() != null, PumpMachineCommonOperateLog::getHandleTypeKey, queryDTO.getHandleTypeKey())
						.orderByDesc(PumpMachineCommonOperateLog::getBatchNoByObjectId)
						.last("limit 1")
		);
		if (maxBatchNo == null) {
			return null;
		}
		return maxBatchNo.getBatchNoByObjectId();
	}

	/**
	 * Overwrites the DTO's tenant id with the caller's, so the passed DTO is changed and results
	 * are limited to that tenant whenever it is non-blank.
	 */
	@Override
	public List<PumpMachineCommonOperateLogDTO> list(String tenantId,
													 String userId,
													 PumpMachineCommonOperateLogQueryDTO queryDTO) {
		queryDTO.setTenantId(tenantId);
		Wrapper<PumpMachineCommonOperateLog> queryWrapper = buildQuery(queryDTO);
		List<PumpMachineCommonOperateLog> list = super.list(queryWrapper);
		List<PumpMachineCommonOperateLogDTO> result = Lists.newArrayList();
		for (PumpMachineCommonOperateLog pumpMachineCommonOperateLog : list) {
			PumpMachineCommonOperateLogDTO dto = new PumpMachineCommonOperateLogDTO();
			// Copies same-named properties only; entity fields with no matching DTO property are
			// dropped.
			BeanUtils.copyProperties(pumpMachineCommonOperateLog, dto);
			result.add(dto);
		}
		return result;
	}

	/**
	 * Builds one new ZX row per request item and sends them. Every item is checked and built
	 * before anything is sent or saved, so any failed assertion in the loop aborts the whole
	 * request with nothing sent and nothing stored.
	 */
	@Override
	public List<PumpMachineCommonOperateLogDTO> execute(String tenantId,
														String userId,
														PumpMachineOperateDTO pumpMachineOperateDTO) {
		Assert.hasText(tenantId, "tenantId不能为空");
		Assert.notNull(pumpMachineOperateDTO, "参数不能为空");
		Assert.notNull(pumpMachineOperateDTO.getOtherParameter(), "其他参数不能为空");
		Assert.notNull(pumpMachineOperateDTO.getOtherParameter().get("pwd"), "密码不能为空");
		Assert.isTrue(CollUtil.isNotEmpty(pumpMachineOperateDTO.getCommonOperateSaveLogs()), "泵机操作信息不能为空");
		// The password is checked before any facility or device lookup, so a wrong password ends
		// the request after the UMS call alone.
		checkPwd(tenantId, pumpMachineOperateDTO.getOtherParameter().get("pwd").toString());
		// Blank facility ids are dropped and duplicates collapse; if every id is blank the set is
		// empty, no facility query is made and the loop fails on its facility-id assertion.
		Set<String> facilityIdSet = pumpMachineOperateDTO.getCommonOperateSaveLogs().stream()
				.map(PumpMachineCommonOperateSaveLogDTO::getFacilityId)
				.filter(CharSequenceUtil::isNotBlank)
				.collect(Collectors.toSet());
		List<DeviceFacilityEntityVO> deviceFacilityList = new LinkedList<>();
		if (CollUtil.isNotEmpty(facilityIdSet)) {
			DeviceFacilityEntityQueryDTO deviceFacilityEntityQueryDTO = new DeviceFacilityEntityQueryDTO();
			// Only facilities of the lower-cased pump-station subtype that have devices are
			// returned; an item naming any other facility finds no entry in facilityMap and fails
			// with 泵站不存在.
			deviceFacilityEntityQueryDTO.setSubType(FacilityTypeEnum.PUMP_STATION.name().toLowerCase());
			deviceFacilityEntityQueryDTO.setHasDevice(true);
			deviceFacilityEntityQueryDTO.setIds(facilityIdSet);
			deviceFacilityList = deviceFacilityService.getDeviceFacilityList(tenantId, deviceFacilityEntityQueryDTO);
		}
		// The merge function keeps the first entry when ids repeat, where a plain toMap would
		// throw IllegalStateException.
		Map<String, DeviceFacilityEntityVO> facilityMap = deviceFacilityList.stream()
				.collect(Collectors.toMap(DeviceFacilityEntityVO::getId, Function.identity(), (a, b) -> a));
		List<PumpMachineCommonOperateLog> saveList = Lists.newArrayList();
		for (PumpMachineCommonOperateSaveLogDTO commonOperate : pumpMachineOperateDTO.getCommonOperateSaveLogs()) {
			Assert.hasText(commonOperate.getSourceKey(), "业务数据类型key不能为空");
			Assert.hasText(commonOperate.getObjectId(), "业务数据id不能为空");
			Assert.hasText(commonOperate.getFacilityId(), "泵站不能为空");
			Assert.hasText(commonOperate.getDeviceId(), "设备不能为空");
			Assert.notNull(commonOperate.getOperateTypeKey(), "操作类型key不能为空");
			// A null lookup result is rejected by the next assertion, so every stored row has a
			// recognised operate type.
			PumpMachineCommonOperateTypeEnum pumpMachineCommonOperateTypeEnum = IBaseEnum.fromValue2(PumpMachineCommonOperateTypeEnum.class, commonOperate.getOperateTypeKey());
			Assert.notNull(pumpMachineCommonOperateTypeEnum, "操作类型key不正确");
			Assert.notNull(commonOperate.getOperateTime(), "操作时间不能为空");
			PumpMachineCommonOperateLog pumpMachineCommonOperateLog = new PumpMachineCommonOperateLog();
			// Copies request fields such as operateContent, afterMinutes and batchNoByObjectId
			// when given; the values set after this line, such as tenant, facility code, handle
			// type and statuses, override anything copied.
			BeanUtils.copyProperties(commonOperate, pumpMachineCommonOperateLog);
			// 构建操作内容
			if (StrUtil.isBlank(pumpMachineCommonOperateLog.getOperateContent())) {
				// Concatenates without a separator, e.g. a type value "X" and device name "P1"
				// give "XP1"; a null device name is appended as the text "null".
				pumpMachineCommonOperateLog.setOperateContent(pumpMachineCommonOperateTypeEnum.getValue() + commonOperate.getDeviceName());
			}
			DeviceFacilityEntityVO deviceFacilityEntityVO = facilityMap.get(commonOperate.getFacilityId());
			Assert.notNull(deviceFacilityEntityVO, "泵站不存在");
			pumpMachineCommonOperateLog.setFacilityCode(deviceFacilityEntityVO.getCode());
			pumpMachineCommonOperateLog.setTenantId(tenantId);
			// 未传递时设置默认值
			if (pumpMachineCommonOperateLog.getAfterMinutes() == null) {
				// handleOperateResult waits this many minutes after the send ends before checking
				// the device, so 5 is used when the request gives none.
				pumpMachineCommonOperateLog.setAfterMinutes(5);
			}
			// Rows are saved only after the loop, so several items in one request for the same
			// source key and object read the same stored maximum and share one batch number, e.g.
			// a stored maximum of 3 gives each of them 4, and no stored row gives each 1.
			if (pumpMachineCommonOperateLog.getBatchNoByObjectId() == null) {
				PumpMachineCommonOperateLogQueryDTO maxBatchNoQueryDTO = new PumpMachineCommonOperateLogQueryDTO();
				maxBatchNoQueryDTO.setSourceKey(pumpMachineCommonOperateLog.getSourceKey());
				maxBatchNoQueryDTO.setObjectId(pumpMachineCommonOperateLog.getObjectId());
				Integer maxBatchNo = this.getMaxBatchNoByObjectId(tenantId, userId, maxBatchNoQueryDTO);
				if (maxBatchNo == null) {
					pumpMachineCommonOperateLog.setBatchNoByObjectId(1);
				} else {
					pumpMachineCommonOperateLog.setBatchNoByObjectId(maxBatchNo + 1);
				}
			}
			// Always taken from the resolved enum, replacing any value copied from the request.
			pumpMachineCommonOperateLog.setOperateTypeValue(pumpMachineCommonOperateTypeEnum.getValue());
			// 执行
			pumpMachineCommonOperateLog.setHandleTypeKey(PumpMachineCommonHandleTypeEnum.ZX.getKey());
			pumpMachineCommonOperateLog.setHandleTypeValue(PumpMachineCommonHandleTypeEnum.ZX.getValue());
			// 执行前状态
			PumpMachineCommonDeviceStatusEnum currentStatus = getCurrentStatus(tenantId, userId, pumpMachineCommonOperateLog.getDeviceId(), pumpMachineCommonOperateLog.getDeviceName());
			Assert.notNull(currentStatus, "操作失败，" + pumpMachineCommonOperateLog.getDeviceName() + "未查询到当前开关状态，请人工处理");
			// Stored so a later recover or listByRecover can compare it with the device's state at
			// that time.
			pumpMachineCommonOperateLog.setBeforeStatus(currentStatus.getKey());
			pumpMachineCommonOperateLog.setBeforeStatusValue(currentStatus.getValue());

			// 构建下发时表字段的初始值
			buildSendInitStatus(pumpMachineCommonOperateLog);
			saveList.add(pumpMachineCommonOperateLog);
		}
		lock.lock();
		try {
			// checkDevice reads only stored rows, so it must run before saveBatch; afterwards this
			// batch's own FSZ/ZXZ rows would be found and the request would reject itself.
			checkDevice(tenantId, saveList);
			// A failed send does not throw: sendCommand marks that row SB in memory, so saving
			// afterwards stores the send outcome together with the row.
			sendCommand(tenantId, userId, saveList);
			super.saveBatch(saveList);
		} finally {
			lock.unlock();
		}
		List<PumpMachineCommonOperateLogDTO> result = Lists.newArrayList();
		for (PumpMachineCommonOperateLog commonOperateLog : saveList) {
			PumpMachineCommonOperateLogDTO dto = new PumpMachineCommonOperateLogDTO();
			BeanUtils.copyProperties(commonOperateLog, dto);
			result.add(dto);
		}
		return result;
	}

	/**
	 * Builds one new HF row per request item from the execute row it names: location, facility and
	 * device fields come from that stored row, while source key, main id, operate time, batch
	 * number and staff name come from the request.
	 */
	@Override
	public List<PumpMachineCommonOperateLogDTO> recover(String tenantId, String userId, PumpMachineOperateDTO pumpMachineOperateDTO) {
		Assert.hasText(tenantId, "tenantId不能为空");
		Assert.notNull(pumpMachineOperateDTO, "参数不能为空");
		Assert.notNull(pumpMachineOperateDTO.getOtherParameter(), "其他参数不能为空");
		Assert.notNull(pumpMachineOperateDTO.getOtherParameter().get("pwd"), "密码不能为空");
		Assert.isTrue(CollUtil.isNotEmpty(pumpMachineOperateDTO.getCommonOperateSaveLogs()), "泵机操作信息不能为空");
		checkPwd(tenantId, pumpMachineOperateDTO.getOtherParameter().get("pwd").toString());
		Map<String, PumpMachineCommonOperateLog> executeLogMap = Maps.newHashMap();
		List<String> executeLogIds = pumpMachineOperateDTO.getCommonOperateSaveLogs().stream()
				.map(PumpMachineCommonOperateSaveLogDTO::getExecuteLogId).collect(Collectors.toList());
		if (CollUtil.isNotEmpty(executeLogIds)) {
			// Scoped to the tenant, so an execute id belonging to another tenant is not found and
			// its item fails at the existence assertion below.
			executeLogMap = lambdaQuery().eq(PumpMachineCommonOperateLog::getTenantId, tenantId)
					.in(AbstractBaseModel::getId, executeLogIds)
					.list().stream().collect(Collectors.toMap(PumpMachineCommonOperateLog::getId, Function.identity()));
		}
		List<PumpMachineCommonOperateLog> saveList = Lists.newArrayList();
		for (PumpMachineCommonOperateSaveLogDTO commonOperate : pumpMachineOperateDTO.getCommonOperateSaveLogs()) {
			Assert.hasText(commonOperate.getSourceKey(), "业务数据类型key不能为空");
			Assert.hasText(commonOperate.getExecuteLogId(), "恢复操作对应的执行操作id不能为空");
			PumpMachineCommonOperateLog executeLog = executeLogMap.get(commonOperate.getExecuteLogId());
			Assert.notNull(executeLog, "恢复操作对应的执行操作不存在，请刷新重试");
			Assert.notNull(commonOperate.getOperateTime(), "操作时间不能为空");
			PumpMachineCommonOperateLog pumpMachineCommonOperateLog = new PumpMachineCommonOperateLog();
			pumpMachineCommonOperateLog.setTenantId(tenantId);
			// 冗余字段
			pumpMachineCommonOperateLog.setSourceKey(commonOperate.getSourceKey());
			// Object and detail ids come from the execute row, not the request, so the recover row
			// stays linked to the same business object.
			pumpMachineCommonOperateLog.setObjectId(executeLog.getObjectId());
			pumpMachineCommonOperateLog.setObjectDetailId(executeLog.getObjectDetailId());
			pumpMachineCommonOperateLog.setOperateMainId(commonOperate.getOperateMainId());
			pumpMachineCommonOperateLog.setAreaId(executeLog.getAreaId());
			pumpMachineCommonOperateLog.setAreaName(executeLog.getAreaName());
			pumpMachineCommonOperateLog.setAreaAllLevelName(executeLog.getAreaAllLevelName());
			pumpMachineCommonOperateLog.setFacilityId(executeLog.getFacilityId());
			pumpMachineCommonOperateLog.setFacilityCode(executeLog.getFacilityCode());
			pumpMachineCommonOperateLog.setFacilityName(executeLog.getFacilityName());
			pumpMachineCommonOperateLog.setDeviceId(executeLog.getDeviceId());
			pumpMachineCommonOperateLog.setDeviceName(executeLog.getDeviceName());
			// 恢复操作人，操作时间，批次号
			pumpMachineCommonOperateLog.setOperateTime(commonOperate.getOperateTime());
			pumpMachineCommonOperateLog.setBatchNoByObjectId(commonOperate.getBatchNoByObjectId());
			pumpMachineCommonOperateLog.setOperateStaffName(commonOperate.getOperateStaffName());
			// 未传递时设置默认值
			if (pumpMachineCommonOperateLog.getBatchNoByObjectId() == null) {
				PumpMachineCommonOperateLogQueryDTO maxBatchNoQueryDTO = new PumpMachineCommonOperateLogQueryDTO();
				maxBatchNoQueryDTO.setSourceKey(pumpMachineCommonOperateLog.getSourceKey());
				maxBatchNoQueryDTO.setObjectId(pumpMachineCommonOperateLog.getObjectId());
				Integer maxBatchNo = this.getMaxBatchNoByObjectId(tenantId, userId, maxBatchNoQueryDTO);
				if (maxBatchNo == null) {
					pumpMachineCommonOperateLog.setBatchNoByObjectId(1);
				} else {
					pumpMachineCommonOperateLog.setBatchNoByObjectId(maxBatchNo + 1);
				}
			}
			// 恢复前状态
			PumpMachineCommonDeviceStatusEnum currentStatus = getCurrentStatus(tenantId, userId, pumpMachineCommonOperateLog.getDeviceId(), pumpMachineCommonOperateLog.getDeviceName());
			Assert.notNull(currentStatus, "操作失败，" + pumpMachineCommonOperateLog.getDeviceName() + "未查询到当前开关状态，请人工处理");
			pumpMachineCommonOperateLog.setBeforeStatus(currentStatus.getKey());
			pumpMachineCommonOperateLog.setBeforeStatusValue(currentStatus.getValue());
			// 恢复后状态预判断-开始分钟：使用前端设置的，未设置使用执行的
			if (commonOperate.getAfterMinutes() != null) {
				pumpMachineCommonOperateLog.setAfterMinutes(commonOperate.getAfterMinutes());
			} else {
				pumpMachineCommonOperateLog.setAfterMinutes(executeLog.getAfterMinutes());
			}
			// 恢复
			pumpMachineCommonOperateLog.setHandleTypeKey(PumpMachineCommonHandleTypeEnum.HF.getKey());
			pumpMachineCommonOperateLog.setHandleTypeValue(PumpMachineCommonHandleTypeEnum.HF.getValue());
			// 执行操作Id
			pumpMachineCommonOperateLog.setExecuteLogId(executeLog.getId());
			// 恢复操作前的 执行操作的执行前 状态
			pumpMachineCommonOperateLog.setExecuteBeforeStatus(executeLog.getBeforeStatus());
			pumpMachineCommonOperateLog.setExecuteBeforeStatusValue(executeLog.getBeforeStatusValue());
			// 执行操作的操作类型
			pumpMachineCommonOperateLog.setExecuteOperateTypeKey(executeLog.getOperateTypeKey());
			pumpMachineCommonOperateLog.setExecuteOperateTypeValue(executeLog.getOperateTypeValue());
			// 构建操作内容
			if (StrUtil.isBlank(pumpMachineCommonOperateLog.getOperateContent())) {
				pumpMachineCommonOperateLog.setOperateContent(pumpMachineCommonOperateLog.getExecuteOperateTypeValue() + pumpMachineCommonOperateLog.getDeviceName());
			}
			// 构建下发时表字段的初始值
			buildSendInitStatus(pumpMachineCommonOperateLog);
			saveList.add(pumpMachineCommonOperateLog);
		}
		lock.lock();
		try {
			checkDevice(tenantId, saveList);
			sendCommand(tenantId, userId, saveList);
			super.saveBatch(saveList);
		} finally {
			lock.unlock();
		}
		List<PumpMachineCommonOperateLogDTO> result = Lists.newArrayList();
		for (PumpMachineCommonOperateLog commonOperateLog : saveList) {
			PumpMachineCommonOperateLogDTO dto = new PumpMachineCommonOperateLogDTO();
			BeanUtils.copyProperties(commonOperateLog, dto);
			result.add(dto);
		}
		return result;
	}

	/**
	 * Reloads stored rows by id, refreshes their before status, operate time and optional staff
	 * name, clears the fail reason, resets their statuses and sends them again, updating the rows
	 * in place instead of inserting new ones.
	 */
	@Override
	public List<PumpMachineCommonOperateLogDTO> resend(String tenantId,
													   String userId,
													   PumpMachineOperateDTO pumpMachineOperateDTO) {
		Assert.hasText(tenantId, "tenantId不能为空");
		Assert.notNull(pumpMachineOperateDTO, "参数不能为空");
		Assert.notNull(pumpMachineOperateDTO.getOtherParameter(), "其他参数不能为空");
		Assert.notNull(pumpMachineOperateDTO.getOtherParameter().get("pwd"), "密码不能为空");
		Assert.isTrue(CollUtil.isNotEmpty(pumpMachineOperateDTO.getCommonOperateSaveLogs()), "泵机操作信息不能为空");
		checkPwd(tenantId, pumpMachineOperateDTO.getOtherParameter().get("pwd").toString());
		Map<String, PumpMachineCommonOperateLog> dbMap = Maps.newHashMap();
		List<String> dbIds = pumpMachineOperateDTO.getCommonOperateSaveLogs().stream().map(BaseDTO::getId).collect(Collectors.toList());
		if (CollUtil.isNotEmpty(dbIds)) {
			dbMap = lambdaQuery().eq(PumpMachineCommonOperateLog::getTenantId, tenantId)
					.in(AbstractBaseModel::getId, dbIds).list().stream()
					.collect(Collectors.toMap(PumpMachineCommonOperateLog::getId, Function.identity()));
		}
		// 待更新
		List<PumpMachineCommonOperateLog> updateList = Lists.newArrayList();
		for (PumpMachineCommonOperateSaveLogDTO commonOperate : pumpMachineOperateDTO.getCommonOperateSaveLogs()) {
			Assert.hasText(commonOperate.getId(), "重新发送数据的id不能为空");
			Assert.notNull(commonOperate.getOperateTime(), "操作时间不能为空");
			PumpMachineCommonOperateLog pumpMachineCommonOperateLog = dbMap.get(commonOperate.getId());
			// The message uses the device name from the request, because the stored row was not
			// found.
			Assert.notNull(pumpMachineCommonOperateLog, commonOperate.getDeviceName() + "操作记录不存在，请刷新重试");
			// 执行前状态
			PumpMachineCommonDeviceStatusEnum currentStatus = getCurrentStatus(tenantId, userId, pumpMachineCommonOperateLog.getDeviceId(), pumpMachineCommonOperateLog.getDeviceName());
			Assert.notNull(currentStatus, "操作失败，" + pumpMachineCommonOperateLog.getDeviceName() + "未查询到当前开关状态，请人工处理");
			pumpMachineCommonOperateLog.setBeforeStatus(currentStatus.getKey());
			pumpMachineCommonOperateLog.setBeforeStatusValue(currentStatus.getValue());
			// 编辑数据
			pumpMachineCommonOperateLog.setOperateTime(commonOperate.getOperateTime());
			// An empty string is written rather than null because MyBatis-Plus update-by-id skips
			// null fields under its default field strategy, which would leave the old reason in
			// place.
			pumpMachineCommonOperateLog.setSendFailReason("");
			// 构建操作内容
			if (StrUtil.isBlank(pumpMachineCommonOperateLog.getOperateContent())) {
				pumpMachineCommonOperateLog.setOperateContent(pumpMachineCommonOperateLog.getExecuteOperateTypeValue() + pumpMachineCommonOperateLog.getDeviceName());
			}
			if (StrUtil.isNotBlank(commonOperate.getOperateStaffName())) {
				pumpMachineCommonOperateLog.setOperateStaffName(commonOperate.getOperateStaffName());
			}
			// 构建下发时表字段的初始值
			buildSendInitStatus(pumpMachineCommonOperateLog);
			updateList.add(pumpMachineCommonOperateLog);
		}
		lock.lock();
		try {
			// These rows are already stored, so a row whose stored send status is still FSZ or
			// operate status still ZXZ blocks its own resend.
			checkDevice(tenantId, updateList);
			sendCommand(tenantId, userId, updateList);
			super.updateBatchById(updateList);
		} finally {
			lock.unlock();
		}
		List<PumpMachineCommonOperateLogDTO> result = Lists.newArrayList();
		for (PumpMachineCommonOperateLog commonOperateLog : updateList) {
			PumpMachineCommonOperateLogDTO dto = new PumpMachineCommonOperateLogDTO();
			BeanUtils.copyProperties(commonOperateLog, dto);
			result.add(dto);
		}
		return result;
	}

	/**
	 * 发送指令
	 *
	 * @param sendList 待发送的
	 */
	private void sendCommand(String tenantId, String userId, List<PumpMachineCommonOperateLog> sendList) {
		// Rows are sent one at a time; a failure is caught per row, so later rows are still sent
		// and only the failed row is marked.
		for (PumpMachineCommonOperateLog pumpMachineCommonOperateLog : sendList) {
			// A W row gets no send and no Redis key; buildSendInitStatus has already given it
			// final W statuses.
			if (PumpMachineCommonOperateTypeEnum.W.getKey() == pumpMachineCommonOperateLog.getOperateTypeKey()) {
				// 无需操作，不需要发送
				continue;
			}
			// Every exception, including the getHandler assertions and a false result, ends in the
			// catch below, which marks send and operate SB with end times of now.
			try {
				boolean result = this.getHandler().send(tenantId, userId, pumpMachineCommonOperateLog);
				// A successful send leaves the row FSZ and writes the operate time, without
				// expiry, to the device key, e.g. device "d1" gives
				// "PUMP_MACHINE_COMMON_OPERATE_DEVICE_ID:d1"; the timeout check later measures
				// from this request operate time, not from the moment of sending.
				if (result) {
					// 更新redis缓存
					stringRedisTemplate.opsForValue().set(MessageFormat.format("PUMP_MACHINE_COMMON_OPERATE_DEVICE_ID:{0}", pumpMachineCommonOperateLog.getDeviceId()),
							pumpMachineCommonOperateLog.getOperateTime().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
				} else {
					// Throwing here sends a false result down the same catch path, so its stored
					// fail reason is 发送失败.
					throw new IllegalStateException("发送失败");
				}
			} catch (Exception e) {
				log.error("发送指令失败。参数:{}", JSONObject.toJSONString(pumpMachineCommonOperateLog), e);
				pumpMachineCommonOperateLog.setSendFailReason(e.getMessage());
				// 调用第三方失败
				pumpMachineCommonOperateLog.setSendSuccess(PumpMachineCommonSendResultEnum.SB.getKey());
				pumpMachineCommonOperateLog.setSendSuccessValue(PumpMachineCommonSendResultEnum.SB.getValue());
				pumpMachineCommonOperateLog.setSendEndTime(LocalDateTime.now());
				pumpMachineCommonOperateLog.setOperateSuccess(PumpMachineCommonOperateResultEnum.SB.getKey());
				pumpMachineCommonOperateLog.setOperateSuccessValue(PumpMachineCommonOperateResultEnum.SB.getValue());
				pumpMachineCommonOperateLog.setOperateEndTime(LocalDateTime.now());
			}
		}
	}

	/**
	 * Each assertion throws IllegalArgumentException; sendCommand catches it, so a missing or
	 * wrong key marks every sent row SB instead of ending the request.
	 */
	private IPumpMachineCommonOperateSendHandler getHandler() {
		Assert.hasText(sendHandlerKey, "发送失败，尚未配置发送功能实现");
		Assert.isTrue(CollUtil.isNotEmpty(sendHandlerMap), "发送失败，没有具体的发送功能实现");
		IPumpMachineCommonOperateSendHandler sendHandler = sendHandlerMap.get(sendHandlerKey);
		Assert.notNull(sendHandler, "发送失败，配置发送功能实现key不正确");
		return sendHandler;
	}

	/**
	 * 构建发送初始状态
	 *
	 * @param pumpMachineCommonOperateLog 操作记录
	 */
	private void buildSendInitStatus(PumpMachineCommonOperateLog pumpMachineCommonOperateLog) {
		// ZX rows get FSZ/ZXZ. Any other handle type is treated as a recover row and needs a
		// non-null executeBeforeStatus, or the equals call throws NullPointerException.
		Assert.notNull(pumpMachineCommonOperateLog.getHandleTypeKey(), "执行/恢复类型不能为空");
		if (PumpMachineCommonHandleTypeEnum.ZX.getKey() == pumpMachineCommonOperateLog.getHandleTypeKey()) {
			// 执行
			pumpMachineCommonOperateLog.setSendSuccess(PumpMachineCommonSendResultEnum.FSZ.getKey());
			pumpMachineCommonOperateLog.setSendSuccessValue(PumpMachineCommonSendResultEnum.FSZ.getValue());
			pumpMachineCommonOperateLog.setOperateSuccess(PumpMachineCommonOperateResultEnum.ZXZ.getKey());
			pumpMachineCommonOperateLog.setOperateSuccessValue(PumpMachineCommonOperateResultEnum.ZXZ.getValue());
		} else {
			// 恢复
			// 判断是否是无需发送（即恢复前状态和执行前状态相同），其余情况都为发送中
			if (pumpMachineCommonOperateLog.getExecuteBeforeStatus().equals(pumpMachineCommonOperateLog.getBeforeStatus())) {
				pumpMachineCommonOperateLog.setOperateTypeKey(PumpMachineCommonOperateTypeEnum.W.getKey());
				pumpMachineCommonOperateLog.setOperateTypeValue(PumpMachineCommonOperateTypeEnum.W.getValue());
				pumpMachineCommonOperateLog.setSendSuccess(PumpMachineCommonSendResultEnum.W.getKey());
				pumpMachineCommonOperateLog.setSendSuccessValue(PumpMachineCommonSendResultEnum.W.getValue());
				pumpMachineCommonOperateLog.setSendEndTime(LocalDateTime.now());
				pumpMachineCommonOperateLog.setOperateSuccess(PumpMachineCommonOperateResultEnum.W.getKey());
				pumpMachineCommonOperateLog.setOperateSuccessValue(PumpMachineCommonOperateResultEnum.W.getValue());
				pumpMachineCommonOperateLog.setOperateEndTime(LocalDateTime.now());
			} else {
				// 恢复的操作和 执行操作记录中的 前状态 相同
				if (PumpMachineCommonOperateTypeEnum.K.getKey() == pumpMachineCommonOperateLog.getExecuteBeforeStatus()) {
					pumpMachineCommonOperateLog.setOperateTypeKey(PumpMachineCommonOperateTypeEnum.K.getKey());
					pumpMachineCommonOperateLog.setOperateTypeValue(PumpMachineCommonOperateTypeEnum.K.getValue());
				} else if (PumpMachineCommonOperateTypeEnum.G.getKey() == pumpMachineCommonOperateLog.getExecuteBeforeStatus()) {
					pumpMachineCommonOperateLog.setOperateTypeKey(PumpMachineCommonOperateTypeEnum.G.getKey());
					pumpMachineCommonOperateLog.setOperateTypeValue(PumpMachineCommonOperateTypeEnum.G.getValue());
				}
				pumpMachineCommonOperateLog.setSendSuccess(PumpMachineCommonSendResultEnum.FSZ.getKey());
				pumpMachineCommonOperateLog.setSendSuccessValue(PumpMachineCommonSendResultEnum.FSZ.getValue());
				pumpMachineCommonOperateLog.setOperateSuccess(PumpMachineCommonOperateResultEnum.ZXZ.getKey());
				pumpMachineCommonOperateLog.setOperateSuccessValue(PumpMachineCommonOperateResultEnum.ZXZ.getValue());
			}
		}
	}

	/**
	 * Returns the status mapped from the first real-time value of monitor item "w_pump_bkt", or
	 * throws: a service error becomes a RuntimeException naming the device, and an empty result or
	 * unmapped value fails an assertion.
	 */
	private PumpMachineCommonDeviceStatusEnum getCurrentStatus(String tenantId, String userId, String device, String deviceName) {
		// 查询当前状态
		MonitorFactorQuerySdkDTO monitorFactorQuerySdkDTO = new MonitorFactorQuerySdkDTO();
		monitorFactorQuerySdkDTO.setDeviceId(device);
		monitorFactorQuerySdkDTO.setMonitorItemCode("w_pump_bkt");
		monitorFactorQuerySdkDTO.setCollectFrequency(FactorCollectFrequencyEnum.REALTIME_COLLECT.getKey());
		List<FactorValueSdkDTO> factorValues;
		try {
			factorValues = factorRealTimeService.factorValues(tenantId, userId, monitorFactorQuerySdkDTO);
		} catch (Exception e) {
			throw new RuntimeException("操作失败，" + deviceName + "查询当前开关状态失败，请人工处理");
		}
		Assert.isTrue(CollUtil.isNotEmpty(factorValues), "操作失败，" + deviceName + "未查询到当前开关状态，请人工处理");
		String value = factorValues.get(0).getValue();
		PumpMachineCommonDeviceStatusEnum deviceStatusEnum = getDeviceStatusByFactorValue(value);
		Assert.notNull(deviceStatusEnum, "操作失败，" + deviceName + "当前开关状态不正确，请人工处理");
		return deviceStatusEnum;
	}

	/**
	 * Matches exact strings only: "0" gives G and "1" gives K, while null, "1.0" or " 1" give
	 * null.
	 */
	private PumpMachineCommonDeviceStatusEnum getDeviceStatusByFactorValue(String value) {
		if ("0".equals(value)) {
			return PumpMachineCommonDeviceStatusEnum.G;
		} else if ("1".equals(value)) {
			return PumpMachineCommonDeviceStatusEnum.K;
		} else {
			return null;
		}
	}

	/**
	 * Compares the password with the parmCode of the first returned setting using exact,
	 * case-sensitive String.equals; callers pass a non-null string because they call toString on a
	 * checked non-null value.
	 */
	private void checkPwd(String tenantId, String p) {
		List<ParamSettingDTO> pwd = umsService.getByParamTypeCode(tenantId, "param_pumpmachinecommonoperatelogpwd");
		Assert.isTrue(CollUtil.isNotEmpty(pwd), "未配置密码信息");
		Assert.isTrue(p.equals(pwd.get(0).getParmCode()), "密码不正确");
	}

	/**
	 * Finds this tenant's stored rows for any of the devices whose send status is FSZ or operate
	 * status is ZXZ and throws if there are any. A successful send stays ZXZ until
	 * handleOperateResult judges it, so a device stays blocked for at least its afterMinutes after
	 * the send ends.
	 */
	private void checkDevice(String tenantId, List<PumpMachineCommonOperateLog> saveList) {
		// 待发送的设备id
		List<String> deviceIds = saveList.stream().map(PumpMachineCommonOperateLog::getDeviceId).collect(Collectors.toList());
		List<String> existDeviceNames = lambdaQuery().eq(PumpMachineCommonOperateLog::getTenantId, tenantId)
				.in(PumpMachineCommonOperateLog::getDeviceId, deviceIds)
				.and(v ->
						v.eq(PumpMachineCommonOperateLog::getSendSuccess, PumpMachineCommonSendResultEnum.FSZ.getKey())
								.or().eq(PumpMachineCommonOperateLog::getOperateSuccess, PumpMachineCommonOperateResultEnum.ZXZ.getKey()))
				.list().stream()
				.map(PumpMachineCommonOperateLog::getDeviceName)
				.collect(Collectors.toList());
		// Names are joined with commas and repeat when a device has several pending rows, e.g.
		// "P1,P1存在正在发送的指令，请稍后重试".
		Assert.isTrue(CollUtil.isEmpty(existDeviceNames), String.join(",", existDeviceNames) + "存在正在发送的指令，请稍后重试");
	}

	/**
	 * Returns true only when every device's send-time key is absent or blank; an empty list gives
	 * true, because allMatch on an empty stream is true. Every key is read, even after a false.
	 */
	@Override
	public Boolean checkSendEnd(List<String> deviceIds) {
		List<Boolean> result = Lists.newArrayList();
		for (String deviceId : deviceIds) {
			String s = stringRedisTemplate.opsForValue().get(MessageFormat.format("PUMP_MACHINE_COMMON_OPERATE_DEVICE_ID:{0}", deviceId));
			if (StrUtil.isBlank(s)) {
				result.add(true);
				continue;
			}
			result.add(false);
		}
		return result.stream().allMatch(v -> v);
	}

	/**
	 * Builds unsaved previews of the recover rows that recover would create, using the same W/K/G
	 * choice as buildSendInitStatus but without statuses, batch numbers or facility code.
	 */
	@Override
	public List<PumpMachineCommonOperateLogDTO> listByRecover(String tenantId,
															  String userId,
															  List<String> executeLogIds) {
		PumpMachineCommonOperateLogQueryDTO queryDTO = new PumpMachineCommonOperateLogQueryDTO();
		queryDTO.setTenantId(tenantId);
		queryDTO.setIds(executeLogIds);
		Wrapper<PumpMachineCommonOperateLog> queryWrapper = buildQuery(queryDTO);
		List<PumpMachineCommonOperateLog> list = super.list(queryWrapper);
		// Fails only when nothing matches; requested ids that are not found are simply missing
		// from the result.
		Assert.isTrue(CollUtil.isNotEmpty(list), "对应的执行操作不存在，请刷新重试");
		List<PumpMachineCommonOperateLogDTO> recoverList = Lists.newArrayList();
		for (PumpMachineCommonOperateLog executeLog : list) {
			PumpMachineCommonOperateLogDTO recoverLog = new PumpMachineCommonOperateLogDTO();
			// 冗余字段
			recoverLog.setSourceKey(executeLog.getSourceKey());
			recoverLog.setObjectId(executeLog.getObjectId());
			recoverLog.setObjectDetailId(executeLog.getObjectDetailId());
			recoverLog.setOperateMainId(executeLog.getOperateMainId());
			recoverLog.setAreaId(executeLog.getAreaId());
			recoverLog.setAreaName(executeLog.getAreaName());
			recoverLog.setAreaAllLevelName(executeLog.getAreaAllLevelName());
			recoverLog.setFacilityId(executeLog.getFacilityId());
			recoverLog.setFacilityName(executeLog.getFacilityName());
			recoverLog.setDeviceId(executeLog.getDeviceId());
			recoverLog.setDeviceName(executeLog.getDeviceName());
			// 执行操作Id
			recoverLog.setExecuteLogId(executeLog.getId());
			// 恢复操作前的 执行操作的执行前 状态
			recoverLog.setExecuteBeforeStatus(executeLog.getBeforeStatus());
			recoverLog.setExecuteBeforeStatusValue(executeLog.getBeforeStatusValue());
			// 执行操作的操作类型
			recoverLog.setExecuteOperateTypeKey(executeLog.getOperateTypeKey());
			recoverLog.setExecuteOperateTypeValue(executeLog.getOperateTypeValue());

			// 查询当前状态
			PumpMachineCommonDeviceStatusEnum currentStatus = getCurrentStatus(tenantId, userId, executeLog.getDeviceId(), executeLog.getDeviceName());

			recoverLog.setBeforeStatus(currentStatus.getKey());
			recoverLog.setBeforeStatusValue(currentStatus.getValue());
			// 判断当前状态和 执行操作中的执行前状态，---相同为无需操作
			if (recoverLog.getExecuteBeforeStatus().equals(recoverLog.getBeforeStatus())) {
				recoverLog.setOperateTypeKey(PumpMachineCommonOperateTypeEnum.W.getKey());
				recoverLog.setOperateTypeValue(PumpMachineCommonOperateTypeEnum.W.getValue());
			} else {
				// 恢复的操作和 执行操作记录中的 前状态 相同
				if (PumpMachineCommonOperateTypeEnum.K.getKey() == recoverLog.getExecuteBeforeStatus()) {
					recoverLog.setOperateTypeKey(PumpMachineCommonOperateTypeEnum.K.getKey());
					recoverLog.setOperateTypeValue(PumpMachineCommonOperateTypeEnum.K.getValue());
				} else if (PumpMachineCommonOperateTypeEnum.G.getKey() == recoverLog.getExecuteBeforeStatus()) {
					recoverLog.setOperateTypeKey(PumpMachineCommonOperateTypeEnum.G.getKey());
					recoverLog.setOperateTypeValue(PumpMachineCommonOperateTypeEnum.G.getValue());
				}
			}
			recoverList.add(recoverLog);
		}
		return recoverList;
	}

	// 测试回调
	@Override
	public void testNotifySendResult(Map<String, Object> sendResult) {
		// Needs keys "deviceId" and "success"; "success" must hold a Boolean, since a missing
		// value fails on unboxing and another type fails the cast.
		String deviceId = sendResult.get("deviceId").toString();
		boolean success = (boolean) sendResult.get("success");
		PumpMachineCommonSendResultEnum sendResultEnum;
		// 解析状态
		if (success) {
			sendResultEnum = PumpMachineCommonSendResultEnum.CG;
		} else {
			sendResultEnum = PumpMachineCommonSendResultEnum.SB;
		}
		// Only status fields are set; on success the operate status is left as it is (ZXZ for rows
		// from execute), so handleOperateResult makes the final decision later.
		PumpMachineCommonOperateLog entity = new PumpMachineCommonOperateLog();
		entity.setSendSuccess(sendResultEnum.getKey());
		entity.setSendSuccessValue(sendResultEnum.getValue());
		entity.setSendEndTime(LocalDateTime.now());
		if (PumpMachineCommonSendResultEnum.SB.equals(sendResultEnum)) {
			entity.setSendFailReason("回调接口通知失败");
			// 调用第三方失败
			entity.setOperateSuccess(PumpMachineCommonOperateResultEnum.SB.getKey());
			entity.setOperateSuccessValue(PumpMachineCommonOperateResultEnum.SB.getValue());
			entity.setOperateEndTime(LocalDateTime.now());
		}
		// The condition is the device id plus send status FSZ with no tenant, so each pending row
		// of that device is targeted, whichever tenant it belongs to.
		PumpMachineCommonOperateLogQueryDTO queryDTO = new PumpMachineCommonOperateLogQueryDTO();
		queryDTO.setDeviceId(deviceId);
		queryDTO.setSendSuccess(PumpMachineCommonSendResultEnum.FSZ.getKey());
		// The Redis key is deleted after the update whether or not any row matched, which lets
		// checkSendEnd report the device as finished.
		baseMapper.updateByPrimaryKeySelective(entity, queryDTO);
		// 删除记录
		stringRedisTemplate.delete(MessageFormat.format("PUMP_MACHINE_COMMON_OPERATE_DEVICE_ID:{0}", deviceId));
	}

	@Override
	public void testNotifySendResultTask(String tenantId) {
		// Simulates callbacks for each FSZ row of the tenant: nextInt(10)+1 gives 1 to 10, so 4 to
		// 10 report success and 1 to 3 failure. When several rows share a device, the first call
		// already moves them all off FSZ, so later calls match nothing but delete the key again.
		PumpMachineCommonOperateLogQueryDTO queryDTO = new PumpMachineCommonOperateLogQueryDTO();
		queryDTO.setTenantId(tenantId);
		queryDTO.setSendSuccess(PumpMachineCommonSendResultEnum.FSZ.getKey());
		Wrapper<PumpMachineCommonOperateLog> queryWrapper = buildQuery(queryDTO);
		List<PumpMachineCommonOperateLog> list = super.list(queryWrapper);
		for (PumpMachineCommonOperateLog commonOperateLog : list) {
			// 随机返回一个结果
			Map<String, Object> sendResult = Maps.newHashMap();
			sendResult.put("deviceId", commonOperateLog.getDeviceId());
			Random rand = new Random();
			int randomNumber = rand.nextInt(10) + 1;
			if (randomNumber > 3) {
				sendResult.put("success", true);
			} else {
				sendResult.put("success", false);
			}
			testNotifySendResult(sendResult);
		}
	}

	@Override
	public void sendCommandAfterHandle(String tenantId) {
		// One timestamp is shared, so the timeout step and the result step judge against the same
		// instant.
		LocalDateTime now = LocalDateTime.now();
		// 处理获取发送结果超时未收到
		this.handleGetSendResultOutTime(tenantId, now);
		// 处理操作结果
		this.handleOperateResult(tenantId, now);
	}

	/**
	 * 处理获取发送结果超时未收到
	 */
	private void handleGetSendResultOutTime(String tenantId, LocalDateTime now) {
		// 发送中、尚未接收到回调接口通知的数据
		PumpMachineCommonOperateLogQueryDTO queryDTO = new PumpMachineCommonOperateLogQueryDTO();
		// Selects every FSZ row of the tenant; a row whose device has no Redis key is skipped, so
		// it is not timed out by this step.
		queryDTO.setTenantId(tenantId);
		queryDTO.setSendSuccess(PumpMachineCommonSendResultEnum.FSZ.getKey());
		Wrapper<PumpMachineCommonOperateLog> queryWrapper = buildQuery(queryDTO);
		List<PumpMachineCommonOperateLog> list = super.list(queryWrapper);
		// 发送超时的操作记录id
		List<String> updateIds = Lists.newArrayList();
		// 超时的key
		List<String> deleteKeys = Lists.newArrayList();
		for (PumpMachineCommonOperateLog pumpMachineCommonOperateLog : list) {
			String key = MessageFormat.format("PUMP_MACHINE_COMMON_OPERATE_DEVICE_ID:{0}", pumpMachineCommonOperateLog.getDeviceId());
			String sendTimeStr = stringRedisTemplate.opsForValue().get(key);
			if (StrUtil.isBlank(sendTimeStr)) {
				// redis中没有发送时间，跳过
				continue;
			}
			// The stored text must match "yyyy-MM-dd HH:mm:ss", or parse throws
			// DateTimeParseException and stops this run.
			LocalDateTime sendTime = LocalDateTime.parse(sendTimeStr, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
			// toMinutes truncates and the test is strictly greater than 10: sent 10:00:00, now
			// 10:10:59 gives 10 and waits, while 10:11:00 gives 11 and times out.
			if (Duration.between(sendTime, now).toMinutes() > 10) {
				// 回调超时
				updateIds.add(pumpMachineCommonOperateLog.getId());
				deleteKeys.add(key);
			}
		}
		if (CollUtil.isEmpty(updateIds)) {
			return;
		}
		// 更新数据
		PumpMachineCommonOperateLog entity = new PumpMachineCommonOperateLog();
		entity.setSendSuccess(PumpMachineCommonSendResultEnum.SB.getKey());
		entity.setSendSuccessValue(PumpMachineCommonSendResultEnum.SB.getValue());
		entity.setSendEndTime(now);
		entity.setOperateSuccess(PumpMachineCommonOperateResultEnum.SB.getKey());
		entity.setOperateSuccessValue(PumpMachineCommonOperateResultEnum.SB.getValue());
		PumpMachineCommonOperateLogQueryDTO updateQueryDTO = new PumpMachineCommonOperateLogQueryDTO();
		updateQueryDTO.setIds(updateIds);
		// The update names only ids, which were already filtered by tenant and FSZ above; the
		// matching Redis keys are deleted next, and a key added twice for one device is simply
		// deleted once.
		baseMapper.updateByPrimaryKeySelective(entity, updateQueryDTO);
		// 删除记录
		stringRedisTemplate.delete(deleteKeys);
	}

	/**
	 * 处理操作是否正常
	 */
	private void handleOperateResult(String tenantId,
									 LocalDateTime now) {
		// 发送成功并且仍在执行中的数据，判断下操作是否正常
		PumpMachineCommonOperateLogQueryDTO queryDTO = new PumpMachineCommonOperateLogQueryDTO();
		// Selects rows whose send succeeded (CG) and whose operation is still ZXZ; the send end
		// time and afterMinutes must both be set for the checks below.
		queryDTO.setTenantId(tenantId);
		queryDTO.setSendSuccess(PumpMachineCommonSendResultEnum.CG.getKey());
		queryDTO.setOperateSuccess(PumpMachineCommonOperateResultEnum.ZXZ.getKey());
		Wrapper<PumpMachineCommonOperateLog> queryWrapper = buildQuery(queryDTO);
		List<PumpMachineCommonOperateLog> list = super.list(queryWrapper);
		for (PumpMachineCommonOperateLog commonOperateLog : list) {
			// Waits until more than afterMinutes whole minutes have passed: send end 10:00 with 5
			// skips through 10:05:59 and checks from 10:06, reading the window 10:03 to 10:07
			// around the point 10:05.
			if (Duration.between(commonOperateLog.getSendEndTime(), now).toMinutes() <= commonOperateLog.getAfterMinutes()) {
				// 未超过一段时间，暂时不需要判断
				continue;
			}
			// 获取在那一点的监测值应该是多少
			// 前后各两分钟
			LocalDateTime punctualTime = commonOperateLog.getSendEndTime().plusMinutes(commonOperateLog.getAfterMinutes());
			LocalDateTime start = punctualTime.minusMinutes(2);
			LocalDateTime end = punctualTime.plusMinutes(2);
			// 查询该时间段内的开关状态监测值
			MonitorFactorQuerySdkDTO querySdkDTO = new MonitorFactorQuerySdkDTO();
			querySdkDTO.setDeviceId(commonOperateLog.getDeviceId());
			querySdkDTO.setMonitorItemCode("w_pump_bkt");
			querySdkDTO.setCollectFrequency(FactorCollectFrequencyEnum.REALTIME_COLLECT.getKey());
			// The last element of the returned list is treated as the latest reading.
			List<FactorValueLiteSdkDTO> factorValues = factorHistoryService.factorValues(tenantId,
					DateUtil.localDateTimeToDate(start), DateUtil.localDateTimeToDate(end), querySdkDTO);
			// No reading in the window counts as SB, and afterMinutesStatus stays unset.
			if (CollUtil.isEmpty(factorValues)) {
				commonOperateLog.setOperateSuccess(PumpMachineCommonOperateResultEnum.SB.getKey());
				commonOperateLog.setOperateSuccessValue(PumpMachineCommonOperateResultEnum.SB.getValue());
			} else {
				// 将最后一次采集的因子值作为最新状态
				FactorValueLiteSdkDTO lastValue = factorValues.get(factorValues.size() - 1);
				PumpMachineCommonDeviceStatusEnum deviceStatusEnum = this.getDeviceStatusByFactorValue(lastValue.getValue());
				if (deviceStatusEnum == null) {
					commonOperateLog.setOperateSuccess(PumpMachineCommonOperateResultEnum.SB.getKey());
					commonOperateLog.setOperateSuccessValue(PumpMachineCommonOperateResultEnum.SB.getValue());
				}else {
					commonOperateLog.setAfterMinutesStatus(deviceStatusEnum.getKey());
					commonOperateLog.setAfterMinutesStatusValue(deviceStatusEnum.getValue());
					// 因子值映射状态的如果等于操作类型，说明成功
					if (commonOperateLog.getOperateTypeKey() == deviceStatusEnum.getKey()) {
						commonOperateLog.setOperateSuccess(PumpMachineCommonOperateResultEnum.CG.getKey());
						commonOperateLog.setOperateSuccessValue(PumpMachineCommonOperateResultEnum.CG.getValue());
					} else {
						commonOperateLog.setOperateSuccess(PumpMachineCommonOperateResultEnum.SB.getKey());
						commonOperateLog.setOperateSuccessValue(PumpMachineCommonOperateResultEnum.SB.getValue());
					}
				}
			}
			// The end time uses a fresh now(), not the shared one; after the loop every selected
			// row, skipped ones included, is written back by id.
			commonOperateLog.setOperateEndTime(LocalDateTime.now());
			// 数据入集合
			String redisKey = MessageFormat.format("PUMP_MACHINE_COMMON_OPERATE_END_SOURCE_KEY:{0}", commonOperateLog.getSourceKey());
			// Each add resets the expiry, so a source key's set lives six hours after its most
			// recent addition.
			stringRedisTemplate.opsForSet().add(redisKey, commonOperateLog.getId());
			// 六小时后过期
			stringRedisTemplate.expire(redisKey, 6, TimeUnit.HOURS);
		}
		// 更新
		super.updateBatchById(list);
		// 获取 一键启停 的操作日志id
		String redisKey = MessageFormat.format("PUMP_MACHINE_COMMON_OPERATE_END_SOURCE_KEY:{0}", "one_click_start_stop");
		// Reads the id set for source key "one_click_start_stop" after the update; the members are
		// only written to the log here.
		Set<String> logIds = stringRedisTemplate.opsForSet().members(redisKey);
		log.error("handleOperateResult:{}",logIds);

	}

	@Override
	public DataStoreDTO<PumpMachineCommonOperateLogDTO> pageDto(String tenantId, String userId, Pageable pageable, PumpMachineCommonOperateLogQueryDTO queryDTO) {
		// The query DTO's tenant is overwritten with the caller's, as in list; the total comes
		// from the page and the rows are copied to DTOs by property name.
		Page<PumpMachineCommonOperateLog> transferPage = PageUtils.transferPage(pageable);
		queryDTO.setTenantId(tenantId);
		Wrapper<PumpMachineCommonOperateLog> wrapper = buildQuery(queryDTO);
		Page<PumpMachineCommonOperateLog> page = this.page(transferPage, wrapper);
		DataStoreDTO<PumpMachineCommonOperateLogDTO> dataStoreDTO = new DataStoreDTO<>();
		dataStoreDTO.setTotal(page.getTotal());
		List<PumpMachineCommonOperateLog> records = page.getRecords();
		List<PumpMachineCommonOperateLogDTO> drainageTaskApplyDTOS = BeanUtil.copyToList(records, PumpMachineCommonOperateLogDTO.class);
		dataStoreDTO.setRows(drainageTaskApplyDTOS);
		return dataStoreDTO;
	}
}
