/*
 * Serves the device ledger REST endpoints under /api/deviceExtra: save, update, delete, lookup by
 * id, paged and unpaged queries, asynchronous Excel export, QR code output, import template
 * download and Excel import. Most handlers copy the optional tenantId and userId headers into the
 * incoming DTO or query object and then delegate to DeviceExtraService. The service result is
 * wrapped in a RestResultDTO. Template download works differently: it loads a bundled workbook
 * from the classpath, adds dropdown choices built from the device configuration service and two
 * enums, and streams the file to the response.
 */
package com.valdanix.zhsw.device.life.circle.controller;

import cn.hutool.core.collection.CollUtil;

import com.valdanix.cloud.sdk.api.dto.device.config.DeviceTypeSdkQueryDTO;
import com.valdanix.cloud.sdk.api.dto.device.config.DeviceTypeSdkVO;
import com.valdanix.cloud.sdk.api.dto.device.config.SelectSdkVO;
import com.valdanix.cloud.sdk.api.service.IDeviceConfigService;
import com.valdanix.cloud.sdk.api.service.IJcssService;
import com.valdanix.cloud.sdk.api.service.IUmsService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.cloud.zhsw.jcss.enums.basic.BooleanEnum;
import com.valdanix.zhsw.device.life.circle.dto.query.DeviceExtraQueryDTO;
import com.valdanix.zhsw.device.life.circle.dto.query.ProcessSectionConfigurationQueryDTO;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.DeviceExtraDTO;
import com.valdanix.zhsw.device.enums.deviece.DeviceExpectServiceLifeUnitEnum;
import com.valdanix.zhsw.device.life.circle.enums.excel.ExportUniqueKeyEnum;
import com.valdanix.zhsw.device.life.circle.manager.UmsManagerService;
import com.valdanix.zhsw.device.life.circle.service.api.DeviceExtraService;
import com.valdanix.zhsw.device.life.circle.service.api.ProcessSectionConfigurationService;
import com.valdanix.zhsw.device.life.circle.service.impl.ExportServiceImpl;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.springdoc.api.annotations.ParameterObject;
import org.springframework.core.io.ClassPathResource;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.web.PageableDefault;
import org.springframework.data.web.SortDefault;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@RestController
@RequestMapping("/api/deviceExtra")
@CrossOrigin
@Tag(name = "设备台账")
public class DeviceExtraController {

	@Resource
	private DeviceExtraService deviceExtraService;

	@Resource
	UmsManagerService umsManagerService;

	@Resource
	private IDeviceConfigService deviceConfigService;

	@Resource
	private IJcssService jcssService;
	@Resource
	private IUmsService umsService;

	@Resource
	private ProcessSectionConfigurationService processSectionConfigurationService;

	@Operation(summary = "保存")
	@RequestMapping(value = "save", method = RequestMethod.POST)
	public RestResultDTO<String> save(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
									  @Parameter(description = "入参") @RequestBody DeviceExtraDTO dto) {
		// Whatever arrives in the tenantId header is assigned to the DTO, replacing any tenantId
		// sent in the body; a missing header passes null through.
		dto.setTenantId(tenantId);
		Boolean save = deviceExtraService.save(dto);
		// The ternary unboxes the service's Boolean, so the service must return a non-null value;
		// true maps to the success message and false to the failure message.
		return save ? RestResultDTO.newSuccess("保存成功") : RestResultDTO.newFail("保存失败");
	}

	@Operation(summary = "修改")
	@RequestMapping(value = "update", method = RequestMethod.POST)
	public RestResultDTO<String> update(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
										@Parameter(description = "入参") @RequestBody DeviceExtraDTO dto) {
		dto.setTenantId(tenantId);
		Boolean update = deviceExtraService.update(dto);
		return update ? RestResultDTO.newSuccess("更新成功") : RestResultDTO.newFail("更新失败");
	}


	@Operation(summary = "删除")
	@RequestMapping(value = "delete", method = RequestMethod.POST)
	public RestResultDTO<Void> delete(@Parameter(description = "主键集合") @RequestBody Collection<String> ids) {
		// The whole id collection goes to the service in one call; the response is always a
		// success with null data, so a failure reaches the client only as an exception.
		deviceExtraService.deleteById(ids);
		return RestResultDTO.newSuccess(null, "删除成功");
	}

	@Operation(summary = "根据id获取信息")
	@RequestMapping(value = "getById", method = {RequestMethod.GET, RequestMethod.POST})
	public RestResultDTO<DeviceExtraDTO> getById(@Parameter(description = "id") String id) {
		// The id is bound from a plain request parameter for both GET and POST, and whatever the
		// service returns is wrapped as success, without a not-found check here.
		return RestResultDTO.newSuccess(deviceExtraService.getById(id));
	}

	@Operation(summary = "分页查询")
	@RequestMapping(value = "page", method = {RequestMethod.POST, RequestMethod.GET})
	public RestResultDTO<DataStoreDTO<DeviceExtraDTO>> page(
			@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
			@Schema(description = "用户ID") @RequestHeader(required = false) String userId,
			@PageableDefault(sort = {"orderIndex"}, direction = Sort.Direction.DESC) Pageable pageable,
			@Parameter(description = "查询") DeviceExtraQueryDTO query) {
		// The query is bound from request parameters; the headers then overwrite its tenant and
		// user fields so the service filters by the caller's headers. When the client sends no
		// sort, the pageable sorts by orderIndex descending.
		query.setTenantId(tenantId);
		query.setUserId(userId);

		return RestResultDTO.newSuccess(deviceExtraService.page(query, pageable));
	}

	@Operation(summary = "分页查询")
	@RequestMapping(value = "list", method = {RequestMethod.POST, RequestMethod.GET})
	public RestResultDTO<List<DeviceExtraDTO>> list(
			@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
			@Schema(description = "用户ID") @RequestHeader(required = false) String userId,
			@ParameterObject @SortDefault(sort = {"orderIndex"}, direction = Sort.Direction.DESC) Sort sort,
			@Parameter(description = "查询") DeviceExtraQueryDTO query) {
		// Behaves like page, but returns the full list ordered by a Sort that defaults to
		// orderIndex descending.
		query.setTenantId(tenantId);
		query.setUserId(userId);

		return RestResultDTO.newSuccess(deviceExtraService.list(query, sort));
	}

	/**
	 * @param tenantId  租户ID
	 * @param userId    用户ID
	 * @param extension 文件扩展名
	 * @param query     导出对象
	 * @return java.lang.String
	 * @description 异步导出
	 */
	@Operation(summary = "导出Excel(异步)")
	@RequestMapping(value = "exportNew", method = RequestMethod.POST)
	public RestResultDTO<String> exportExcelNew(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
												@Schema(description = "用户ID") @RequestHeader(required = false) String userId,
												HttpServletRequest request,
												HttpServletResponse response,
												@Parameter(description = "查询") DeviceExtraQueryDTO query,
												@Parameter(description = "文件扩展名") @RequestParam(required = false, defaultValue = "xls") String extension) {
		query.setTenantId(tenantId);
		query.setUserId(userId);
		// The export kind is identified by the DEVICE_EXTRA key, and the file name comes from the
		// query. When the client omits the extension it defaults to "xls". The service's String
		// result is returned as success data.
		String result = deviceExtraService.exportExcelNew(tenantId, userId, extension, ExportUniqueKeyEnum.DEVICE_EXTRA.getField(), query.getFileName(), query, request, response);
		return RestResultDTO.newSuccess(result);
	}


	@Operation(summary = "二维码批量生成导出(压缩包)")
	@RequestMapping(value = "batchGenerateQRCode", method = {RequestMethod.POST, RequestMethod.GET})
	public ResponseEntity<byte[]> batchGenerateQrCode(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
													  @Parameter(description = "查询") DeviceExtraQueryDTO query,
													  HttpServletResponse response) {
		query.setTenantId(tenantId);
		// The service writes the QR code archive straight to the servlet response. The
		// ResponseEntity returned below carries only status 200 and no body.
		deviceExtraService.batchGenerateQrCode(query, response);
		return new ResponseEntity<byte[]>(HttpStatus.OK);
	}

	@Operation(summary = "二维码生成")
	@RequestMapping(value = "getQRById", method = {RequestMethod.POST, RequestMethod.GET})
	public ResponseEntity<byte[]> batchGenerateQrCode(@Parameter(description = "id") String id,
													  HttpServletResponse response) {
		// This overload of batchGenerateQrCode takes a single device id instead of a query. As
		// with the batch form, the service writes the output to the response.
		deviceExtraService.getQrCode(id, response);
		return new ResponseEntity<byte[]>(HttpStatus.OK);
	}

	@Operation(summary = "模板下载")
	@RequestMapping(value = "downloadTemplate", method = RequestMethod.POST)
	public void download(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
						 @Schema(description = "租户ID") @RequestHeader(required = false) String userId,
						 ProcessSectionConfigurationQueryDTO query, HttpServletResponse res) {
		query.setTenantId(tenantId);
		query.setUserId(userId);
		// A classpath-relative path; if the resource is missing, getInputStream throws and the
		// catch block below handles it.
		String filePath = "static/excelTemplate/life-circle/deviceImport.xlsx";

		// Try-with-resources closes both the response output stream and the template input stream
		// once the workbook has been written.
		try (OutputStream os = res.getOutputStream();
			 InputStream bis = new BufferedInputStream(new ClassPathResource(filePath).getInputStream())) {
			// Content type and headers are set before any bytes reach the output stream, because
			// they cannot change once the response is committed.
			res.setContentType("application/vnd.ms-excel;charset=UTF-8");
			String fileName = "设备台账导入模板.xlsx";
			// 设置URLEncoder.encode参数
			fileName = java.net.URLEncoder.encode(fileName, StandardCharsets.UTF_8);
			fileName = new String(fileName.getBytes(), StandardCharsets.ISO_8859_1);
			// The filename* form declares the charset, so the client decodes the percent-encoded
			// UTF-8 name back into the Chinese file name.
			res.setHeader("Content-Disposition", "attachment;filename*=utf-8'zh_cn'" + fileName);
			// Parsing the stream as XSSFWorkbook requires the template to be an .xlsx file.
			XSSFWorkbook workbook = new XSSFWorkbook(bis);

			// 封装下拉框数据
			HashMap<Integer, String[]> downMap = new HashMap<>(16);



			// 拿到设备类型
			List<DeviceTypeSdkVO> deviceTypes = this.deviceConfigService.getDeviceTypeList(tenantId, new DeviceTypeSdkQueryDTO());
			// Each map key is the position that ExportServiceImpl.selectList attaches a choice
			// list to. An empty or null device type list adds no entry, so that position gets no
			// dropdown.
			if (CollUtil.isNotEmpty(deviceTypes)) {
				downMap.put(5, deviceTypes.stream()
						.map(DeviceTypeSdkVO::getName)
						.toArray(String[]::new));
			}
			// 拿到设备厂家
			List<SelectSdkVO> factorList = this.deviceConfigService.selectDeviceFactory(tenantId);
			// Manufacturer names come from the same configuration service, again for the caller's
			// tenant.
			if (CollUtil.isNotEmpty(factorList)) {
				downMap.put(6, factorList.stream()
						.map(SelectSdkVO::getName)
						.toArray(String[]::new));
			}
			// 拿到设备型号
			List<SelectSdkVO> voList = this.deviceConfigService.selectDeviceModel(tenantId);
			// Model names use the same empty-list rule as the entries above.
			if (CollUtil.isNotEmpty(voList)) {
				downMap.put(7, voList.stream()
						.map(SelectSdkVO::getName)
						.toArray(String[]::new));
			}
			// 维保
			downMap.put(9, Arrays.stream(BooleanEnum.values())
					.map(BooleanEnum::getValue)
					.toArray(String[]::new));
			// The service-life unit choices are the values of DeviceExpectServiceLifeUnitEnum, in
			// declaration order.
			downMap.put(15, Arrays.stream(DeviceExpectServiceLifeUnitEnum.values())
					.map(DeviceExpectServiceLifeUnitEnum::getValue)
					.toArray(String[]::new));
			// 是否备用
			downMap.put(19, Arrays.stream(BooleanEnum.values())
					.map(BooleanEnum::getValue)
					.toArray(String[]::new));
			// 封装下拉框
			ExportServiceImpl.selectList(workbook, downMap, 0);
			// The workbook is written only after every dropdown is added; a failure before this
			// point sends no workbook bytes.
			workbook.write(os);
		} catch (Exception e) {
			// Exceptions are printed and not rethrown, so the method still returns normally with
			// whatever status and headers were already set.
			e.printStackTrace();
		}
	}


	@Operation(summary = "导入Excel")
	@RequestMapping(value = "import", method = RequestMethod.POST)
	public RestResultDTO<?> importExcel(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
										@Schema(description = "用户id") @RequestHeader(required = false) String userId,
										@Parameter(description = "文件") @RequestPart MultipartFile file,
										@Parameter(description = "开始读取数据的行索引") @RequestParam(defaultValue = "1") Integer startRowNum,
										@Parameter(description = "开始读取数据的列索引") @RequestParam(defaultValue = "0") Integer startCellNum) throws Exception {
		// By default, reading starts at row index 1 and cell index 0. The service builds the
		// RestResultDTO itself. Note that userId is passed last, unlike the header order.
		return deviceExtraService.importExcel(tenantId, file, startRowNum, startCellNum, userId);
	}


}
