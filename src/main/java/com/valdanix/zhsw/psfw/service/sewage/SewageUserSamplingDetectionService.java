/*
 * Declares the service for sewage-user sampling detection records, extending IService CRUD. Reads
 * go through one query DTO as a page, as a list with a Spring Sort, as a single detail, or through
 * the "last if important" page and list variants. Writes are a save-or-update from a request DTO
 * and an Excel import from an uploaded file with a start row and cell. It also gives an Excel
 * export that returns a String, a column JSON string by integer type, a per-tenant and
 * per-district BigDecimal rate, and a per-tenant map from integer keys to string arrays.
 */
package com.valdanix.zhsw.psfw.service.sewage;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.psfw.domain.sewage.SewageUserSamplingDetection;
import com.valdanix.zhsw.psfw.dto.query.sewage.SamplingDetectionQueryDTO;
import com.valdanix.zhsw.psfw.dto.request.sewageuser.SamplingDetectionReqDTO;
import com.valdanix.zhsw.psfw.dto.response.sewage.SamplingDetectionDTO;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

import javax.validation.Valid;

import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.web.multipart.MultipartFile;

public interface SewageUserSamplingDetectionService extends IService<SewageUserSamplingDetection> {

	/**
	 * 通过查询实体获取数据 分页
	 *
	 * @param query
	 * @param pageable
	 * @return
	 */
	DataStoreDTO<SamplingDetectionDTO> page(SamplingDetectionQueryDTO query, Pageable pageable);

    /**
     * Takes the same query and Pageable as page and returns the same DataStoreDTO shape.
     */
    DataStoreDTO<SamplingDetectionDTO> pageLastIfImportantDetectionData(SamplingDetectionQueryDTO query, Pageable pageable);

    /**
     * Unpaged counterpart of the method above, taking only the query.
     */
    List<SamplingDetectionDTO> listLastIfImportantDetectionData(SamplingDetectionQueryDTO query);

    List<SamplingDetectionDTO> list(Sort sort, SamplingDetectionQueryDTO query);

	Boolean saveOrUpdate(SamplingDetectionReqDTO record);

	SamplingDetectionDTO detail(@Valid SamplingDetectionQueryDTO query);

    String getColumnJson(Integer type);

	/**
	 * Returns the qualified rate as a BigDecimal for the given district id within one tenant.
	 */
	BigDecimal ifImportantDetectionQualifiedRate(String tenantId, String districtId);

    /**
     * Uses the same query DTO and Sort as list, along with tenant, user, file extension, unique
     * key and file name.
     */
    String exportExcel(String tenantId, String userId, String extension, String uniqueKey, String fileName, SamplingDetectionQueryDTO query, Sort sort);

	/**
	 * Declares a checked Exception, so callers must handle a failed read of the uploaded file.
	 */
	RestResultDTO<?> importExcel(String tenantId, MultipartFile file, Integer startRowNum, Integer startCellNum) throws Exception;

    HashMap<Integer, String[]> getDownMap(String tenantId);
}
