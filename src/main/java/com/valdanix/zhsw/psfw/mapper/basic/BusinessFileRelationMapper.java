/*
 * MyBatis-Plus mapper for links between business records and attachments. Besides BaseMapper's
 * CRUD, it lists, deletes and counts links that match one query object bound under the name query.
 */
package com.valdanix.zhsw.psfw.mapper.basic;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.cloud.zhsw.jcss.dto.query.basic.BusinessFileRelationQueryDTO;
import com.valdanix.zhsw.psfw.domain.basic.BusinessFileRelation;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * 业务与附件关联 Mapper 接口
 */
@Mapper
public interface BusinessFileRelationMapper extends BaseMapper<BusinessFileRelation> {

    List<BusinessFileRelation> getList(@Param("query") BusinessFileRelationQueryDTO query);

    /**
     * Removes every link that matches the same kind of query used for listing and counting.
     */
    boolean deleteByQueryDto(@Param("query") BusinessFileRelationQueryDTO query);

    Integer countFile(@Param("query") BusinessFileRelationQueryDTO query);
}
