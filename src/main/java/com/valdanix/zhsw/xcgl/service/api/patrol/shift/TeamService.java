package com.valdanix.zhsw.xcgl.service.api.patrol.shift;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.zhsw.xcgl.domain.patrol.Team;
import com.valdanix.zhsw.xcgl.dto.request.patrol.shift.TeamInfoQueryDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.shift.TeamSavaUpdateDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.shift.TeamInfoDTO;

import java.util.List;

import org.springframework.validation.annotation.Validated;

/**
 * <p>
 * 班组表 服务类
 * </p>
 *
 */
@Validated
public interface TeamService extends IService<Team> {

    /**
     * 分页展示班组列表信息
     *
     * @param search 入参
     * @return DataStoreDTO
     */
    DataStoreDTO<TeamInfoDTO> getPage(TeamInfoQueryDTO search);

    /**
     * 展示班组列表信息
     *
     * @param search 入参
     * @return List
     */
    List<TeamInfoDTO> getList(TeamInfoQueryDTO search);

    /**
     * 根据Id获取班组明细
     * @param id id
     * @param tenantId tenantId
     * @return TeamInfoDTO
     */
    TeamInfoDTO getDetailById(String id, String tenantId);

    /**
     * 删除班组人员信息
     *
     * @param ids ids
     * @return Boolean
     */
    Boolean deleteBatch(List<String> ids);

    /**
     * 新增班组
     *
     * @param saveUpdateDTO saveUpdateDTO
     * @return Boolean
     */
    Boolean save(TeamSavaUpdateDTO saveUpdateDTO);

    /**
     * 更新班组信息
     *
     * @param saveUpdateDTO saveUpdateDTO
     * @return Boolean
     */
    Boolean update(TeamSavaUpdateDTO saveUpdateDTO);

}
