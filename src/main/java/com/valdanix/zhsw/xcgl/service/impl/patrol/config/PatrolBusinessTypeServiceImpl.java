/*
 * Manages tenant patrol business types and their approval flow paths. Stored rows become
 * BusinessTypeInfoDTOs: the timestamps are turned into LocalDateTime and the push-way JSON text is
 * parsed back into a list. Saving checks for a duplicate name and gives new rows a generated code.
 * Flow paths sit in a separate table and are replaced as a whole on each save, which also sets the
 * business type's openApproval flag that getOpenApproval later reads.
 */
package com.valdanix.zhsw.xcgl.service.impl.patrol.config;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateTime;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.metadata.OrderItem;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.valdanix.cloud.vfs.common.lang.StringUtil;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.config.PatrolBusinessTypeFlowPathMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.config.PatrolBusinessTypeMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolBusinessType;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolBusinessTypeFlowPath;
import com.valdanix.zhsw.xcgl.dto.request.patrol.config.BusinessTypeSearchDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.BusinessTypeFlowPathDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.BusinessTypeInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.MsgPushWayDTO;
import com.valdanix.zhsw.xcgl.manager.UmsManagerService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolBusinessTypeService;
import com.valdanix.zhsw.xcgl.util.CodeGenUtils;

import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.ibatis.session.Configuration;
import org.apache.ibatis.session.SqlSessionFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

/**
 * <p>
 * 业务类型表 服务实现类
 * </p>
 *
 */
@Service
public class PatrolBusinessTypeServiceImpl extends ServiceImpl<PatrolBusinessTypeMapper, PatrolBusinessType> implements PatrolBusinessTypeService {

	private static final Logger log = LoggerFactory.getLogger(PatrolBusinessTypeServiceImpl.class);

	/**
	 * Flow-path table access, used only by saveOrUpdateFlowPath and getFlowPath.
	 */
	@Resource
	private PatrolBusinessTypeFlowPathMapper patrolBusinessTypeFlowPathMapper;

	@Autowired
	private UmsManagerService umsManagerService;

	/**
	 * Read only in page, to learn whether MyBatis maps underscores to camel case, which decides
	 * the form of the sort column name.
	 */
	@Autowired
	private SqlSessionFactory sqlSessionFactory;


	@Override
	public Map<String, BusinessTypeInfoDTO> getTypeMap() {
		List<BusinessTypeInfoDTO> typeInfos = Lists.newArrayList();
		List<PatrolBusinessType> list = this.list();
		for (PatrolBusinessType b : list) {
			BusinessTypeInfoDTO dto = new BusinessTypeInfoDTO();
			BeanUtils.copyProperties(b, dto);
			dto.setCreateTime(DateUtil.toLocalDateTime(b.getCreateTime()));
			dto.setUpdateTime(DateUtil.toLocalDateTime(b.getUpdateTime()));
			// A blank push-way JSON leaves the DTO's list at its default instead of parsing it.
			if (StrUtil.isNotBlank(b.getMsgPushWayListJson())) {
				dto.setMsgPushWayList(JSONUtil.toList(b.getMsgPushWayListJson(), MsgPushWayDTO.class));
			}
			typeInfos.add(dto);
		}
		Map<String, BusinessTypeInfoDTO> result = typeInfos.stream().filter(e->e.getId()!=null).collect(Collectors.toMap(BusinessTypeInfoDTO::getId, Function.identity()));
		return result;
	}

	@Override
	public List<BusinessTypeInfoDTO> getList(String tenantId,BusinessTypeSearchDTO search) {
		List<PatrolBusinessType> data = baseMapper.getPage(search, tenantId);
		List<BusinessTypeInfoDTO> result = Lists.newArrayList();
		for (PatrolBusinessType entry: data) {
			BusinessTypeInfoDTO dto = new BusinessTypeInfoDTO();
			BeanUtils.copyProperties(entry, dto);
			dto.setCreateTime(DateUtil.toLocalDateTime(entry.getCreateTime()));
			dto.setUpdateTime(DateUtil.toLocalDateTime(entry.getUpdateTime()));
			if (StrUtil.isNotBlank(entry.getMsgPushWayListJson())) {
				dto.setMsgPushWayList(JSONUtil.toList(entry.getMsgPushWayListJson(), MsgPushWayDTO.class));
			}
			result.add(dto);
		}
		return result;
	}


	@Override
	public Page<BusinessTypeInfoDTO> page(String tenantId,BusinessTypeSearchDTO dto) {
		// intValue unboxes current and size, so a request missing either throws a
		// NullPointerException here.
		Page<PatrolBusinessType> page = new Page(dto.getCurrent().intValue(), dto.getSize().intValue());

		// Sort is expected as "field,direction". For example, "createTime,desc" becomes the column
		// create_time, descending, when underscore mapping is on, or stays createTime when it is
		// off.
		if(StrUtil.isNotBlank(dto.getSort())) {
			Configuration configuration = sqlSessionFactory.getConfiguration();
			boolean underCamel = configuration.isMapUnderscoreToCamelCase();
			List<String> split = StrUtil.split(dto.getSort(),",");
			// The order is applied only when there are exactly two parts and the field starts with
			// a letter or underscore, followed by letters, digits, underscores or dots. Any other
			// sort value is ignored and the mapper's own order stands.
			if(CollUtil.isNotEmpty(split) && split.size()==2 && split.get(0).trim().matches("[A-Za-z_][A-Za-z0-9_.]*")){
				// Ascending only when the direction equals "asc" in any case. "name,ASC" sorts
				// ascending, while "name,up" or "name,desc" sorts descending.
				page.addOrder(new OrderItem(underCamel ? CharSequenceUtil.toUnderlineCase(split.get(0)): split.get(0),
						StrUtil.equalsIgnoreCase("asc",split.get(1))?true :false));
			}

		}
		IPage<PatrolBusinessType> data = baseMapper.getPage(page,dto,tenantId);
		// Builds a new page of DTOs and copies the total, page count, size and current page from
		// the mapper result, so callers see the real paging figures.
		Page<BusinessTypeInfoDTO> result = new Page<>();
		List<BusinessTypeInfoDTO> dataDto = Lists.newArrayList();
		for (PatrolBusinessType entry: data.getRecords()){
			BusinessTypeInfoDTO dtoData = new BusinessTypeInfoDTO();
			BeanUtils.copyProperties(entry, dtoData);
			dtoData.setCreateTime(DateUtil.toLocalDateTime(entry.getCreateTime()));
			dtoData.setUpdateTime(DateUtil.toLocalDateTime(entry.getUpdateTime()));
			if (StrUtil.isNotBlank(entry.getMsgPushWayListJson())) {
				dtoData.setMsgPushWayList(JSONUtil.toList(entry.getMsgPushWayListJson(), MsgPushWayDTO.class));
			}
			dataDto.add(dtoData);
		}
		result.setPages(data.getPages());
		result.setTotal(data.getTotal());
		result.setRecords(dataDto);
		result.setSize(data.getSize());
		result.setCurrent(data.getCurrent());
		return result;
	}

	@Override
	public void saveOrUpdateData(String tenantId,BusinessTypeInfoDTO req) {
		// The mapper counts rows that have this name, given the id as well. Any nonzero count
		// fails the Assert with an IllegalArgumentException carrying the "name exists" message.
		int count = baseMapper.getNameCount(req.getName(),req.getId());
		Assert.isTrue(count == 0, "名称已存在");
		PatrolBusinessType entry = new PatrolBusinessType();
		BeanUtils.copyProperties(req,entry);
		LocalDateTime now = LocalDateTime.now();
		// New record: its code comes from the tenant's row count between the start and end of
		// today, formatted by CodeGenUtils with width 3 and the prefix "YWLX". Both timestamps are
		// set to now.
		if(req.getId() == null){
			Integer allCount = baseMapper.getAllCount(tenantId, LocalDateTime.now().with(LocalTime.MIN),LocalDateTime.now().with(LocalTime.MAX));
			entry.setCode(CodeGenUtils.getCode(allCount,3,"YWLX"));
			entry.setCreateTime(new DateTime(now));
			entry.setUpdateTime(new DateTime(now));
		}else{
			// Existing record: the stored code replaces whatever code the request carried. If no
			// row has that id, neither the code nor the update time is set here.
			PatrolBusinessType businessType = this.getById(req.getId());
			if(businessType!=null){
				entry.setCode(businessType.getCode());
				entry.setUpdateTime(new DateTime(now));
			}
		}
		entry.setTenantId(tenantId);
		// The push-way list is stored as JSON text; the read methods parse it back.
		entry.setMsgPushWayListJson(JSONUtil.toJsonStr(req.getMsgPushWayList()));
		// Inserts when the id is null, otherwise writes by id.
		this.saveOrUpdate(entry);
	}

	/**
	 * Runs in a transaction that rolls back on any exception.
	 */
	@Transactional(rollbackFor = Exception.class)
	@Override
	public void deleteData(List<String> ids){
		this.removeByIds(ids);
	}

	@Override
	public Map<String,String> idNameMap(Set<String> ids){
		// An empty or null id set is rejected. Ids that match no rows produce an error log and an
		// empty map rather than an exception.
		Assert.isTrue(CollUtil.isNotEmpty(ids),"id列表为空");
		List<PatrolBusinessType> list = baseMapper.getListByIds(ids);
		if(CollUtil.isEmpty(list)){
			log.error("业务类型为空:{}",ids);
			return Maps.newHashMap();
		}
		Map<String,String> map = Maps.newHashMap();
		for (PatrolBusinessType type : list){
			map.put(type.getId(),type.getName());
		}
		return map;
	}

	@Override
	public BusinessTypeInfoDTO getByCode(String code,String tenantId) {
		BusinessTypeInfoDTO info = getBaseMapper().getByCode(code,tenantId);
		return info;
	}

	@Override
	public void saveOrUpdateFlowPath(String tenantId, BusinessTypeFlowPathDTO dto) {

		// 先删除数据
		LambdaQueryWrapper<PatrolBusinessTypeFlowPath> lambdaQueryWrapper = new LambdaQueryWrapper<>();
		// Deletes all existing paths for this tenant and business type first, so a save replaces
		// the whole path list instead of adding to it.
		lambdaQueryWrapper.eq(PatrolBusinessTypeFlowPath::getTenantId, tenantId);
		lambdaQueryWrapper.eq(PatrolBusinessTypeFlowPath::getBusinessTypeId, dto.getBusinessTypeId());
		patrolBusinessTypeFlowPathMapper.delete(lambdaQueryWrapper);

		// Loaded by id alone. If no row exists, the setOpenApproval calls below throw, and by then
		// the old paths are already deleted.
		PatrolBusinessType businessType = baseMapper.selectById(dto.getBusinessTypeId());

		if(CollectionUtils.isNotEmpty(dto.getPaths())) {
			// 然后写入
			for (BusinessTypeFlowPathDTO.BusinessTypeFlowPathDetailDTO detail : dto.getPaths()) {

				// Each detail becomes one row holding its level and comma-separated role codes,
				// tied to the tenant and business type.
				PatrolBusinessTypeFlowPath path = new PatrolBusinessTypeFlowPath();

				path.setTenantId(tenantId);
				path.setBusinessTypeId(dto.getBusinessTypeId());
				path.setLevel(detail.getLevel());
				path.setRoleCodes(detail.getRoleCodes());

				patrolBusinessTypeFlowPathMapper.insert(path);
			}
			// Any non-empty path list turns approval on; a null or empty list turns it off.
			// getOpenApproval reads this flag.
			businessType.setOpenApproval(true);
		} else {
			businessType.setOpenApproval(false);
		}

		// 然后修改业务类型表的标志位
		baseMapper.updateById(businessType);
	}

	@Override
	public BusinessTypeFlowPathDTO getFlowPath(String tenantId, String businessTypeId) {

		// 按级别升序查询流程配置
		LambdaQueryWrapper<PatrolBusinessTypeFlowPath> lambdaQueryWrapper = new LambdaQueryWrapper<>();
		lambdaQueryWrapper.eq(PatrolBusinessTypeFlowPath::getTenantId, tenantId);
		lambdaQueryWrapper.eq(PatrolBusinessTypeFlowPath::getBusinessTypeId, businessTypeId);
		// Paths come back in ascending level order, so the DTO lists the approval steps in
		// sequence.
		lambdaQueryWrapper.orderByAsc(PatrolBusinessTypeFlowPath::getLevel);
		List<PatrolBusinessTypeFlowPath> paths = patrolBusinessTypeFlowPathMapper.selectList(lambdaQueryWrapper);

		// With no configured paths, an empty DTO is returned with neither businessTypeId nor paths
		// set, and the role lookup is skipped.
		if(CollectionUtils.isEmpty(paths)) {
			return new BusinessTypeFlowPathDTO();
		}

		// Maps each role code to its display name for the tenant. It is fetched once and reused
		// for every path.
		Map<String, String> roleMap = umsManagerService.getRoleName(tenantId);
		BusinessTypeFlowPathDTO result = new BusinessTypeFlowPathDTO();
		List<BusinessTypeFlowPathDTO.BusinessTypeFlowPathDetailDTO> details = Lists.newArrayList();
		for(PatrolBusinessTypeFlowPath path : paths) {
			BusinessTypeFlowPathDTO.BusinessTypeFlowPathDetailDTO dto = new BusinessTypeFlowPathDTO.BusinessTypeFlowPathDetailDTO();
			dto.setLevel(path.getLevel());
			dto.setRoleCodes(path.getRoleCodes());
			List<String> names = Lists.newArrayList();
			if(StrUtil.isNotBlank(path.getRoleCodes())){
				// Codes that are unknown or have an empty name are dropped. For example, "A,B"
				// where only A is known yields only A's name.
				for(String code : StringUtil.splitComma(path.getRoleCodes())){
					String s = roleMap.get(code);
					if(StringUtils.isNotEmpty(s)){
						names.add(s);
					}
				}
			}
			// The resolved names are joined back with commas, matching the form of roleCodes.
			dto.setRoleNames(StringUtil.fillComma(names));
			details.add(dto);
		}

		result.setBusinessTypeId(businessTypeId);
		result.setPaths(details);

		return result;
	}


	@Override
	public Set<String> getBusinessTypeIdBySystemCode(String tenantId, String systemCode) {
		return list(new LambdaQueryWrapper<PatrolBusinessType>().eq(PatrolBusinessType::getTenantId, tenantId)
				.eq(PatrolBusinessType::getSystemCode, systemCode)).stream().map(PatrolBusinessType::getId).collect(Collectors.toSet());
	}

	@Override
	public Boolean getOpenApproval(String tenantId, String businessTypeCode) {
		// The false argument makes getOne return one of the rows instead of throwing when several
		// share the code.
		PatrolBusinessType businessType = getOne(com.baomidou.mybatisplus.core.toolkit.Wrappers.lambdaQuery(PatrolBusinessType.class)
				.eq(PatrolBusinessType::getTenantId, tenantId)
				.eq(PatrolBusinessType::getCode, businessTypeCode), false);
		// False when no row matches or when the flag is null or false.
		return businessType != null && Boolean.TRUE.equals(businessType.getOpenApproval());
	}

	@Override
	public List<BusinessTypeInfoDTO> getByCodes(Set<String> codes, String tenantId) {
		List<BusinessTypeInfoDTO> result = Lists.newArrayList();
		// Returns early on a null or empty set, so the IN query is never built with no values.
		if (CollUtil.isEmpty(codes)) {
			return result;
		}
		for (PatrolBusinessType entry : list(com.baomidou.mybatisplus.core.toolkit.Wrappers.lambdaQuery(PatrolBusinessType.class)
				.eq(PatrolBusinessType::getTenantId, tenantId)
				.in(PatrolBusinessType::getCode, codes))) {
			result.add(toInfo(entry));
		}
		return result;
	}

	@Override
	public BusinessTypeInfoDTO get(String id) {
		PatrolBusinessType entry = getById(id);
		// Returns null when no row has the id.
		return entry == null ? null : toInfo(entry);
	}

	/**
	 * The shared row-to-DTO conversion: properties are copied by name, the Date timestamps become
	 * LocalDateTime, and non-blank push-way JSON is parsed into MsgPushWayDTOs.
	 */
	private BusinessTypeInfoDTO toInfo(PatrolBusinessType entry) {
		BusinessTypeInfoDTO dto = new BusinessTypeInfoDTO();
		BeanUtils.copyProperties(entry, dto);
		dto.setCreateTime(DateUtil.toLocalDateTime(entry.getCreateTime()));
		dto.setUpdateTime(DateUtil.toLocalDateTime(entry.getUpdateTime()));
		if (StrUtil.isNotBlank(entry.getMsgPushWayListJson())) {
			dto.setMsgPushWayList(JSONUtil.toList(entry.getMsgPushWayListJson(), MsgPushWayDTO.class));
		}
		return dto;
	}
}
