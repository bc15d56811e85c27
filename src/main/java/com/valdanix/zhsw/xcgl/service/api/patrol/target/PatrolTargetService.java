/*
 * Extends MyBatis-Plus IService<PatrolTarget>, so generic entity CRUD is inherited, and adds
 * DTO-based operations on top. These are paged and sorted listing over PatrolTargetSearchDTO;
 * save, update and batch delete from request DTOs; an existence check; and four completion queries
 * that share PatrolTargetCompleteSearchDTO. There are no default methods and no state, so each
 * behaviour lives in the implementing class.
 */
package com.valdanix.zhsw.xcgl.service.api.patrol.target;

import cn.hutool.core.collection.CollStreamUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.date.LocalDateTimeUtil;
import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.TableInfo;
import com.baomidou.mybatisplus.core.metadata.TableInfoHelper;
import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.valdanix.cloud.vfs.common.lang.StringUtil;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.data.util.PageUtils;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.target.PatrolTargetDetailMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.target.PatrolTargetMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.target.PatrolTarget;
import com.valdanix.zhsw.xcgl.domain.patrol.target.PatrolTargetDetail;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskObject;
import com.valdanix.zhsw.xcgl.dto.common.CacheJobObjectDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.target.PatrolTargetCompleteSearchDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.target.PatrolTargetRequestDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.target.PatrolTargetSearchDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.target.PatrolTargetCompletionDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.target.PatrolTargetCompletionObjectDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.target.PatrolTargetCompletionScheduleDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.target.PatrolTargetCompletionScheduleTotalDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.target.PatrolTargetResponseDTO;
import com.valdanix.zhsw.xcgl.enums.patrol.PatrolBusinessJobClassEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.PatrolTargetCompletionStatusEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.PatrolTargetCycleEnum;
import com.valdanix.zhsw.xcgl.manager.UmsManagerService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolJobObjectTypeService;
import com.valdanix.zhsw.xcgl.service.api.patrol.task.PatrolTaskObjectService;
import com.valdanix.zhsw.xcgl.service.common.CacheManagerService;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;
import javax.annotation.Resource;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * Service of PatrolTarget: the methods that PatrolTargetServiceImpl implements and its callers use.
 */
public interface PatrolTargetService extends IService<PatrolTarget> {

    /**
     * Overloads the page and list methods that IService provides, telling them apart by argument
     * type. This page takes a Spring Pageable and returns DataStoreDTO, and the list below takes a
     * Sort, so passing MyBatis-Plus argument types selects the inherited versions instead.
     */
    DataStoreDTO<PatrolTargetResponseDTO> page(Pageable pageable, PatrolTargetSearchDTO search);

    List<PatrolTargetResponseDTO> list(Sort sort, PatrolTargetSearchDTO search);

    /**
     * save and update take PatrolTargetRequestDTO and return void, whereas the save that IService
     * provides takes the entity and returns a boolean. The compiler picks by the static argument
     * type, so a PatrolTarget argument goes to the inherited method.
     */
    void save(PatrolTargetRequestDTO dto);

    void update(PatrolTargetRequestDTO dto);

    /**
     * Takes a Set of ids, so one call cannot pass the same id twice.
     */
    void delete(Set<String> ids);

    /**
     * Takes four Strings in a fixed order (tenantId, id, paramCode, paramValue) and returns a
     * primitive boolean. Because all four share one type, swapping two arguments still compiles
     * without any warning.
     */
    boolean checkExist(String tenantId, String id, String paramCode, String paramValue);

    /**
     * The four completion methods share PatrolTargetCompleteSearchDTO: an object list, a Pageable
     * page wrapped in DataStoreDTO, and two single schedule results. One search object can
     * therefore drive all four views.
     */
    List<PatrolTargetCompletionObjectDTO> completionObjectList(PatrolTargetCompleteSearchDTO search);

    DataStoreDTO<PatrolTargetCompletionDTO> completionPage(Pageable pageable, PatrolTargetCompleteSearchDTO search);

    PatrolTargetCompletionScheduleDTO completionSchedule(PatrolTargetCompleteSearchDTO search);

    PatrolTargetCompletionScheduleTotalDTO completionScheduleTotal(PatrolTargetCompleteSearchDTO search);
}
