package com.valdanix.zhsw.psfw.service.cctv;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.zhsw.psfw.domain.cctv.CctvDefectAdvise;
import com.valdanix.zhsw.psfw.dto.request.cctv.CctvDefectAdvisePageQueryDTO;
import com.valdanix.zhsw.psfw.dto.request.cctv.CctvDefectAdviseSaveUpdateDTO;
import com.valdanix.zhsw.psfw.dto.response.cctv.CctvDefectAdviseDTO;

import java.util.List;

import org.springframework.data.domain.Pageable;

/**
 * @Description CctvDefectAdviseService接口
 */
public interface CctvDefectAdviseService extends IService<CctvDefectAdvise> {

	/**
	 * 新增
	 *
	 * @param saveUpdateDTO
	 * @return
	 */
	Boolean save(CctvDefectAdviseSaveUpdateDTO saveUpdateDTO);

	/**
	 * 根据id修改
	 *
	 * @param saveUpdateDTO
	 * @return
	 */
	Boolean update(CctvDefectAdviseSaveUpdateDTO saveUpdateDTO);

	/**
	 * 根据id删除
	 *
	 * @param ids
	 * @param tenantId
	 * @return
	 */
	Boolean deleteByIds(List<String> ids, String tenantId);

	/**
	 * 分页查询
	 *
	 * @param pageable
	 * @param queryDTO
	 */
	DataStoreDTO<CctvDefectAdviseDTO> page(Pageable pageable, CctvDefectAdvisePageQueryDTO queryDTO);

	/**
	 * 根据查询条件查询
	 * @param pageQueryDTO
	 */
	CctvDefectAdviseDTO getByCondition(CctvDefectAdvisePageQueryDTO pageQueryDTO);
}
