package com.valdanix.zhsw.xcgl.service.api.patrol.shift;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.zhsw.xcgl.domain.patrol.Shift;
import com.valdanix.zhsw.xcgl.dto.request.patrol.shift.ShiftInfoQueryDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.shift.ShiftSaveUpdateDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.shift.ShiftInfoDTO;

import java.util.List;

import org.springframework.validation.annotation.Validated;

/**
 * <p>
 * 班次表 服务类
 * </p>
 *
 */
@Validated
public interface ShiftService extends IService<Shift> {

    /**
     * 分页展示班次列表信息
     *
     * @param search 入参
     * @return DataStoreDTO
     */
    DataStoreDTO<ShiftInfoDTO> getPage(ShiftInfoQueryDTO search);

    /**
     * 展示班次列表信息
     *
     * @param search 入参
     * @return List
     */
    List<ShiftInfoDTO> getList(ShiftInfoQueryDTO search);

    /**
     * 批量删除班次信息
     * @param ids ids
     * @return Boolean
     */
    Boolean deleteBatch(List<String> ids);


    /**
     * 保存班次信息
     * @param saveUpdateDTO saveUpdateDTO
     * @return Boolean
     */
    Boolean save(ShiftSaveUpdateDTO saveUpdateDTO);

    /**
     * 更新班次信息
     * @param saveUpdateDTO saveUpdateDTO
     * @return Boolean
     */
    Boolean update(ShiftSaveUpdateDTO saveUpdateDTO);
}
