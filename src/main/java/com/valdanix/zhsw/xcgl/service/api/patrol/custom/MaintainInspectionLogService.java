package com.valdanix.zhsw.xcgl.service.api.patrol.custom;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.zhsw.xcgl.domain.patrol.custom.MaintainInspectionLog;
import com.valdanix.zhsw.xcgl.dto.custom.MaintainInspectionLogDTO;
import com.valdanix.zhsw.xcgl.dto.custom.MaintainInspectionLogResultDTO;
import com.valdanix.zhsw.xcgl.dto.custom.MaintainInspectionLogSaveOrUpdateDTO;
import com.valdanix.zhsw.xcgl.dto.custom.MaintainInspectionLogSearchDTO;

import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

/**
 * <p>
 * 维修值班、巡视、交接班、领导带班日志 服务类
 * </p>
 */
public interface MaintainInspectionLogService extends IService<MaintainInspectionLog> {


    /**
     * 分页
     * @param pageable
     * @param searchDTO
     * @return
     */
    DataStoreDTO<MaintainInspectionLogDTO> page(Pageable pageable, MaintainInspectionLogSearchDTO searchDTO);

    /**
     * 列表
     * @param sort
     * @param searchDTO
     * @return
     */
    List<MaintainInspectionLogDTO> list(Sort sort, MaintainInspectionLogSearchDTO searchDTO);

    /**
     * 查看详情
     * @param id
     * @return
     */
    MaintainInspectionLogDTO get(String id);

    /**
     * 保存或更新
     * @param saveDTO
     * @return
     */
    String saveOrUpdate(MaintainInspectionLogSaveOrUpdateDTO saveDTO);


    /**
     * 获取日志巡检结果
     * @param systemCode
     * @param tenantId
     * @param id
     * @return
     */
    MaintainInspectionLogResultDTO getResult(String systemCode,String tenantId,String id);
}
