/*
 * Manages repair advice records for CCTV pipe defects: create, update, tenant-scoped delete, paged
 * listing and single lookup. Create and update share one validation pass. It checks required
 * fields and resolves the defect name to a code through CctvFlawThinCodeEnum. It then confirms the
 * name belongs to the given type, that the level is known, and that no other record has the same
 * code and level. Both write paths copy the request onto a new entity and store the resolved code,
 * while paged listing adds staff names from the user service and readable type names.
 */
package com.valdanix.zhsw.psfw.service.impl.cctv;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.cloud.sdk.api.dto.ums.UserStaffDetailDTO;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseModel;
import com.valdanix.cloud.vfs.lite.data.util.PageUtils;
import com.valdanix.zhsw.psfw.domain.cctv.CctvDefectAdvise;
import com.valdanix.zhsw.psfw.dto.request.cctv.CctvDefectAdvisePageQueryDTO;
import com.valdanix.zhsw.psfw.dto.request.cctv.CctvDefectAdviseSaveUpdateDTO;
import com.valdanix.zhsw.psfw.dto.response.cctv.CctvDefectAdviseDTO;
import com.valdanix.zhsw.psfw.enums.IBaseEnum;
import com.valdanix.zhsw.psfw.enums.cctv.CctvFlawThinCodeEnum;
import com.valdanix.zhsw.psfw.enums.cctv.CctvFlawThinLevelEnum;
import com.valdanix.zhsw.psfw.enums.cctv.CctvFlawThinTypeEnum;
import com.valdanix.zhsw.psfw.manager.UmsManagerService;
import com.valdanix.zhsw.psfw.mapper.cctv.CctvDefectAdviseMapper;
import com.valdanix.zhsw.psfw.service.cctv.CctvDefectAdviseService;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 修复建议 服务实现类
 * </p>
 */
@Service
public class CctvDefectAdviseServiceImpl extends ServiceImpl<CctvDefectAdviseMapper, CctvDefectAdvise> implements CctvDefectAdviseService {

    private static final Logger log = LoggerFactory.getLogger(CctvDefectAdviseServiceImpl.class);

    /**
     * Used only by page to turn each record's user id into a staff name.
     */
    @Resource
    private UmsManagerService umsManagerService;

    /**
     * 新增
     *
     * @param dto 新增对象
     * @return 是否成功
     */
    @Override
    public Boolean save(CctvDefectAdviseSaveUpdateDTO dto) {
        // 校验
        validateSave(dto);
        // 保存
        CctvDefectAdvise cctvDefectAdvise = new CctvDefectAdvise();
        // The code is not taken from the request; it is set just below from the defect name, so it
        // agrees with the enum.
        BeanUtil.copyProperties(dto, cctvDefectAdvise);
        // 设置code
        cctvDefectAdvise.setCode(CctvFlawThinCodeEnum.getNameByName(dto.getDefectName()));

        // The argument is the entity type, so this calls the inherited single-entity save rather
        // than this overload.
        return save(cctvDefectAdvise);
    }

    /**
     * Each failed check throws IllegalArgumentException from a Hutool assert, so nothing is
     * written.
     */
    private void validateSave(CctvDefectAdviseSaveUpdateDTO dto) {
        Assert.notNull(dto, "请求对象不可为空");
        Assert.notNull(dto.getDefectType(), "缺陷类型不可为空");
        Assert.notNull(dto.getDefectName(), "缺陷名称不可为空");
        Assert.notNull(dto.getDefectLevel(), "缺陷等级不可为空");
        Assert.notNull(dto.getDefectAdvise(), "缺陷建议不可为空");
        // 校验缺陷名称是否存在
        String code = CctvFlawThinCodeEnum.getNameByName(dto.getDefectName());
        // A null code means the name is not in CctvFlawThinCodeEnum; the same code is reused below
        // for the duplicate query.
        Assert.notNull(code, "缺陷名称不存在");

        // 校验缺陷名称和类型是否匹配
        Assert.isTrue(dto.getDefectType().equals(CctvFlawThinCodeEnum.getThinTypeByName(dto.getDefectName())), "缺陷名称和类型不匹配");

        // 缺陷等级是否正确
        Assert.isTrue(CctvFlawThinLevelEnum.getLevelList().contains(dto.getDefectLevel()), "缺陷等级不存在");
        // 判断数据库中是否已存在相同缺陷
        LambdaQueryWrapper<CctvDefectAdvise> wrapper = Wrappers.lambdaQuery();
        // Uniqueness is per code and level pair: one defect may have an advice for each level, but
        // a second record with the same code and level is rejected.
        wrapper.eq(CctvDefectAdvise::getCode, code);
        wrapper.eq(CctvDefectAdvise::getDefectLevel, dto.getDefectLevel());
        // A non-empty id marks an update; excluding that row lets a record keep its own unchanged
        // code and level.
        if (StrUtil.isNotEmpty(dto.getId())) {
            // 更新时需要剔除自身
            wrapper.ne(AbstractBaseModel::getId, dto.getId());
        }
        // Any matching row fails the check.
        Assert.isTrue(CollUtil.isEmpty(baseMapper.selectList(wrapper)), "该缺陷名称和等级已存在");
    }

    /**
     * 更新
     *
     * @param dto 更新对象
     * @return 是否成功
     */
    @Override
    public Boolean update(CctvDefectAdviseSaveUpdateDTO dto) {
        // 校验
        validateSave(dto);
        // 更新
        CctvDefectAdvise cctvDefectAdvise = new CctvDefectAdvise();
        BeanUtil.copyProperties(dto, cctvDefectAdvise);
        // 设置code
        cctvDefectAdvise.setCode(CctvFlawThinCodeEnum.getNameByName(dto.getDefectName()));

        // Matches the row by the id copied from the request and returns whether a row was changed.
        return updateById(cctvDefectAdvise);
    }

    /**
     * 批量删除
     *
     * @param ids      idList
     * @param tenantId 租户id
     * @return 是否成功
     */
    @Override
    public Boolean deleteByIds(List<String> ids, String tenantId) {
        // 按租户删除
        LambdaQueryWrapper<CctvDefectAdvise> wrapper = Wrappers.lambdaQuery();
        // Both conditions must hold, so ids that belong to another tenant are left in place
        // without failing the call.
        wrapper.in(AbstractBaseModel::getId, ids);
        wrapper.eq(CctvDefectAdvise::getTenantId, tenantId);
        // True when at least one row was removed, even if some ids matched nothing.
        return baseMapper.delete(wrapper) > 0;
    }

    /**
     * 分页查询
     *
     * @param pageable 分页参数
     * @param query    查询条件
     * @return 分页结果
     */
    @Override
    public DataStoreDTO<CctvDefectAdviseDTO> page(Pageable pageable, CctvDefectAdvisePageQueryDTO query) {
        // PageUtils.transferPage converts the Spring Pageable into the MyBatis-Plus page that the
        // mapper fills with records and a total.
        IPage<CctvDefectAdviseDTO> iPage = baseMapper.page(PageUtils.transferPage(pageable), query);
        if (CollUtil.isEmpty(iPage.getRecords())) {
            // An empty page skips the user lookup and returns a DataStoreDTO from its no-argument
            // constructor.
            return new DataStoreDTO();
        }
        // One batch call covers only the user ids on this page, scoped to the query's tenant.
        List<UserStaffDetailDTO> userList = umsManagerService.getUserByIds(query.getTenantId(), iPage.getRecords().stream().map(CctvDefectAdviseDTO::getUserId).collect(Collectors.toList()));
        Map<String, String> idNameMap = userList.stream().collect(Collectors.toMap(UserStaffDetailDTO::getId, UserStaffDetailDTO::getStaffName));
        for (CctvDefectAdviseDTO record : iPage.getRecords()) {
            // Users missing from the lookup get an empty name instead of null.
            record.setUserName(idNameMap.getOrDefault(record.getUserId(), ""));
            // Maps the stored type value to its CctvFlawThinTypeEnum constant and shows that
            // constant's value as the display name.
            record.setDefectTypeName(((CctvFlawThinTypeEnum) IBaseEnum.fromValue(CctvFlawThinTypeEnum.class, record.getDefectType())).getValue());
        }
        // The total comes from the count query, not from the size of this page.
        return new DataStoreDTO(iPage.getTotal(), iPage.getRecords());
    }

    /**
     * 根据条件查询
     *
     * @param query 查询条件
     * @return 缺陷建议
     */
    @Override
    public CctvDefectAdviseDTO getByCondition(CctvDefectAdvisePageQueryDTO query) {
        return baseMapper.getByCondition(query);
    }
}
