package com.valdanix.zhsw.psfw.service.drainagetask;

import com.baomidou.mybatisplus.extension.conditions.query.LambdaQueryChainWrapper;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.zhsw.psfw.domain.drainagetask.DrainageTaskArchive;
import com.valdanix.zhsw.psfw.dto.request.drainagetask.DrainageTaskArchiveQueryDTO;
import com.valdanix.zhsw.psfw.dto.response.drainagetask.DrainageTaskArchiveDTO;
import com.valdanix.zhsw.psfw.dto.response.drainagetask.DrainageTaskExportDTO;

import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

/**
* <p>
* DrainageTaskArchive(排水任务归档)服务接口
* </p>
*
*/
public interface DrainageTaskArchiveService extends IService<DrainageTaskArchive>{



    /**
     * 方法LambdaQuery的默认实现
     *
     * @param queryDTO 查询条件
     * @return {@link LambdaQueryChainWrapper }<{@link DrainageTaskArchive }>
     */
	LambdaQueryChainWrapper<DrainageTaskArchive> buildDefaultLambdaQuery(DrainageTaskArchiveQueryDTO queryDTO);

    /**
     * PageDTO的默认实现
     *
     * @param pageable 分页条件
     * @param queryDTO 查询条件
     * @return {@link DataStoreDTO }<{@link DrainageTaskArchiveDTO }>
     */
	DataStoreDTO<DrainageTaskArchiveDTO> pageDto(Pageable pageable, DrainageTaskArchiveQueryDTO queryDTO);

    /**
     * 查询dto列表
     *
     * @param sort     对象属性
     * @param queryDTO 查询条件
     * @return {@link List }<{@link DrainageTaskArchiveDTO }>
     */
	List<DrainageTaskArchiveDTO> listDto(Sort sort, DrainageTaskArchiveQueryDTO queryDTO);

    /**
     * 归档
     *
     * @param archiveDTO 排水任务归档dto
     */
	void archive(DrainageTaskArchiveDTO archiveDTO);

    /**
     * 批量归档
     *
     * @param queryDTO 查询条件
     */
	void archiveBatch(DrainageTaskArchiveQueryDTO queryDTO);

    /**
     * 排水任务归档导出
     *
     * @param sort     对象属性
     * @param queryDTO 查询条件
     * @return {@link List }<{@link DrainageTaskExportDTO }>
     */
	List<DrainageTaskExportDTO> listExportData(Sort sort, DrainageTaskArchiveQueryDTO queryDTO);
}
