/*
 * Service contract for inspection work records, built on MyBatis-Plus IService. It adds paged and
 * sorted queries driven by a search DTO, a lookup by id, and one combined save-or-update call that
 * returns a String. Two methods with no arguments supply code and value option lists for the check
 * items on the inspection work form.
 */
package com.valdanix.zhsw.xcgl.service.api.patrol.custom;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.zhsw.xcgl.domain.patrol.custom.MaintainInspectionWork;
import com.valdanix.zhsw.xcgl.dto.common.CodeValueDTO;
import com.valdanix.zhsw.xcgl.dto.custom.MaintainInspectionWorkDTO;
import com.valdanix.zhsw.xcgl.dto.custom.MaintainInspectionWorkSaveOrUpdateDTO;
import com.valdanix.zhsw.xcgl.dto.custom.MaintainInspectionWorkSearchDTO;

import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

/**
 * <p>
 * 巡视工作表 服务类
 * </p>
 */
public interface MaintainInspectionWorkService extends IService<MaintainInspectionWork> {

    /**
     * 分页
     * @param pageable
     * @param searchDTO
     * @return
     */
    DataStoreDTO<MaintainInspectionWorkDTO> page(Pageable pageable, MaintainInspectionWorkSearchDTO searchDTO);

    /**
     * 列表
     * @param sort
     * @param searchDTO
     * @return
     */
    List<MaintainInspectionWorkDTO> list(Sort sort, MaintainInspectionWorkSearchDTO searchDTO);

    /**
     * 查询详情
     * @param id
     * @return
     */
    MaintainInspectionWorkDTO get(String id);

    /**
     * 保存或更新
     * @param saveOrUpdateDto
     */
    String saveOrUpdate(MaintainInspectionWorkSaveOrUpdateDTO saveOrUpdateDto);


    /**
     * Supplies the selectable code and value options for the security check items, next to
     * patrolCheckItemList for patrol items; it takes no arguments.
     */
    List<CodeValueDTO> securityCheckItemList();

    /**
     * 巡检工作-表格-巡检项选择项
     * @return
     */
    List<CodeValueDTO> patrolCheckItemList();

}
