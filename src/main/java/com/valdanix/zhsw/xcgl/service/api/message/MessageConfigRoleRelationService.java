package com.valdanix.zhsw.xcgl.service.api.message;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.cloud.sdk.api.dto.ums.TenantRoleDTO;
import com.valdanix.zhsw.xcgl.domain.message.MessageConfigRoleRelation;
import com.valdanix.zhsw.xcgl.dto.response.message.MessageConfigRoleRelationDTO;

import java.util.List;

/**
 * <p>
 * 报警配置与角色关系表 服务类
 * </p>
 */
public interface MessageConfigRoleRelationService extends IService<MessageConfigRoleRelation> {


    /**
     * 保存对应的关系list
     * @param relationList
     */
    boolean saveList( List<MessageConfigRoleRelationDTO> relationList);

    /**
     * 根据关系
     * @param configId
     * @return
     */
    List<TenantRoleDTO> getList(String configId);
}
