package com.valdanix.cloud.zhsw.chengfa.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.chengfa.domain.Notice;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import com.valdanix.zhsw.chengfa.dto.query.NoticeQueryDTO;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.core.metadata.IPage;

/**
 * Mapper of Notice: the generic CRUD of BaseMapper, and the queries in its XML.
 */
@Mapper
public interface NoticeMapper extends BaseMapper<Notice> {

    /**
     * Paged by the page argument. The IPage carries the current page's rows and the overall total.
     */
    IPage<Notice> page(@Param("page") Page<?> page, @Param("query") NoticeQueryDTO query);

    /**
     * Only title and id are bound. The XML can use no other argument.
     */
    int getSameCountName(@Param("title") String title, @Param("id") String id);
}
