package com.valdanix.zhsw.chengfa.service.api;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.zhsw.chengfa.domain.CertificateManagement;
import com.valdanix.zhsw.chengfa.dto.common.CommonEnumValueItemDTO;
import com.valdanix.zhsw.chengfa.dto.query.CertificateManagementQueryDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.CertificateManagementDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.CertificateManagementStatisticsDTO;

import java.util.Collection;
import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

/**
 * 描述：证件管理 接口类
 * 主要侧重于增删改查操作
 *
 */
public interface CertificateManagementService extends IService<CertificateManagement> {
	/**
	 * 功能描述: 分页查询
	 *
	 * @param queryDTO pageable
	 * @return 分页集合
	 */
	DataStoreDTO<CertificateManagementDTO> page(CertificateManagementQueryDTO queryDTO, Pageable pageable);


	/**
	 * 功能描述: 列表查询<br>
	 *
	 * @Param: [queryDTO, sort]
	 */
	List<CertificateManagementDTO> list(CertificateManagementQueryDTO queryDTO, Sort sort);

	/**
	 * 功能描述: 记录保存<br>
	 *
	 * @Param: [dto]
	 * @Return: java.lang.String
	 */
	public String save(CertificateManagementDTO dto);

	/**
	 * 功能描述: 记录修改<br>
	 *
	 * @param dto 待修改实体
	 * @return id 修改的id
	 */
	public String update(CertificateManagementDTO dto);

	/**
	 * 功能描述: 批量删除<br>
	 *
	 * @param ids 待删除ids
	 */
	void deleteById(Collection<String> ids);

	/**
	 * 功能描述: 单条查询<br>
	 *
	 * @Param: [id]
	 * @Return: com.valdanix.zhsw.chengfa.dto.response.basic.CertificateManagementDTO
	 */
	public CertificateManagementDTO getById(String id);

	/**
	 * 导出
	 *
	 * @param tenantId  租户ID
	 * @param remark
	 * @param fileName  文件名
	 * @param sheetName sheet名称
	 * @param title     表格标题
	 * @param queryDTO
	 * @param sort      排序
	 */
	public String exportExcelNew(String tenantId, String fileName, String sheetName, String title,String remark, CertificateManagementQueryDTO queryDTO, Sort sort);


	/**
	 * Returns department options visible to the given user within the tenant, as enum value items.
	 */
	List<CommonEnumValueItemDTO> getDept(String tenantId, String userId);

	/**
	 * 统计
	 *
	 * @param queryDTO
	 * @return
	 */
	 CertificateManagementStatisticsDTO getCertificateManagementStatistics(CertificateManagementQueryDTO queryDTO);

}
