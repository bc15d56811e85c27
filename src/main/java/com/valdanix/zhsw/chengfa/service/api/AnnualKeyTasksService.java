package com.valdanix.zhsw.chengfa.service.api;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.zhsw.chengfa.domain.AnnualKeyTasks;
import com.valdanix.zhsw.chengfa.dto.query.AnnualKeyTasksQueryDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.AnnualKeyTasksDTO;

import java.util.Collection;
import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

/**
 * 描述：全年重点工作task 接口类
 * 主要侧重于增删改查操作
 *
 */
public interface AnnualKeyTasksService extends IService<AnnualKeyTasks> {
	/**
	 * 功能描述: 分页查询
	 *
	 * @param queryDTO pageable
	 * @return 分页集合
	 */
	DataStoreDTO<AnnualKeyTasksDTO> page(AnnualKeyTasksQueryDTO queryDTO, Pageable pageable);


	/**
	 * 功能描述: 列表查询<br>
	 *
	 * @Param: [queryDTO, sort]
	 */
	List<AnnualKeyTasksDTO> list(AnnualKeyTasksQueryDTO queryDTO, Sort sort);

	/**
	 * 功能描述: 记录保存<br>
	 *
	 * @Param: [dto]
	 * @Return: java.lang.String
	 */
	public String save(AnnualKeyTasksDTO dto);

	/**
	 * 功能描述: 记录修改<br>
	 *
	 * @param dto 待修改实体
	 * @return id 修改的id
	 */
	public String update(AnnualKeyTasksDTO dto);

	/**
	 * 功能描述: 批量删除<br>
	 *
	 * @param ids 待删除ids
	 */
	void deleteById(Collection<String> ids);

	/**
	 * 功能描述: 单条查询<br>
	 *
	 * @Param: [id, bizId]
	 * @Return: com.valdanix.zhsw.chengfa.dto.response.basic.AnnualKeyTasksDTO
	 */
	public AnnualKeyTasksDTO getById(String id, String bizId);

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
	public String exportExcelNew(String fileName, String sheetName, String title, String remark, AnnualKeyTasksQueryDTO queryDTO, Sort sort);
}
