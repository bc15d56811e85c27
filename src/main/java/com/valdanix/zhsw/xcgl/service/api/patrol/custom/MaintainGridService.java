package com.valdanix.zhsw.xcgl.service.api.patrol.custom;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.zhsw.xcgl.domain.patrol.custom.grid.MaintainGrid;
import com.valdanix.zhsw.xcgl.dto.custom.grid.MaintainGridDTO;
import com.valdanix.zhsw.xcgl.dto.custom.grid.MaintainGridSearchDTO;
import com.valdanix.zhsw.xcgl.enums.patrol.custom.MaintainGridObjectTypeEnum;

import java.util.List;
import java.util.Set;

import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

/**
 * <p>
 * 维护网格 服务类
 * </p>
 */
public interface MaintainGridService extends IService<MaintainGrid> {


    /**
     * 分页
     * @param pageable
     * @param searchDTO
     * @return
     */
    DataStoreDTO<MaintainGridDTO> page(Pageable pageable, MaintainGridSearchDTO searchDTO);


    /**
     * 列表
     * @param sort
     * @param searchDTO
     * @return
     */
    List<MaintainGridDTO> list(Sort sort, MaintainGridSearchDTO searchDTO);

    /**
     * 查看详情
     * @param id
     * @return
     */
    MaintainGridDTO get(String id);

    /**
     * 保存
     * @param gridSaveDTO
     */
    void save(MaintainGridDTO gridSaveDTO);

    /**
     * 修改
     * @param gridSaveDTO
     */
    void update(MaintainGridDTO gridSaveDTO);

    /**
     * 删除
     * @param ids
     */
    void delete(Set<String> ids);


    /**
     * 根据网格ID和对象类型获取对象ID数组
     * @param gridId
     * @param objectType
     * @return
     */
    Set<String> getObjectIdsByGrid(String gridId, MaintainGridObjectTypeEnum objectType);
}
