package com.valdanix.zhsw.psfw.service.drainagetask;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.zhsw.psfw.domain.drainagetask.DrainageTaskApply;
import com.valdanix.zhsw.psfw.dto.request.drainagetask.DrainageTaskApplyQueryDTO;
import com.valdanix.zhsw.psfw.dto.response.drainagetask.DrainageTaskApplyDTO;
import com.valdanix.zhsw.psfw.dto.response.drainagetask.DrainageTaskAuditDTO;
import com.valdanix.zhsw.psfw.dto.response.drainagetask.DrainageTaskExportDTO;

import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

/**
* <p>
* DrainageTaskApply(排水任务申请)服务接口
* </p>
*
*/
public interface DrainageTaskApplyService extends IService<DrainageTaskApply>{



    /**
     * 暂存
     *
     * @param taskApplyDTO 排水任务申请dto
     */
	void temporary(DrainageTaskApplyDTO taskApplyDTO);

    /**
     * 申请
     *
     * @param taskApplyDTO 排水任务申请dto
     */
	void apply(DrainageTaskApplyDTO taskApplyDTO);

    /**
     * 排水任务申请列表
     *
     * @param pageable 分页条件
     * @param queryDTO 查询条件
     * @return {@link DataStoreDTO }<{@link DrainageTaskApplyDTO }>
     */
	DataStoreDTO<DrainageTaskApplyDTO> pageDto(Pageable pageable, DrainageTaskApplyQueryDTO queryDTO);

    /**
     * 审核
     *
     * @param taskAuditDTO 排水任务审核dto
     */
	void audit(DrainageTaskAuditDTO taskAuditDTO);

    /**
     * 根据id查找
     *
     * @param queryDTO 查询条件
     * @return {@link DrainageTaskApplyDTO }
     */
	DrainageTaskApplyDTO findById(DrainageTaskApplyQueryDTO queryDTO);

    /**
     * 重新申请
     *
     * @param taskApplyDTO 排水任务申请dto
     */
	void reapply(DrainageTaskApplyDTO taskApplyDTO);

    /**
     * 删除列表的对应数据
     *
     * @param queryDTO 查询条件
     */
	void deleteLogic(DrainageTaskApplyQueryDTO queryDTO);

    /**
     * 催办
     *
     * @param taskApplyDTO 排水任务申请dto
     */
	void urgeHandle(DrainageTaskApplyDTO taskApplyDTO);

    /**
     * 排水任务申请导出
     *
     * @param sort     对象属性
     * @param queryDTO 查询条件
     * @return {@link List }<{@link DrainageTaskExportDTO }>
     */
	List<DrainageTaskExportDTO> listExportData(Sort sort, DrainageTaskApplyQueryDTO queryDTO);
}
