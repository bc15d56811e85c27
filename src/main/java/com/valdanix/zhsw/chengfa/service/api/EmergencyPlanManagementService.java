package com.valdanix.zhsw.chengfa.service.api;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.cloud.sdk.api.dto.zhswjcssv2.NameValueDTO;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.zhsw.chengfa.domain.EmergencyPlanManagement;
import com.valdanix.zhsw.chengfa.dto.query.EmergencyPlanManagementQueryDTO;
import com.valdanix.zhsw.chengfa.dto.response.EmergencyPlanManagementDTO;

import java.util.Collection;
import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

/**
 * 描述：应急预案管理 接口类
 * 主要侧重于增删改查操作
 *
 */
public interface EmergencyPlanManagementService extends IService<EmergencyPlanManagement> {
	/**
	 * 功能描述: 分页查询
	 *
	 * @param queryDTO pageable
	 * @return 分页集合
	 */
	DataStoreDTO<EmergencyPlanManagementDTO> page(EmergencyPlanManagementQueryDTO queryDTO, Pageable pageable);


	/**
	 * 功能描述: 列表查询<br>
	 *
	 * @Param: [queryDTO, sort]
	 */
	List<EmergencyPlanManagementDTO> list(EmergencyPlanManagementQueryDTO queryDTO, Sort sort);

	/**
	 * 功能描述: 记录保存<br>
	 *
	 * @Param: [dto]
	 * @Return: java.lang.Boolean
	 */
	Boolean save(EmergencyPlanManagementDTO dto);

	/**
	 * 功能描述: 记录修改<br>
	 *
	 * @param dto 待修改实体
	 * @return 是否修改成功
	 */
	Boolean update(EmergencyPlanManagementDTO dto);

	/**
	 * 功能描述: 批量删除<br>
	 *
	 * @param ids 待删除ids
	 */
	void deleteByIds(Collection<String> ids);

	/**
	 * 功能描述: 单条查询<br>
	 *
	 * @Param: [id]
	 */
	EmergencyPlanManagementDTO getById(String id);

	/**
	 * 功能描述: 当前月预案量
	 *
	 * @Param: [queryDTO]
	 */
	List<NameValueDTO> statistics(EmergencyPlanManagementQueryDTO queryDTO);

	/**
	 * 导出
	 *
	 * @param remark
	 * @param fileName  文件名
	 * @param sheetName sheet名称
	 * @param title     表格标题
	 * @param queryDTO
	 * @param sort      排序
	 */
	public String exportExcelNew(String fileName, String sheetName, String title, String remark, EmergencyPlanManagementQueryDTO queryDTO, Sort sort);

}
