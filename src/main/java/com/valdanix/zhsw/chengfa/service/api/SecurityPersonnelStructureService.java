package com.valdanix.zhsw.chengfa.service.api;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.zhsw.chengfa.domain.SecurityPersonnelStructure;
import com.valdanix.zhsw.chengfa.dto.query.SecurityPersonnelStructureQueryDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.SecurityPersonnelStructureDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.SecurityPersonnelStructureExpertDTO;

import java.util.Collection;
import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

/**
 * <p>
 * 人员结构管理台账 服务类
 * </p>
 *
 */
public interface SecurityPersonnelStructureService extends IService<SecurityPersonnelStructure> {

    /**
     * 分页查询
     *
     * @param queryDTO 查询条件
     * @param pageable 分页对象
     * @return DataStore<SecurityPersonnelStructureDTO>
     */
    DataStoreDTO<SecurityPersonnelStructureDTO> page(SecurityPersonnelStructureQueryDTO queryDTO, Pageable pageable);

    /**
     * 列表查询
     *
     * @param queryDTO 查询条件
     * @param sort     排序对象
     * @return 数据列表
     */
    List<SecurityPersonnelStructureDTO> list(SecurityPersonnelStructureQueryDTO queryDTO, Sort sort);

    /**
     * 【人员结构管理台账】导出列表查询
     *
     * @param queryDTO 查询条件
     * @param sort     排序对象
     * @return 导出数据列表
     */
    List<SecurityPersonnelStructureExpertDTO> exportList(SecurityPersonnelStructureQueryDTO queryDTO, Sort sort);

    /**
     * 新增
     *
     * @param securityPersonnelStructureDTO 实体对象
     * @return 数据ID
     */
    String save(SecurityPersonnelStructureDTO securityPersonnelStructureDTO);

    /**
     * 修改
     *
     * @param securityPersonnelStructureDTO 实体对象
     */
    String update(SecurityPersonnelStructureDTO securityPersonnelStructureDTO);

    /**
     * 删除
     *
     * @param ids 数据ID
     */
    void deleteById(Collection<String> ids);

    /**
     * 按照ID查询
     *
     * @param id 数据ID
     * @return 实体对象
     */
    SecurityPersonnelStructureDTO getById(String id);

    /**
     * 获取导出字段
     *
     * @return
     */
    String getExportColumnJson();

    /**
     * 【人员结构管理台账】导出
     *
     * @param waterCompanyId        所属事业部ID
     * @param sewagePlantId         所属污水厂ID
     * @param startTime             开始时间
     * @param endTime               结束时间
     * @param securityPeopleType    人员类型
     * @param securityPersonnelDTO  查询对象
     * @param sort                  排序条件
     * @return
     */
    String exportExcelNew(String waterCompanyId, String sewagePlantId, String startTime, String endTime, String securityPeopleType,
                          SecurityPersonnelStructureQueryDTO securityPersonnelDTO, Sort sort);
}
