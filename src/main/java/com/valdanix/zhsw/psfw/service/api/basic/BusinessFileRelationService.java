package com.valdanix.zhsw.psfw.service.api.basic;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.cloud.zhsw.jcss.dto.query.basic.BusinessFileRelationQueryDTO;
import com.valdanix.cloud.zhsw.jcss.dto.response.basic.BusinessFileRelationDTO;
import com.valdanix.zhsw.psfw.domain.basic.BusinessFileRelation;

import java.util.List;

/**
 * <p>
 * 业务文件关系表 服务类
 * </p>
 *
 */
public interface BusinessFileRelationService extends IService<BusinessFileRelation> {

    /**
     * 保存
     *
     * @param dto BusinessFileRelationDTO
     * @return boolean
     */
    boolean save(BusinessFileRelationDTO dto);

    /**
     * 修改
     *
     * @param dto BusinessFileRelationDTO
     * @return boolean
     */
    boolean update(BusinessFileRelationDTO dto);

    /**
     * 根据id删除
     *
     * @param ids List<String>
     * @return boolean
     */
    boolean deleteByIds(List<String> ids);

    /**
     * 查询list
     *
     * @param queryDTO BusinessFileRelationQueryDTO
     * @return List<BusinessFileRelationDTO>
     */
    List<BusinessFileRelationDTO> getList(BusinessFileRelationQueryDTO queryDTO);

    /**
     * 根据参数删除
     *
     * @param queryDTO BusinessFileRelationQueryDTO
     * @return boolean
     */
    boolean deleteByParams(BusinessFileRelationQueryDTO queryDTO);

    /**
     * 统计数量
     *
     * @param queryDTO queryDTO
     * @return Integer
     */
    Integer count(BusinessFileRelationQueryDTO queryDTO);


    /**
     * 根据业务id  批量保存文件业务关系file_id
     *
     * @param tenantId
     * @return boolean
     */
    boolean saveList(String tenantId, List<BusinessFileRelationDTO> dtoList);


}
