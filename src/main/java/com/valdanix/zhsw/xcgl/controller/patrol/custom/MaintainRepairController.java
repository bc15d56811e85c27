/*
 * Exposes repair-record operations over HTTP under api/maintain/repair for both a web console and
 * a mobile app. Each handler reads the system code, tenant and user from request headers and
 * copies some of them onto the incoming query or request DTO. It also fixes enum fields such as
 * source, service type, submit status and status before delegating to MaintainRepairService. The
 * exception is the garden tree, which goes to MaintainFeedbackService. Results are wrapped in
 * RestResultDTO. The controller holds no state of its own beyond the injected beans, so handlers
 * can be called in any order.
 */
package com.valdanix.zhsw.xcgl.controller.patrol.custom;

import com.alibaba.fastjson.JSON;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.cloud.vfs.lite.base.dto.excel.ExcelColumnDTO;
import com.valdanix.zhsw.xcgl.dto.common.BaseChartDTO;
import com.valdanix.zhsw.xcgl.dto.common.CodeValueDTO;
import com.valdanix.zhsw.xcgl.dto.common.CountDTO;
import com.valdanix.zhsw.xcgl.dto.common.TreeDTO;
import com.valdanix.zhsw.xcgl.dto.custom.repair.MaintainRepairAmountDTO;
import com.valdanix.zhsw.xcgl.dto.custom.repair.MaintainRepairCancelRequestDTO;
import com.valdanix.zhsw.xcgl.dto.custom.repair.MaintainRepairDTO;
import com.valdanix.zhsw.xcgl.dto.custom.repair.MaintainRepairFeedbackRequestDTO;
import com.valdanix.zhsw.xcgl.dto.custom.repair.MaintainRepairRecordStatisticDTO;
import com.valdanix.zhsw.xcgl.dto.custom.repair.MaintainRepairRecordStatisticSearchDTO;
import com.valdanix.zhsw.xcgl.dto.custom.repair.MaintainRepairSaveOrUpdateRequestDTO;
import com.valdanix.zhsw.xcgl.dto.custom.repair.MaintainRepairSearchDTO;
import com.valdanix.zhsw.xcgl.dto.custom.repair.MaintainRepairStatusStatisticSearchDTO;
import com.valdanix.zhsw.xcgl.dto.custom.repair.RepairRecordDistributionSearchDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.task.PatrolTaskObjectCalendarQueryDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.extend.TaskObjectDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.PatrolTaskObjectCalendarDTO;
import com.valdanix.zhsw.xcgl.enums.patrol.custom.MaintainStorageStatusEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.custom.repair.MaintainRepairServiceTypeEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.custom.repair.MaintainRepairSourceEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.custom.repair.MaintainRepairStatusEnum;
import com.valdanix.zhsw.xcgl.service.impl.patrol.custom.feedBack.MaintainFeedbackService;
import com.valdanix.zhsw.xcgl.service.impl.patrol.custom.repair.MaintainRepairService;
import com.valdanix.zhsw.xcgl.service.util.ExcelUtil;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.math.BigDecimal;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import org.apache.commons.lang3.StringUtils;
import org.springdoc.api.annotations.ParameterObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.web.PageableDefault;
import org.springframework.data.web.SortDefault;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Tag(name = "MaintainRepairController", description = "维修")
@RestController
@RequestMapping(value = "api/maintain/repair", method = {RequestMethod.GET, RequestMethod.POST})
public class MaintainRepairController {
	// Receives every repair call: paging, detail, list for export, save, cancel, start, feedback,
	// draft deletion, dropdowns, charts and the calendar.
	@Autowired
	private MaintainRepairService maintainRepairService;
	// Used only by the garden sub-object tree endpoint.
	@Autowired
	private MaintainFeedbackService maintainFeedbackService;
	// Turns the list produced for export into a file and returns an identifier for it.
	@Autowired
	private ExcelUtil excelUtil;


	// Paged search; when the request carries no sort parameters, the default sort on status and
	// planRepairDate in ascending order applies.
	@Operation(summary = "分页查询")
	@RequestMapping("page")
	public RestResultDTO<DataStoreDTO<? extends MaintainRepairDTO>> page(
			@ParameterObject @PageableDefault(sort = "status,planRepairDate", direction = Sort.Direction.ASC) Pageable pageable,
			@Parameter(description = "系统编码") @RequestHeader(required = true) String systemCode,
			@Parameter(description = "租户ID") @RequestHeader(required = false) String tenantId,
			@Parameter(description = "用户ID") @RequestHeader(required = false) String userId,
			@ParameterObject MaintainRepairSearchDTO query) {
		// The tenant header overwrites any tenantId bound from request parameters, so a caller
		// cannot page through another tenant's records by passing one in the query. When the
		// header is absent, the field is set to null.
		query.setTenantId(tenantId);
		return RestResultDTO.newSuccess(
				maintainRepairService.page(tenantId, systemCode, pageable, query));
	}

	// Single-record lookup by id; the lookup is scoped by the same tenant and system code headers
	// as the paged search.
	@Operation(summary = "详情")
	@GetMapping("get")
	public RestResultDTO<? extends MaintainRepairDTO> get(
			@Parameter(description = "系统编码") @RequestHeader(required = true) String systemCode,
			@Parameter(description = "租户ID") @RequestHeader(required = false) String tenantId,
			@Parameter(description = "数据Id") @RequestParam(required = true) String id) {
		// The user header is not read here, so the detail does not depend on who is asking.
		return RestResultDTO.newSuccess(maintainRepairService.get(tenantId, systemCode, id));
	}

	// Export runs the same search as paging but without paging, and it defaults to descending
	// order where paging defaults to ascending.
	@Operation(summary = "导出")
	@RequestMapping("exportExcel")
	public RestResultDTO<String> export(
			@ParameterObject @SortDefault(sort = "status,planRepairDate", direction = Sort.Direction.DESC) Sort sort,
			@Parameter(description = "系统编码") @RequestHeader(required = false) String systemCode,
			@Parameter(description = "租户ID") @RequestHeader String tenantId,
			@Parameter(description = "userId") @RequestHeader(required = false) String userId,
			@ParameterObject MaintainRepairSearchDTO query,
			@Parameter(description = "导出列JSON") @RequestParam(required = true) String columnJson,
			@Parameter(description = "文件名") @RequestParam(required = true) String fileName,
			@Parameter(description = "页面的唯一标识") @RequestParam(required = true) String uniqueKey,
			@Parameter(description = "文件扩展名") @RequestParam(required = false, defaultValue = "xls") String extension,
			HttpServletResponse response) {
		// Same tenant override as in paging; here the tenant header is required, so the query
		// always carries a tenant.
		query.setTenantId(tenantId);
		// The system code header is optional for this endpoint. When it is null or empty, the
		// value bound into the query parameters is used instead. For example, no header and
		// systemCode=X in the query make the search run with X.
		List<?> results = maintainRepairService.list(tenantId,
				StringUtils.isNotEmpty(systemCode) ? systemCode : query.getSystemCode(), sort, query);

		// Holds the identifier handed back by the export utility. The initial null is always
		// replaced before it is returned.
		String fieldId = null;
		// fastjson parses the column definitions from the required columnJson parameter. Malformed
		// JSON makes parsing throw, so no export is started.
		List<ExcelColumnDTO> columnList = JSON.parseArray(columnJson, ExcelColumnDTO.class);
		// Passes the user, the page key and the file name so the utility can associate the export
		// with them. The extension defaults to xls when the parameter is missing.
		fieldId = excelUtil.exportExcel(results, tenantId, userId, uniqueKey, fileName, extension, columnList);
		// Responds with success as soon as the utility returns its identifier, together with a
		// message saying the export is in progress.
		return RestResultDTO.newSuccess(fieldId, "正在导出中");
	}

	// Sums repair amounts over the same filter fields used by paging. The filter is bound from
	// request parameters even though the mapping is POST.
	@Operation(summary = "维修金额汇总")
	@PostMapping("amountSummary")
	public RestResultDTO<BigDecimal> amountSummary(
			@Parameter(description = "系统编码") @RequestHeader(required = true) String systemCode,
			@Parameter(description = "租户ID") @RequestHeader String tenantId,
			@Parameter(description = "用户ID") @RequestHeader String userId,
			@ParameterObject MaintainRepairSearchDTO query) {
		// Tenant from the header replaces any value bound into the filter before summing.
		query.setTenantId(tenantId);
		return RestResultDTO.newSuccess(maintainRepairService.amountSummary(tenantId, systemCode, query));
	}


	// Web save always stores a submitted plan. Unlike the app variants, it leaves serviceType as
	// sent in the body.
	@Operation(summary = "web--新增或修改")
	@PostMapping("web/saveOrUpdate")
	public RestResultDTO<String> webSave(
			@Parameter(description = "系统编码") @RequestHeader(required = true) String systemCode,
			@Parameter(description = "租户ID") @RequestHeader String tenantId,
			@Parameter(description = "用户ID") @RequestHeader String userId,
			@RequestBody @Valid MaintainRepairSaveOrUpdateRequestDTO dto) {
		// The tenant is copied only when the header is non-empty, so an empty header leaves the
		// body's tenantId in place. The raw header is still passed to the service separately.
		if (StringUtils.isNotEmpty(tenantId)) {
			dto.setTenantId(tenantId);
		}
		// Web saves are always recorded as plan-sourced and permanent, whatever the client sent in
		// these two fields.
		dto.setSource(MaintainRepairSourceEnum.PLAN.getKey());
		dto.setSubmitStatus(MaintainStorageStatusEnum.PERMANENT.getKey());
		return RestResultDTO.newSuccess(maintainRepairService.saveOrUpdate(tenantId, systemCode, dto));
	}

	// Voids a record from the web; the operator is taken from the user header rather than trusted
	// from the body.
	@Operation(summary = "web--作废")
	@PostMapping("web/cancel")
	public RestResultDTO<Void> webCancel(
			@Parameter(description = "系统编码") @RequestHeader(required = true) String systemCode,
			@Parameter(description = "租户ID") @RequestHeader String tenantId,
			@Parameter(description = "用户ID") @RequestHeader String userId,
			@RequestBody @Valid MaintainRepairCancelRequestDTO dto) {
		// Tenant and operator are overwritten unconditionally here, unlike the save endpoints,
		// which copy the tenant only when it is non-empty.
		dto.setTenantId(tenantId);
		dto.setOperatorUserId(userId);
		maintainRepairService.cancel(tenantId, systemCode, dto);
		return RestResultDTO.newSuccess();
	}

	// The amount DTO is forwarded exactly as received. Tenant and system code reach the service
	// only as separate arguments.
	@Operation(summary = "web--上传维修金额")
	@PostMapping("web/uploadAmount")
	public RestResultDTO<Void> uploadAmount(
			@Parameter(description = "系统编码") @RequestHeader(required = true) String systemCode,
			@Parameter(description = "租户ID") @RequestHeader String tenantId,
			@Parameter(description = "用户ID") @RequestHeader String userId,
			@RequestBody @Valid MaintainRepairAmountDTO dto) {
		maintainRepairService.uploadAmount(tenantId, systemCode, dto);
		return RestResultDTO.newSuccess();
	}

	// Starts work on one record identified by id. The method name is shared by three overloads;
	// Spring routes each by its path, not by the name.
	@Operation(summary = "app--开始")
	@PostMapping("app/start")
	public RestResultDTO<Void> appCancel(
			@Parameter(description = "系统编码") @RequestHeader(required = true) String systemCode,
			@Parameter(description = "租户ID") @RequestHeader String tenantId,
			@Parameter(description = "用户ID") @RequestHeader String userId,
			@Parameter(description = "数据Id") @RequestParam(required = true) String id) {
		// Only the tenant, the system code and the record id are passed; the user header is not
		// forwarded.
		maintainRepairService.start(tenantId, systemCode, id);
		return RestResultDTO.newSuccess();
	}

	// App feedback on a repair; the operator and tenant are stamped from the headers before
	// delegating.
	@Operation(summary = "app--反馈")
	@PostMapping("app/feedback")
	public RestResultDTO<Void> appCancel(
			@Parameter(description = "系统编码") @RequestHeader(required = true) String systemCode,
			@Parameter(description = "租户ID") @RequestHeader String tenantId,
			@Parameter(description = "用户ID") @RequestHeader String userId,
			@RequestBody @Valid MaintainRepairFeedbackRequestDTO dto) {
		dto.setTenantId(tenantId);
		dto.setOperatorUserId(userId);
		maintainRepairService.feedback(tenantId, systemCode, dto);
		return RestResultDTO.newSuccess();
	}

	// App void uses the same request type and service call as the web void, differing only in
	// path.
	@Operation(summary = "app--作废")
	@PostMapping("app/cancel")
	public RestResultDTO<Void> appCancel(
			@Parameter(description = "系统编码") @RequestHeader(required = true) String systemCode,
			@Parameter(description = "租户ID") @RequestHeader String tenantId,
			@Parameter(description = "用户ID") @RequestHeader String userId,
			@RequestBody @Valid MaintainRepairCancelRequestDTO dto) {
		dto.setTenantId(tenantId);
		dto.setOperatorUserId(userId);
		maintainRepairService.cancel(tenantId, systemCode, dto);
		return RestResultDTO.newSuccess();
	}

	// The four app save endpoints below form a matrix. Plan endpoints use source PLAN and record
	// endpoints use source SCENE. Temporary endpoints store drafts and submit endpoints store
	// permanently. All four force service type DAILY.
	@Operation(summary = "app--暂存维修计划")
	@PostMapping("app/temporarySave")
	public RestResultDTO<String> appTemporarySave(
			@Parameter(description = "系统编码") @RequestHeader(required = true) String systemCode,
			@Parameter(description = "租户ID") @RequestHeader String tenantId,
			@Parameter(description = "用户ID") @RequestHeader String userId,
			@RequestBody @Valid MaintainRepairSaveOrUpdateRequestDTO dto) {
		if (StringUtils.isNotEmpty(tenantId)) {
			dto.setTenantId(tenantId);
		}
		// These overrides run after validation, so whatever the client sent for these fields is
		// replaced before saving.
		dto.setServiceType(MaintainRepairServiceTypeEnum.DAILY.getKey());
		dto.setSource(MaintainRepairSourceEnum.PLAN.getKey());
		dto.setSubmitStatus(MaintainStorageStatusEnum.TEMPORARY.getKey());
		return RestResultDTO.newSuccess(maintainRepairService.saveOrUpdate(tenantId, systemCode, dto));
	}

	// Same as the temporary plan save except that the submit status is PERMANENT.
	@Operation(summary = "app--提交维修计划")
	@PostMapping("app/submit")
	public RestResultDTO<String> appSubmit(
			@Parameter(description = "系统编码") @RequestHeader(required = true) String systemCode,
			@Parameter(description = "租户ID") @RequestHeader String tenantId,
			@Parameter(description = "用户ID") @RequestHeader String userId,
			@RequestBody @Valid MaintainRepairSaveOrUpdateRequestDTO dto) {
		if (StringUtils.isNotEmpty(tenantId)) {
			dto.setTenantId(tenantId);
		}
		dto.setServiceType(MaintainRepairServiceTypeEnum.DAILY.getKey());
		dto.setSource(MaintainRepairSourceEnum.PLAN.getKey());
		dto.setSubmitStatus(MaintainStorageStatusEnum.PERMANENT.getKey());
		return RestResultDTO.newSuccess(maintainRepairService.saveOrUpdate(tenantId, systemCode, dto));
	}

	// Draft of an on-site repair record: source SCENE with TEMPORARY storage.
	@Operation(summary = "app--暂存维修记录")
	@PostMapping("app/temporarySaveRecord")
	public RestResultDTO<String> temporarySaveRecord(
			@Parameter(description = "系统编码") @RequestHeader(required = true) String systemCode,
			@Parameter(description = "租户ID") @RequestHeader String tenantId,
			@Parameter(description = "用户ID") @RequestHeader String userId,
			@RequestBody @Valid MaintainRepairSaveOrUpdateRequestDTO dto) {
		if (StringUtils.isNotEmpty(tenantId)) {
			dto.setTenantId(tenantId);
		}
		dto.setServiceType(MaintainRepairServiceTypeEnum.DAILY.getKey());
		dto.setSource(MaintainRepairSourceEnum.SCENE.getKey());
		dto.setSubmitStatus(MaintainStorageStatusEnum.TEMPORARY.getKey());
		return RestResultDTO.newSuccess(maintainRepairService.saveOrUpdate(tenantId, systemCode, dto));
	}

	// The only save endpoint that also sets a completion status and the operator. A submitted
	// on-site record is therefore stored as already finished with status YWC, attributed to the
	// calling user.
	@Operation(summary = "app--提交维修记录")
	@PostMapping("app/submitRecord")
	public RestResultDTO<String> submitRecord(
			@Parameter(description = "系统编码") @RequestHeader(required = true) String systemCode,
			@Parameter(description = "租户ID") @RequestHeader String tenantId,
			@Parameter(description = "用户ID") @RequestHeader String userId,
			@RequestBody @Valid MaintainRepairSaveOrUpdateRequestDTO dto) {
		if (StringUtils.isNotEmpty(tenantId)) {
			dto.setTenantId(tenantId);
		}
		dto.setServiceType(MaintainRepairServiceTypeEnum.DAILY.getKey());
		dto.setSource(MaintainRepairSourceEnum.SCENE.getKey());
		dto.setStatus(MaintainRepairStatusEnum.YWC.getKey());
		dto.setSubmitStatus(MaintainStorageStatusEnum.PERMANENT.getKey());
		dto.setOperatorUserId(userId);
		return RestResultDTO.newSuccess(maintainRepairService.saveOrUpdate(tenantId, systemCode, dto));
	}

	// Deletes draft entries by id. The ids bind into a Set, so repeated ids collapse to one before
	// reaching the service.
	@Operation(summary = "清除草稿箱")
	@RequestMapping("app/temporaryDelete")
	public RestResultDTO<Void> appTemporaryDelete(
			@Parameter(description = "系统编码") @RequestHeader(required = true) String systemCode,
			@Parameter(description = "租户ID") @RequestHeader String tenantId,
			@Parameter(description = "数据Ids") @RequestParam(required = true) Set<String> ids) {
		maintainRepairService.temporaryDelete(tenantId, systemCode, ids);
		// Returns a null payload with a fixed success message rather than the bare success used
		// elsewhere.
		return RestResultDTO.newSuccess(null, "操作成功");
	}

	// Options for the repair-type dropdown, scoped by tenant and system code.
	@Operation(summary = "维修类型下拉")
	@RequestMapping("repairTypeSelect")
	public RestResultDTO<List<CodeValueDTO>> repairTypeSelect(
			@Parameter(description = "系统编码") @RequestHeader(required = true) String systemCode,
			@Parameter(description = "租户ID") @RequestHeader String tenantId) {
		return RestResultDTO.newSuccess(maintainRepairService.repairTypeSelect(tenantId, systemCode),
				"操作成功");
	}

	// Options for work objects. The object id is optional and is passed through as null when
	// absent.
	@Operation(summary = "作业对象下拉")
	@RequestMapping("subObjectSelect")
	public RestResultDTO<List<CodeValueDTO>> subObjectSelect(
			@Parameter(description = "系统编码") @RequestHeader(required = true) String systemCode,
			@Parameter(description = "租户ID") @RequestHeader String tenantId,
			@Parameter(description = "对象ID") @RequestParam(required = false) String jobObjectId) {
		return RestResultDTO.newSuccess(maintainRepairService.subObjectSelect(tenantId, systemCode, jobObjectId),
				"操作成功");
	}

	// Garden-specific work object tree built by the feedback service. It takes no tenant or system
	// code arguments.
	@Operation(summary = "园林--作业对象树")
	@RequestMapping("gardenSubObjectTree")
	public RestResultDTO<TreeDTO> gardenSubObjectTree(
			@Parameter(description = "系统编码") @RequestHeader(required = true) String systemCode,
			@Parameter(description = "租户ID") @RequestHeader String tenantId) {
		return RestResultDTO.newSuccess(maintainFeedbackService.gardenSubObjectTree(), "操作成功");
	}

	/**
	 * 按维修类别分组计数饼图
	 */
	@Operation(summary = "按维修类别分组计数饼图")
	@RequestMapping("repairMaintainTypePie")
	public RestResultDTO<List<CountDTO>> repairMaintainTypePie(
			@Parameter(description = "系统编码") @RequestHeader(required = true) String systemCode,
			@Parameter(description = "租户ID") @RequestHeader String tenantId,
			@Parameter(description = "用户ID") @RequestHeader String userId,
			@ParameterObject MaintainRepairSearchDTO query) {
		// Same tenant override as paging, so the pie counts cover only the header's tenant.
		query.setTenantId(tenantId);
		return RestResultDTO.newSuccess(
				maintainRepairService.repairMaintainTypePie(tenantId, systemCode, query), "操作成功");
	}

	/**
	 * 按维修金额计数折线图
	 */
	@Operation(summary = "按维修金额计数折线图")
	@RequestMapping("repairAmountChart")
	public RestResultDTO<BaseChartDTO<String, BigDecimal>> repairAmountChart(
			@Parameter(description = "系统编码") @RequestHeader(required = true) String systemCode,
			@Parameter(description = "租户ID") @RequestHeader String tenantId,
			@Parameter(description = "用户ID") @RequestHeader String userId,
			@ParameterObject MaintainRepairSearchDTO query) {
		// The amount line chart reuses the paging filter. Its series keys are strings and its
		// values are BigDecimal amounts.
		query.setTenantId(tenantId);
		return RestResultDTO.newSuccess(
				maintainRepairService.repairAmountChart(tenantId, systemCode, query), "操作成功");
	}

	/**
	 * 养护工作台--按维修状态分组计数饼图
	 */
	@Operation(summary = "养护工作台--按维修状态分组计数饼图")
	@RequestMapping("repairPlanStatusPie")
	public RestResultDTO<List<CountDTO>> repairPlanStatusPie(
			@Parameter(description = "系统编码") @RequestHeader(required = true) String systemCode,
			@Parameter(description = "租户ID") @RequestHeader String tenantId,
			@Parameter(description = "用户ID") @RequestHeader String userId,
			@ParameterObject MaintainRepairStatusStatisticSearchDTO query) {
		// Status pie for the maintenance workbench; it uses its own search type rather than the
		// paging filter.
		query.setTenantId(tenantId);
		return RestResultDTO.newSuccess(
				maintainRepairService.repairPlanStatusPie(tenantId, systemCode, query), "操作成功");
	}

	/**
	 * 养护工作台--维修记录汇总
	 */
	@Operation(summary = "养护工作台--维修记录汇总")
	@RequestMapping("repairRecordStatistic")
	public RestResultDTO<MaintainRepairRecordStatisticDTO> repairRecordStatistic(
			@Parameter(description = "系统编码") @RequestHeader(required = true) String systemCode,
			@Parameter(description = "租户ID") @RequestHeader String tenantId,
			@Parameter(description = "用户ID") @RequestHeader String userId,
			@ParameterObject MaintainRepairRecordStatisticSearchDTO query) {
		// Record summary for the workbench; the tenant header replaces any bound tenant before
		// aggregation.
		query.setTenantId(tenantId);
		return RestResultDTO.newSuccess(
				maintainRepairService.repairRecordStatistic(tenantId, systemCode, query), "操作成功");
	}

	/**
	 * 养护工作台--维修记录分布
	 */
	@Operation(summary = "养护工作台--维修记录分布")
	@RequestMapping("repairRecordDistribution")
	public RestResultDTO<List<TaskObjectDTO>> repairRecordDistribution(
			@Parameter(description = "系统编码") @RequestHeader(required = true) String systemCode,
			@Parameter(description = "租户ID") @RequestHeader String tenantId,
			@Parameter(description = "用户ID") @RequestHeader String userId,
			@ParameterObject RepairRecordDistributionSearchDTO query) {
		// Unlike the other chart endpoints, this one also writes the system code header into the
		// query, so the query and the separate argument carry the same system code.
		query.setSystemCode(systemCode);
		query.setTenantId(tenantId);
		return RestResultDTO.newSuccess(
				maintainRepairService.repairRecordDistribution(tenantId, systemCode, query), "操作成功");
	}

	// Calendar of repair activity. The query object carries everything, because the service
	// receives only the DTO.
	@Operation(summary = "维修日历")
	@RequestMapping(value = "maintainRepairCalendar", method = {RequestMethod.GET, RequestMethod.POST})
	public RestResultDTO<List<PatrolTaskObjectCalendarDTO>> maintainRepairCalendar(
			@Parameter(description = "系统编码") @RequestHeader String systemCode,
			@Parameter(description = "租户ID") @RequestHeader String tenantId,
			@Parameter(description = "用户ID") @RequestHeader(required = false) String userId,
			PatrolTaskObjectCalendarQueryDTO queryDTO) {
		// These three setters are the only way the header values reach the service. Leaving one
		// out would make the service see whatever the request parameters supplied for that field.
		queryDTO.setSystemCode(systemCode);
		queryDTO.setTenantId(tenantId);
		// The user header is optional, so loginUserId becomes null when it is missing.
		queryDTO.setLoginUserId(userId);
		return RestResultDTO.newSuccess(maintainRepairService.maintainRepairCalendar(queryDTO));
	}
}
