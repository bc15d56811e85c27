package com.valdanix.zhsw.xcgl.service.api.patrol.custom;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.zhsw.xcgl.domain.patrol.custom.MaintainLimitedSpaceWork;
import com.valdanix.zhsw.xcgl.dto.custom.MaintainLimitedSpaceWorkDTO;
import com.valdanix.zhsw.xcgl.dto.custom.MaintainLimitedSpaceWorkSearchDTO;

import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

/**
 * <p>
 * 有限空间入内登记 服务类
 * </p>
 */
public interface MaintainLimitedSpaceWorkService extends IService<MaintainLimitedSpaceWork> {

    /**
     * 分页
     * @param pageable
     * @param searchDTO
     * @return
     */
    DataStoreDTO<MaintainLimitedSpaceWorkDTO> page(Pageable pageable, MaintainLimitedSpaceWorkSearchDTO searchDTO);

    /**
     * 列表
     * @param sort
     * @param searchDTO
     * @return
     */
    List<MaintainLimitedSpaceWorkDTO> list(Sort sort, MaintainLimitedSpaceWorkSearchDTO searchDTO);

    /**
     * 查看详情
     * @param id
     * @return
     */
    MaintainLimitedSpaceWorkDTO get(String id);

}
