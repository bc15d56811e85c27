package com.valdanix.zhsw.chengfa.service.api;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.zhsw.chengfa.domain.EmergencyPlanTemplateManagement;
import com.valdanix.zhsw.chengfa.dto.query.EmergencyPlanTemplateManagementQueryDTO;
import com.valdanix.zhsw.chengfa.dto.response.EmergencyPlanTemplateManagementDTO;

import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

/**
 * 描述：应急预案模板管理 接口类
 * 主要侧重于增删改查操作
 *
 */
public interface EmergencyPlanTemplateManagementService extends IService<EmergencyPlanTemplateManagement> {
	/**
	 * 功能描述: 分页查询
	 *
	 * @param queryDTO pageable
	 * @return 分页集合
	 */
	DataStoreDTO<EmergencyPlanTemplateManagementDTO> page(EmergencyPlanTemplateManagementQueryDTO queryDTO, Pageable pageable);


	/**
	 * 功能描述: 列表查询<br>
	 *
	 * @Param: [queryDTO, sort]
	 */
	List<EmergencyPlanTemplateManagementDTO> list(EmergencyPlanTemplateManagementQueryDTO queryDTO, Sort sort);

	/**
	 * 功能描述: 记录保存<br>
	 *
	 * @Param: [dto]
	 * @Return: java.lang.String
	 */
	public String save(EmergencyPlanTemplateManagementDTO dto);

	/**
	 * 功能描述: 记录修改<br>
	 *
	 * @param dto 待修改实体
	 * @return id 修改的id
	 */
	public String update(EmergencyPlanTemplateManagementDTO dto);

	/**
	 * 功能描述: 删除<br>
	 *
	 */
	void deleteById(String id);

	/**
	 * 功能描述: 单条查询<br>
	 *
	 * @Param: [id]
	 */
	public EmergencyPlanTemplateManagementDTO getById(String id);

	/**
	 * 导出
	 *
	 * @param fileName   文件名
	 * @param sheetName  sheet名称
	 * @param title      表格标题
	 * @param subtitle
	 * @param queryDTO
	 * @param sort       排序
	 */
	String exportExcelNew(String fileName, String sheetName, String title, String subtitle,EmergencyPlanTemplateManagementQueryDTO queryDTO, Sort sort);
}
