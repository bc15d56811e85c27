package com.valdanix.zhsw.chengfa.service.api;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.chengfa.domain.EmergencyDrillManagement;
import com.valdanix.zhsw.chengfa.dto.query.EmergencyDrillManagementQueryDTO;
import com.valdanix.zhsw.chengfa.dto.response.EmergencyDrillManagementDTO;
import com.valdanix.zhsw.chengfa.dto.response.EmergencyDrillManagementStDTO;

import java.util.HashMap;
import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.web.multipart.MultipartFile;

/**
 * 描述：应急演练管理 接口类
 * 主要侧重于增删改查操作
 *
 */
public interface EmergencyDrillManagementService extends IService<EmergencyDrillManagement> {
	/**
	 * 功能描述: 分页查询
	 *
	 * @param queryDTO pageable
	 * @return 分页集合
	 */
	DataStoreDTO<EmergencyDrillManagementDTO> page(EmergencyDrillManagementQueryDTO queryDTO, Pageable pageable);


	/**
	 * 功能描述: 列表查询
	 */
	List<EmergencyDrillManagementDTO> list(EmergencyDrillManagementQueryDTO queryDTO, Sort sort);

	/**
	 * 功能描述: 记录保存
	 */
	public String save(EmergencyDrillManagementDTO dto);

	/**
	 * 功能描述: 记录修改
	 */
	public String update(EmergencyDrillManagementDTO dto);

	/**
	 * 功能描述: 批量删除
	 */
	void deleteById(String ids);

	/**
	 * 功能描述: 统计数量
	 */
	EmergencyDrillManagementStDTO statistics(EmergencyDrillManagementQueryDTO queryDTO);

	/**
	 * 功能描述: 单条查询
	 */
	public EmergencyDrillManagementDTO getById(String id);

	/**
	 * 导出
	 *
	 * @param fileName  文件名
	 * @param sheetName sheet名称
	 * @param title     表格标题
	 * @param queryDTO
	 * @param sort      排序
	 * @param remark
	 */
	public String exportExcelNew(String sheetName, String title, String remark, String fileName, EmergencyDrillManagementQueryDTO queryDTO, Sort sort);

	/**
	 * Header map for export keyed by column name, matching the String-keyed exportExcel overload
	 * that translates dictionary values.
	 */
	HashMap<String, String[]> getDownMap(EmergencyDrillManagementQueryDTO queryDTO);

	/**
	 * 功能描述: 归档
	 *
	 * @Param: [param]
	 */
	String archiving(EmergencyDrillManagementDTO param);

	/**
	 * Column mapping JSON that importExcel uses to read uploaded rows; the two must stay in step.
	 */
	String getImportColumnJson();


	/**
	 * tabs and cellNum describe which sheet and how many columns to read; the method declares
	 * Exception, so callers must handle failed parsing.
	 */
	RestResultDTO<?> importExcel(String tenantId, MultipartFile file, Integer tabs, Integer cellNum) throws Exception;
}
