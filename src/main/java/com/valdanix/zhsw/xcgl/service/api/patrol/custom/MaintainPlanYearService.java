package com.valdanix.zhsw.xcgl.service.api.patrol.custom;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.zhsw.xcgl.domain.patrol.custom.MaintainPlanYear;
import com.valdanix.zhsw.xcgl.dto.custom.MaintainPlanApproveDTO;
import com.valdanix.zhsw.xcgl.dto.custom.MaintainPlanYearDTO;
import com.valdanix.zhsw.xcgl.dto.custom.MaintainPlanYearFullDTO;
import com.valdanix.zhsw.xcgl.dto.custom.MaintainPlanYearSearchDTO;
import com.valdanix.zhsw.xcgl.dto.custom.MaintainPlanYearSubmitDTO;

import java.time.LocalDate;
import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

/**
 * <p>
 * 维修年计划 服务类
 * </p>
 */
public interface MaintainPlanYearService extends IService<MaintainPlanYear> {

    /**
     * 分页
     *
     * @param pageable
     * @param searchDTO
     * @return
     */
    DataStoreDTO<MaintainPlanYearDTO> page(Pageable pageable, MaintainPlanYearSearchDTO searchDTO);

    /**
     * 列表
     *
     * @param sort
     * @param searchDTO
     * @return
     */
    List<MaintainPlanYearDTO> list(Sort sort, MaintainPlanYearSearchDTO searchDTO);

    /**
     * 查看详情
     *
     * @param id
     * @return
     */
    MaintainPlanYearFullDTO get(String id);

    /**
     * 提交
     *
     * @param submitDTO
     */
    void submit(MaintainPlanYearSubmitDTO submitDTO);

    /**
     * 审核
     *
     * @param approveDTO
     */
    void approve(MaintainPlanApproveDTO approveDTO);

    /**
     * 年计划生成
     *
     * @param tenantId
     * @param date
     */
    void generatePlanYear(String tenantId, LocalDate date);

    /**
     * 完成/逾期
     *
     * @param tenantId
     * @param date
     */
    void changeStatus(String tenantId, LocalDate date);
}
