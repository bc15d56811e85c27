package com.valdanix.zhsw.chengfa.service.api;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.zhsw.chengfa.domain.Configuration;
import com.valdanix.zhsw.chengfa.dto.query.ConfigurationQueryDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.ConfigurationDTO;

import java.util.Collection;
import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

/**
 * 描述：系统配置 接口类
 * 主要侧重于增删改查操作
 *
 */
public interface ConfigurationService extends IService<Configuration> {
	/**
	 * 功能描述: 分页查询
	 *
	 * @param queryDTO pageable
	 * @return 分页集合
	 */
	DataStoreDTO<ConfigurationDTO> page(ConfigurationQueryDTO queryDTO, Pageable pageable);


	/**
	 * 功能描述: 列表查询<br>
	 *
	 * @Param: [queryDTO, sort]
	 */
	List<ConfigurationDTO> list(ConfigurationQueryDTO queryDTO, Sort sort);

	/**
	 * 功能描述: 记录保存<br>
	 *
	 * @Param: [dto]
	 * @Return: java.lang.String
	 */
	public String save(ConfigurationDTO dto);

	/**
	 * 功能描述: 记录修改<br>
	 *
	 * @param dto 待修改实体
	 * @return id 修改的id
	 */
	public String update(ConfigurationDTO dto);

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
	 * @Return: com.valdanix.zhsw.chengfa.dto.response.basic.ConfigurationDTO
	 */
	public ConfigurationDTO getById(String id);

}
