/*
 * Manages CCTV attachments: linking uploaded files to a record, sending a stored file back as a
 * download, and listing the files linked to a record. Uploads are delegated to
 * CctvMonitorInfoService inside a transaction. Downloads and listings read content and metadata
 * from IFileSdkService by cloud file ID. The listing first finds CCTV-type relations through
 * IBusinessFileRelationService. It builds one CctvFileDTO per relation, with one metadata lookup
 * each, and then slices the results in memory by the Pageable.
 */
package com.valdanix.zhsw.psfw.controller.cctv;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.cloud.sdk.api.dto.file.UploadFileDTO;
import com.valdanix.cloud.sdk.api.service.IFileSdkService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.cloud.zhsw.jcss.dto.query.basic.BusinessFileRelationQueryDTO;
import com.valdanix.cloud.zhsw.jcss.dto.response.basic.BusinessFileRelationDTO;
import com.valdanix.cloud.zhsw.jcss.enums.basic.BusinessFileRelationTypeEnum;
import com.valdanix.cloud.zhsw.jcss.ui.api.IBusinessFileRelationService;
import com.valdanix.zhsw.psfw.dto.request.cctv.CctvFileUploadDTO;
import com.valdanix.zhsw.psfw.dto.response.cctv.CctvFileDTO;
import com.valdanix.zhsw.psfw.service.cctv.CctvMonitorInfoService;

import io.swagger.v3.oas.annotations.tags.Tag;

import java.io.BufferedOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import org.apache.commons.compress.utils.Lists;
import org.apache.commons.lang3.StringUtils;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.web.PageableDefault;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RequestMapping("/api/cctv/file")
@RestController
@Tag(name = "cctv相关附件")
public class CctvMonitorFileController {

	@Resource
	IFileSdkService iFileSdkService;
	@Resource
	IBusinessFileRelationService businessFileRelationService;
	@Resource
	private CctvMonitorInfoService cctvMonitorInfoService;

	/**
	 * 附件上传关联
	 * @param files
	 * @return
	 */
	@PostMapping("/uploadInfo")
	@Transactional(rollbackFor = Exception.class)
	public RestResultDTO<Void> upload(@RequestBody @Valid CctvFileUploadDTO files) {
		// rollbackFor = Exception.class makes checked exceptions thrown during uploadFile roll the
		// transaction back too, not only runtime ones.
		cctvMonitorInfoService.uploadFile(files);
		return RestResultDTO.newSuccess(null, "保存成功");
	}

	/**
	 * 下载文件
	 * @param cloudFileId
	 * @param response
	 * @return
	 */
	@PostMapping("/download")
	public RestResultDTO<?> download(String cloudFileId,HttpServletResponse response) {
		// The whole file is loaded into memory before any header is written, and its byte count is
		// later sent as Content-Length.
		byte[] buffer = iFileSdkService.downloadFile(cloudFileId);
		UploadFileDTO file=iFileSdkService.getFileInfoById(cloudFileId);
		String fileName=file.getFileName();
		// reset() clears any status and headers already set on the response, so only the headers
		// below are sent.
		response.reset();
		try {
			// The UTF-8 bytes of the name are reinterpreted as ISO-8859-1 so that each byte passes
			// through the header unchanged. A client that reads the header as UTF-8 then sees the
			// original name.
			response.addHeader("Content-Disposition", "attachment;filename=" + new String(fileName.getBytes(StandardCharsets.UTF_8), "ISO8859-1"));
			response.addHeader("Content-Length", "" + buffer.length);
			OutputStream toClient = new BufferedOutputStream(response.getOutputStream());
			response.setContentType("application/octet-stream");
			toClient.write(buffer);
			toClient.flush();
			toClient.close();
		} catch (Exception e) {
			// Checked I/O errors are rethrown unchecked, with the original exception kept as the
			// cause.
			throw new RuntimeException(e);
		}
        return RestResultDTO.newSuccess("下载成功");
	}

	/**
	 * 附件列表
	 * @param pageable
	 * @param infoId
	 * @return
	 */
	@RequestMapping(value = "page", method = {RequestMethod.POST,RequestMethod.GET})
	public RestResultDTO<DataStoreDTO<CctvFileDTO>> page(@PageableDefault(sort = "createTime", direction = Sort.Direction.DESC) Pageable pageable, String infoId) {
		// Pagination happens in memory on this Page. When no relations exist, it stays as
		// constructed and is returned that way.
		Page page = new Page();

		BusinessFileRelationQueryDTO dto = new BusinessFileRelationQueryDTO();
		dto.setBusinessId(infoId);
		// Only relations of the CCTV business type attached to this infoId are listed.
		dto.setBusinessType(BusinessFileRelationTypeEnum.CCTV.getKey());
		List<BusinessFileRelationDTO> list=businessFileRelationService.list(dto);
		if(CollUtil.isNotEmpty(list)){
			List<CctvFileDTO> ret=Lists.newArrayList();
			for(BusinessFileRelationDTO relationFile:list){
				CctvFileDTO cctvFileDTO=new CctvFileDTO();
				cctvFileDTO.setCloudFileId(relationFile.getCloudFileId());
				cctvFileDTO.setId(relationFile.getId());
				// Each relation gets its own metadata lookup. When the lookup returns null or a
				// blank name, the entry is still added, carrying only its IDs.
				UploadFileDTO file=iFileSdkService.getFileInfoById(relationFile.getCloudFileId());
				if(file!=null&& StringUtils.isNotBlank(file.getFileName())){
					String fileName=file.getFileName();
					// The name is split at its last dot: "report.v2.mp4" gives name "report.v2"
					// and format "mp4". A name without a dot keeps its full name and gets no
					// format.
					int dotIndex=fileName.lastIndexOf('.');
					if(dotIndex>=0){
						cctvFileDTO.setFileName(fileName.substring(0,dotIndex));
						cctvFileDTO.setFileFormat(fileName.substring(dotIndex+1));
					}else{
						cctvFileDTO.setFileName(fileName);
					}
				}
				ret.add(cctvFileDTO);


				// These lines run once per added item, so after the loop total holds the count of
				// all relations and records holds the slice for the requested page.
				page.setSize(pageable.getPageSize());
				page.setCurrent(pageable.getPageNumber());
				page.setTotal(ret.size());

				// Spring page numbers start at zero, so page 1 with size 10 skips 10 entries and
				// keeps up to the next 10. A page past the end yields an empty list.
				List<CctvFileDTO> records = ret.stream()
						.skip(pageable.getPageNumber() * pageable.getPageSize())
						.limit(pageable.getPageSize())
						.collect(Collectors.toList());
				page.setRecords(records);

			}
		}
		return RestResultDTO.newSuccess(new DataStoreDTO(Long.valueOf(page.getTotal()), page.getRecords()));
	}
}
