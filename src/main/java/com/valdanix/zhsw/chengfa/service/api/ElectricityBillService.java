package com.valdanix.zhsw.chengfa.service.api;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.chengfa.domain.ElectricityBill;
import com.valdanix.zhsw.chengfa.dto.query.ElectricityBillQueryDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.ElectricityBillDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.ElectricityBillSaveDTO;

import java.util.Collection;
import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.web.multipart.MultipartFile;

/**
 * 描述：电费账单 接口类
 * 主要侧重于增删改查操作
 *
 */
public interface ElectricityBillService extends IService<ElectricityBill> {
	/**
	 * 功能描述: 分页查询
	 *
	 * @param queryDTO pageable
	 * @return 分页集合
	 */
	DataStoreDTO<ElectricityBillDTO> page(ElectricityBillQueryDTO queryDTO, Pageable pageable);


	/**
	 * 功能描述: 列表查询<br>
	 *
	 * @Param: [queryDTO, sort]
	 */
	List<ElectricityBillDTO> list(ElectricityBillQueryDTO queryDTO, Sort sort);

	/**
	 * 功能描述: 记录保存<br>
	 *
	 * @Param: [dto]
	 * @Return: java.lang.String
	 */
	public String save(ElectricityBillSaveDTO dto);

	/**
	 * 功能描述: 记录修改<br>
	 *
	 * @param dto 待修改实体
	 * @return id 修改的id
	 */
	public String update(ElectricityBillSaveDTO dto);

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
	 * @Return: com.valdanix.zhsw.chengfa.dto.response.basic.ElectricityBillDTO
	 */
	public ElectricityBillDTO getById(String id);

	/**
	 * 功能描述: 获取到导入excel的字典<br>
	 */
	String getImportColumnJson();

	/**
	 * 功能描述: 导入<br>
	 *
	 * @Param: [tenantId, file, tabs, cellNum]
	 */
	RestResultDTO<?> importExcel(String tenantId, MultipartFile file, Integer tabs, Integer cellNum) throws Exception;

	/**
	 * 导出
	 *
	 * @param fileName  文件名
	 * @param sheetName sheet名称
	 * @param title     表格标题
	 * @param queryDTO  查询体
	 * @param sort      排序
	 * @param remark
	 */
	String exportExcelNew(String sheetName, String title, String remark, String fileName, ElectricityBillQueryDTO queryDTO, Sort sort);

	/**
	 * Builds a single ElectricityBillDTO holding the totals for the rows matching queryDTO; sort
	 * is passed through the same way as in list.
	 */
	ElectricityBillDTO summary(ElectricityBillQueryDTO queryDTO, Sort sort);
}
