package com.valdanix.zhsw.xcgl.service.api.patrol.custom;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.zhsw.xcgl.domain.patrol.custom.MaintainDiseaseType;
import com.valdanix.zhsw.xcgl.dto.common.SelectDTO;
import com.valdanix.zhsw.xcgl.dto.custom.MaintainDiseaseTypeDTO;
import com.valdanix.zhsw.xcgl.dto.custom.MaintainDiseaseTypeSearchDTO;

import java.util.List;
import java.util.Set;

import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

/**
 * <p>
 *  维修病害具体类型服务类
 * </p>
 */
public interface MaintainDiseaseTypeService extends IService<MaintainDiseaseType> {

    /**
     * 分页
     * @param pageable
     * @param searchDTO
     * @return
     */
    DataStoreDTO<MaintainDiseaseTypeDTO> page(Pageable pageable, MaintainDiseaseTypeSearchDTO searchDTO);

    /**
     * 列表
     * @param sort
     * @param searchDTO
     * @return
     */
    List<MaintainDiseaseTypeDTO> list(Sort sort, MaintainDiseaseTypeSearchDTO searchDTO);

    /**
     * 查看详情
     * @param id
     * @return
     */
    MaintainDiseaseTypeDTO get(String id);

    /**
     * 新增
     * @param saveDTO
     */
    void save(MaintainDiseaseTypeDTO saveDTO);

    /**
     * 修改
     * @param updateDTO
     */
    void update(MaintainDiseaseTypeDTO updateDTO);

    /**
     * 删除
     * @param ids
     */
    void delete(Set<String> ids);

    /**
     * 巡检-填写巡检反馈表单时，病害类型下拉选择框
     * @param tenantId
     * @param enable
     * @return
     */
    List<SelectDTO> select(String tenantId, Boolean enable);
}
