package com.valdanix.zhsw.psfw.service.drainagetask;

import com.baomidou.mybatisplus.extension.conditions.query.LambdaQueryChainWrapper;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.zhsw.psfw.domain.drainagetask.DrainageTaskApplyOpRecord;
import com.valdanix.zhsw.psfw.dto.request.drainagetask.DrainageTaskApplyOpRecordQueryDTO;
import com.valdanix.zhsw.psfw.dto.response.drainagetask.DrainageTaskApplyOpRecordDTO;

import java.util.List;

import org.springframework.data.domain.Sort;

/**
* <p>
* DrainageTaskApplyOpRecord(排水任务申请操作记录)服务接口
* </p>
*
*/
public interface DrainageTaskApplyOpRecordService extends IService<DrainageTaskApplyOpRecord>{



    /**
     * 方法LambdaQuery的默认实现
     *
     * @param queryDTO 查询条件
     * @return {@link LambdaQueryChainWrapper }<{@link DrainageTaskApplyOpRecord }>
     */
	LambdaQueryChainWrapper<DrainageTaskApplyOpRecord> buildDefaultLambdaQuery(DrainageTaskApplyOpRecordQueryDTO queryDTO);

    /**
     * 查询dto列表
     *
     * @param sort     对象属性
     * @param queryDTO 查询条件
     * @return {@link List }<{@link DrainageTaskApplyOpRecordDTO }>
     */
	List<DrainageTaskApplyOpRecordDTO> listDto(Sort sort, DrainageTaskApplyOpRecordQueryDTO queryDTO);
}
