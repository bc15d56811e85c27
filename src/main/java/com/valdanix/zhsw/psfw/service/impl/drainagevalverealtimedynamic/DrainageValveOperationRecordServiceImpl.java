/*
 * Manages valve operation records. Each record stores the aperture before an operation, the
 * operation's switch type and its amount, and the service keeps the valve's real-time row in step
 * with the newest record. Saves and updates first go through checkData, which validates the DTO,
 * computes the post-operation aperture and builds the updated real-time entity; doSaveOrUpdate
 * then writes that entity and the record. Updates and deletions are accepted only for a valve's
 * newest record, as found by latestByDrainageValveId. A deletion rewinds the real-time row to the
 * record that is now newest, or to the deleted record's pre-operation state, while every read
 * derives the post-operation aperture and switch state in transferFromEntity.
 */
package com.valdanix.zhsw.psfw.service.impl.drainagevalverealtimedynamic;

import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.excel.ExcelColumnDTO;
import com.valdanix.cloud.vfs.lite.data.util.PageUtils;
import com.valdanix.zhsw.psfw.domain.drainagevalverealtimedynamic.DrainageValveOperationRecord;
import com.valdanix.zhsw.psfw.domain.drainagevalverealtimedynamic.DrainageValveRealTimeDynamic;
import com.valdanix.zhsw.psfw.dto.drainagevalverealtimedynamic.DrainageValveOperationRecordDto;
import com.valdanix.zhsw.psfw.dto.drainagevalverealtimedynamic.DrainageValveOperationRecordQueryDto;
import com.valdanix.zhsw.psfw.dto.drainagevalverealtimedynamic.DrainageValveOperationRecordVo;
import com.valdanix.zhsw.psfw.dto.drainagevalverealtimedynamic.DrainageValveRealTimeDynamicVo;
import com.valdanix.zhsw.psfw.enums.drainagevalue.DrainageValveOperationDirectionEnum;
import com.valdanix.zhsw.psfw.enums.drainagevalue.DrainageValveSwitchStateEnum;
import com.valdanix.zhsw.psfw.enums.drainagevalue.DrainageValveSwitchTypeEnum;
import com.valdanix.zhsw.psfw.enums.drainagevalverealtimedynamic.DrainageValveOperationRecordExcelColumnEnum;
import com.valdanix.zhsw.psfw.mapper.drainagevalverealtimedynamic.DrainageValveOperationRecordMapper;
import com.valdanix.zhsw.psfw.service.drainagevalverealtimedynamic.IDrainageValveOperationRecordService;
import com.valdanix.zhsw.psfw.service.drainagevalverealtimedynamic.IDrainageValveRealTimeDynamicService;
import com.valdanix.zhsw.psfw.util.CollectionUtil;
import com.valdanix.zhsw.psfw.util.DateUtil;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.cglib.beans.BeanCopier;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * 阀门操作记录表 服务实现类
 *
 */
@Service
public class DrainageValveOperationRecordServiceImpl extends ServiceImpl<DrainageValveOperationRecordMapper, DrainageValveOperationRecord> implements IDrainageValveOperationRecordService {

    /**
     * Real-time valve service, used to read a valve's current state and to write back its
     * aperture, switch state and running state after each change.
     */
    @Resource
    private IDrainageValveRealTimeDynamicService drainageValveRealTimeDynamicService;

    /**
     * This service's own bean injected into itself; page and doSaveOrUpdate are called through
     * this reference rather than this, so those calls go through the Spring bean instead of being
     * plain self-invocations.
     */
    @Resource
    private IDrainageValveOperationRecordService drainageValveOperationRecordService;

    /**
     * Built once and reused; without a converter the cglib copier copies only properties whose
     * names and types match, so derived VO fields such as the after-operation values are filled in
     * by transferFromEntity.
     */
    private static final BeanCopier ENTITY_TO_VO = BeanCopier.create(DrainageValveOperationRecord.class, DrainageValveOperationRecordVo.class, false);

    private static final BeanCopier DTO_TO_ENTITY = BeanCopier.create(DrainageValveOperationRecordDto.class, DrainageValveOperationRecord.class, false);

    @Override
    public DataStoreDTO<DrainageValveOperationRecordVo> page(Pageable pageable, DrainageValveOperationRecordQueryDto queryDTO) {
        // buildQuery always filters on tenant, so a missing tenant is rejected here by Spring's
        // Assert with IllegalArgumentException instead of querying with a null tenant.
        Assert.hasText(queryDTO.getTenantId(), "租户ID不能为空");
        QueryWrapper<DrainageValveOperationRecord> queryWrapper = buildQuery(queryDTO);
        // The Spring Pageable becomes a MyBatis-Plus Page; the total count and the converted rows
        // of the requested page are wrapped into the DataStoreDTO.
        Page<DrainageValveOperationRecord> page = PageUtils.transferPage(pageable);
        Page<DrainageValveOperationRecord> result = this.page(page, queryWrapper);
        return new DataStoreDTO<>(result.getTotal(), transferFromEntity(result.getRecords()));
    }

    @Override
    public List<DrainageValveOperationRecordVo> list(Sort sort, DrainageValveOperationRecordQueryDto queryDTO) {
        Assert.hasText(queryDTO.getTenantId(), "租户ID不能为空");
        QueryWrapper<DrainageValveOperationRecord> queryWrapper = buildQuery(queryDTO);
        // The sort is applied onto the wrapper itself, since an unpaged list has no page object to
        // carry it.
        PageUtils.transferSort(queryWrapper, sort);
        List<DrainageValveOperationRecord> records = this.list(queryWrapper);
        return transferFromEntity(records);
    }

    @Override
    public void save(DrainageValveOperationRecordDto dto) {
        // checkData returns the real-time entity already carrying the aperture and switch state
        // that this new operation produces.
        DrainageValveRealTimeDynamic drainageValveRealTimeDynamic = checkData(dto);
        // The DTO goes in as insertData with null updateData, so doSaveOrUpdate updates the
        // real-time row and inserts a new record.
        drainageValveOperationRecordService.doSaveOrUpdate(drainageValveRealTimeDynamic, dto, null);
    }

    @Override
    public void update(DrainageValveOperationRecordDto dto) {
        DrainageValveRealTimeDynamic drainageValveRealTimeDynamic = checkData(dto);
        String drainageValveRealTimeDynamicId = dto.getDrainageValveRealTimeDynamicId();

        //获取最新的操作记录，如果获取到跟传过来的一样说明是最新数据可以编辑，否则不可编辑
        DrainageValveOperationRecordQueryDto queryDTO = new DrainageValveOperationRecordQueryDto();
        queryDTO.setDrainageValveRealTimeDynamicId(drainageValveRealTimeDynamicId);
        queryDTO.setTenantId(dto.getTenantId());
        // Newest record for the same valve and tenant; if the valve has no records the fallback VO
        // has no ID, so the check below fails and the update is refused.
        DrainageValveOperationRecordVo drainageValveOperationRecordVo = latestByDrainageValveId(queryDTO);
        // checkData rewrites the real-time aperture from this DTO, which only matches the history
        // when the edited record is the newest one.
        Assert.isTrue(dto.getId().equals(drainageValveOperationRecordVo.getId()), "只能更新最新一条记录");
        drainageValveOperationRecordService.doSaveOrUpdate(drainageValveRealTimeDynamic, null, dto);
    }

    /**
     * Performs up to three writes in fixed order: the real-time row, then an insert, then an
     * update, each only when its argument is non-null; deleteById passes nulls for both record
     * arguments to write just the real-time row.
     */
    @Override
    public void doSaveOrUpdate(DrainageValveRealTimeDynamic drainageValveRealTimeDynamic, DrainageValveOperationRecordDto insertData, DrainageValveOperationRecordDto updateData) {
        if (Objects.nonNull(drainageValveRealTimeDynamic)) {
            drainageValveRealTimeDynamicService.updateById(drainageValveRealTimeDynamic);
        }
        if (Objects.nonNull(insertData)) {
            //记录时间设为当前时间
            insertData.setRecordTime(LocalDateTime.now());
            this.save(transferToEntity(null, insertData));
        }
        if (Objects.nonNull(updateData)) {
            // The stored row is loaded first and the DTO copied onto it, so an unknown ID fails
            // the assertion instead of issuing an update that matches nothing.
            DrainageValveOperationRecord entity = this.getById(updateData.getId());
            Assert.notNull(entity, "找不到id为" + updateData.getId() + " 的记录");
            this.updateById(transferToEntity(entity, updateData));
        }
    }

    @Override
    public void delete(Set<String> ids) {
        // A null or empty set is a no-op and no delete is issued.
        if (CollectionUtils.isEmpty(ids)) {
            return;
        }
        this.removeByIds(ids);
    }

    @Override
    public DrainageValveOperationRecordVo get(String id) {
        Assert.hasText(id, "ID不能为空");
        DrainageValveOperationRecord entity = this.getById(id);
        Assert.notNull(entity, "找不到ID为" + id + " 的记录");
        return transferFromEntity(entity);
    }

    @Override
    public String getExportColumnJson() {
        List<ExcelColumnDTO> excelColumnDTOList = Lists.newArrayList();
        // Each entry of the enum's map becomes one export column of key and header text; column
        // order follows the map's iteration order.
        DrainageValveOperationRecordExcelColumnEnum.getMap().forEach((key, value) -> {
            excelColumnDTOList.add(new ExcelColumnDTO(key, value));
        });
        return JSONUtil.toJsonStr(excelColumnDTOList);
    }

    @Override
    public DrainageValveOperationRecordVo latestByDrainageValveId(DrainageValveOperationRecordQueryDto queryDTO) {
        //按创建时间降序
        Sort sort = Sort.by(Sort.Direction.DESC, "createTime");
        // Two rows sorted by createTime descending: the first is the newest record, the second
        // only supplies its previous operation time.
        Pageable pageable = PageRequest.of(0, 2, sort);
        // Goes through page, so queryDTO must carry a tenant ID or the assertion there fails.
        DataStoreDTO<DrainageValveOperationRecordVo> dataStoreDto = drainageValveOperationRecordService.page(pageable, queryDTO);
        if (CollectionUtil.isNotEmpty(dataStoreDto.getRows())) {
            DrainageValveOperationRecordVo drainageValveOperationRecordVo = dataStoreDto.getRows().get(0);
            if (dataStoreDto.getRows().size() > 1) {
                DrainageValveOperationRecordVo secondRecordVo = dataStoreDto.getRows().get(1);
                // With rows A then B, A is returned with lastOperationTime set to B's
                // operationTime; with a single row lastOperationTime stays unset.
                drainageValveOperationRecordVo.setLastOperationTime(secondRecordVo.getOperationTime());
            }
            return drainageValveOperationRecordVo;
        }

        //无操作记录需要返回阀门实时信息中的部分信息
        DrainageValveRealTimeDynamicVo drainageValveRealTimeDynamicVo = drainageValveRealTimeDynamicService.get(queryDTO.getDrainageValveRealTimeDynamicId());
        Assert.notNull(drainageValveRealTimeDynamicVo, "根据阀门id未查询到阀门信息");
        DrainageValveOperationRecordVo drainageValveOperationRecordVo = new DrainageValveOperationRecordVo();
        //实时id
        drainageValveOperationRecordVo.setDrainageValveRealTimeDynamicId(drainageValveRealTimeDynamicVo.getId());
        //阀门id
        drainageValveOperationRecordVo.setDrainageValveId(drainageValveRealTimeDynamicVo.getDrainageValveId());
        //阀门编号
        drainageValveOperationRecordVo.setDrainageValveCode(drainageValveRealTimeDynamicVo.getCode());
        //阀门名称
        drainageValveOperationRecordVo.setDrainageValveName(drainageValveRealTimeDynamicVo.getName());
        //位置id
        drainageValveOperationRecordVo.setPositionId(drainageValveRealTimeDynamicVo.getPositionId());
        //位置
        drainageValveOperationRecordVo.setPositionName(drainageValveRealTimeDynamicVo.getPositionName());
        //点位id
        drainageValveOperationRecordVo.setPointId(drainageValveRealTimeDynamicVo.getPointId());
        //点位
        drainageValveOperationRecordVo.setPointName(drainageValveRealTimeDynamicVo.getPointName());
        //操作后开度
        drainageValveOperationRecordVo.setAfterOperationAperture(drainageValveRealTimeDynamicVo.getCurrentAperture());
        //操作后开关状态
        drainageValveOperationRecordVo.setAfterOperationSwitchState(drainageValveRealTimeDynamicVo.getSwitchStateKey());
        // The switch-state text is looked up from the enum by the real-time state key.
        drainageValveOperationRecordVo.setAfterOperationSwitchStateValue(DrainageValveSwitchStateEnum.getValueByKey(drainageValveRealTimeDynamicVo.getSwitchStateKey()));
        return drainageValveOperationRecordVo;
    }

    /**
     * Tenant is always matched; each other filter is added only when its input is present, and the
     * like filters match the text anywhere in code or name.
     */
    private QueryWrapper<DrainageValveOperationRecord> buildQuery(DrainageValveOperationRecordQueryDto queryDto) {
        QueryWrapper<DrainageValveOperationRecord> queryWrapper = new QueryWrapper<>();

        queryWrapper.lambda()
                .eq(DrainageValveOperationRecord::getTenantId, queryDto.getTenantId())
                .like(StrUtil.isNotBlank(queryDto.getDrainageValveCodeLike()), DrainageValveOperationRecord::getDrainageValveCode, queryDto.getDrainageValveCodeLike())
                .like(StrUtil.isNotBlank(queryDto.getDrainageValveNameLike()), DrainageValveOperationRecord::getDrainageValveName, queryDto.getDrainageValveNameLike())
                .in(CollectionUtils.isNotEmpty(queryDto.getIds()), DrainageValveOperationRecord::getId, queryDto.getIds())
                .in(CollectionUtils.isNotEmpty(queryDto.getDrainageValveRealTimeDynamicIdList()), DrainageValveOperationRecord::getDrainageValveRealTimeDynamicId, queryDto.getDrainageValveRealTimeDynamicIdList())
                .eq(StrUtil.isNotBlank(queryDto.getDrainageValveRealTimeDynamicId()), DrainageValveOperationRecord::getDrainageValveRealTimeDynamicId, queryDto.getDrainageValveRealTimeDynamicId())
                .ge(Objects.nonNull(queryDto.getOperationStartDate()), DrainageValveOperationRecord::getOperationTime, Objects.isNull(queryDto.getOperationStartDate()) ? "" : DateUtil.formatDate(DateUtil.getStartOfDay(queryDto.getOperationStartDate()), "yyyy-MM-dd HH:mm:ss"))
                .le(Objects.nonNull(queryDto.getOperationEndDate()), DrainageValveOperationRecord::getOperationTime, Objects.isNull(queryDto.getOperationEndDate()) ? "" : DateUtil.formatDate(DateUtil.getEndOfDay(queryDto.getOperationEndDate()), "yyyy-MM-dd HH:mm:ss"));
        return queryWrapper;
    }

    private List<DrainageValveOperationRecordVo> transferFromEntity(List<DrainageValveOperationRecord> entities) {
        // A null or empty list gives a new empty list rather than null.
        return CollectionUtils.isEmpty(entities) ? Lists.newArrayList() : entities.stream().map(entity -> {
            DrainageValveOperationRecordVo vo = new DrainageValveOperationRecordVo();
            ENTITY_TO_VO.copy(entity, vo, null);
            vo.setPreOperationSwitchStateValue(DrainageValveSwitchStateEnum.getValueByKey(vo.getPreOperationSwitchStateKey()));
            //操作动作：方向 + 开关类型 + 本次开度 + "度"
            vo.setCurrentOperation(DrainageValveOperationDirectionEnum.getValueByKey(vo.getOperationDirectionKey()) + DrainageValveSwitchTypeEnum.getValueByKey(vo.getOperationSwitchTypeKey()) + vo.getCurrentAperture() + "度");

            //操作后开度
            Integer afterOperationAperture = 0;
            // Only the OPEN key adds: before 30, open 50, gives 80; any other type key subtracts:
            // before 80, amount 30, gives 50.
            if (Objects.equals(DrainageValveSwitchTypeEnum.OPEN.getKey(), vo.getOperationSwitchTypeKey())) {
                afterOperationAperture = vo.getPreOperationAperture() + vo.getCurrentAperture();
            }
            else {
                afterOperationAperture = vo.getPreOperationAperture() - vo.getCurrentAperture();
            }
            vo.setAfterOperationAperture(afterOperationAperture);

            //操作后开关状态
            if (Objects.equals(0, afterOperationAperture)) {
                vo.setAfterOperationSwitchState(DrainageValveSwitchStateEnum.CLOSE.getKey());
                vo.setAfterOperationSwitchStateValue(DrainageValveSwitchStateEnum.CLOSE.getValue());
            } else if (Objects.equals(100, afterOperationAperture)) {
                vo.setAfterOperationSwitchState(DrainageValveSwitchStateEnum.OPEN.getKey());
                vo.setAfterOperationSwitchStateValue(DrainageValveSwitchStateEnum.OPEN.getValue());
            } else {
                vo.setAfterOperationSwitchState(DrainageValveSwitchStateEnum.HALF_OPEN.getKey());
                vo.setAfterOperationSwitchStateValue(DrainageValveSwitchStateEnum.HALF_OPEN.getValue());
            }
            return vo;
        }).collect(Collectors.toList());
    }

    private DrainageValveOperationRecordVo transferFromEntity(DrainageValveOperationRecord entity) {
        if (Objects.isNull(entity)) {
            return null;
        }
        // A single entity goes through the list converter so both paths derive the same fields; a
        // null entity returns null.
        return transferFromEntity(Lists.newArrayList(entity)).get(0);
    }

    private DrainageValveOperationRecord transferToEntity(DrainageValveOperationRecord entity, DrainageValveOperationRecordDto dto) {
        if (Objects.isNull(entity)) {
            entity = new DrainageValveOperationRecord();
        }
        // The copier calls each matching setter with the DTO's value, so on update a null DTO
        // field replaces the stored value.
        DTO_TO_ENTITY.copy(dto, entity, null);
        return entity;
    }

    /**
     * Validates the DTO, computes the post-operation aperture, and returns a new real-time entity
     * holding the resulting switch state, running state and aperture; nothing is written here.
     */
    private DrainageValveRealTimeDynamic checkData(DrainageValveOperationRecordDto dto) {
        Assert.hasText(dto.getTenantId(), "租户ID不能为空");
        Assert.hasText(dto.getDrainageValveRealTimeDynamicId(), "阀门实时id不可为空");
        Assert.hasText(dto.getDrainageValveName(), "阀门名称不可为空");
        Assert.hasText(dto.getPreOperationSwitchStateKey(), "操作前开关状态不可为空");
        Assert.notNull(dto.getPreOperationAperture(), "当前开度不可为空");
        Assert.hasText(dto.getOperationSwitchTypeKey(), "开关类型不可为空");
        Assert.notNull(dto.getCurrentAperture(), "本次开度不可为空");
        Assert.hasText(dto.getOperationDirectionKey(), "操作方向不可为空");
        Assert.notNull(dto.getOperationTime(), "操作时间不可为空");
        Assert.hasText(dto.getOperationUserId(), "操作人不可为空");
        Assert.hasText(dto.getOperationUserId(), "操作人不可为空");
        // Only this operation's amount is bounded directly; the resulting aperture is bounded
        // below.
        Assert.isTrue(dto.getCurrentAperture() <= 100 && dto.getCurrentAperture() >= 0, "开度范围只允许0~100");

        //操作后开度
        Integer afterOperationAperture = 0;
        if (Objects.equals(DrainageValveSwitchTypeEnum.OPEN.getKey(), dto.getOperationSwitchTypeKey())) {
            // Same formula as in transferFromEntity; before 90, open 20, gives 110, which the next
            // assertion rejects.
            afterOperationAperture = dto.getPreOperationAperture() + dto.getCurrentAperture();
        }
        else {
            afterOperationAperture = dto.getPreOperationAperture() - dto.getCurrentAperture();
        }
        Assert.isTrue(afterOperationAperture <= 100 && afterOperationAperture >= 0, "开度后范围只允许0~100");

        //修改实时开关、当前开度
        DrainageValveRealTimeDynamicVo drainageValveRealTimeDynamicVo = drainageValveRealTimeDynamicService.get(dto.getDrainageValveRealTimeDynamicId());
        Assert.notNull(drainageValveRealTimeDynamicVo, "根据阀门id未查询到相关阀门信息");

        //操作后开关状态
        if (Objects.equals(0, afterOperationAperture)) {
            drainageValveRealTimeDynamicVo.setSwitchStateKey(DrainageValveSwitchStateEnum.CLOSE.getKey());
        } else if (Objects.equals(100, afterOperationAperture)) {
            drainageValveRealTimeDynamicVo.setSwitchStateKey(DrainageValveSwitchStateEnum.OPEN.getKey());
        } else {
            drainageValveRealTimeDynamicVo.setSwitchStateKey(DrainageValveSwitchStateEnum.HALF_OPEN.getKey());
        }

        //操作后运行状态
        drainageValveRealTimeDynamicVo.setRunningStateKey(dto.getRunningStateKey());

        DrainageValveRealTimeDynamic drainageValveRealTimeDynamic = new DrainageValveRealTimeDynamic();
        // BeanUtils copies properties with matching names from the VO into the new entity; the
        // aperture is set after the copy so the computed value wins.
        BeanUtils.copyProperties(drainageValveRealTimeDynamicVo, drainageValveRealTimeDynamic);

        //当前开度
        drainageValveRealTimeDynamic.setCurrentAperture(afterOperationAperture);
        return drainageValveRealTimeDynamic;
    }

    @Override
    public void deleteById(String id) {

        // The record is loaded first to learn its valve and tenant, which the newest-record check
        // and the later query need.
        DrainageValveOperationRecord deleteRecord = this.getById(id);
        String drainageValveRealTimeDynamicId = deleteRecord.getDrainageValveRealTimeDynamicId();
        //获取最新的操作记录，如果获取到跟传过来的一样说明是最新数据可以删除，否则不可删除
        DrainageValveOperationRecordQueryDto queryDTO = new DrainageValveOperationRecordQueryDto();
        queryDTO.setDrainageValveRealTimeDynamicId(drainageValveRealTimeDynamicId);
        queryDTO.setTenantId(deleteRecord.getTenantId());
        DrainageValveOperationRecordVo drainageValveOperationRecordVo = latestByDrainageValveId(queryDTO);
        // Same rule as in update: only the newest record of a valve may be deleted.
        Assert.isTrue(deleteRecord.getId().equals(drainageValveOperationRecordVo.getId()), "只能删除最新一条记录");

        //删除最新一条操作记录后，如果有则更新阀门实时信息中的字段(开关调整，运行状态，开度)
        //移除当前这条数据
        this.removeById(id);
        //获取当前删除记录的阀门实时信息，先赋值为查询到的阀门信息，如果还有操作记录再用最新操作记录的信息替换
        DrainageValveRealTimeDynamicVo drainageValveRealTimeDynamicVo = drainageValveRealTimeDynamicService.get(deleteRecord.getDrainageValveRealTimeDynamicId());

        //判断是否还有最新操作记录，有则更新最新操作记录相关信息到阀门实时上
        DrainageValveOperationRecordVo lastRecord = this.latestByDrainageValveId(queryDTO);
        // A blank ID means no records remain for this valve.
        if (StrUtil.isBlank(lastRecord.getId())) {
            //没有剩余操作记录则阀门实时信息恢复为删除记录的操作前开关状态、开度
            //开度后范围只允许0~100
            Assert.isTrue(deleteRecord.getPreOperationAperture() <= 100 && deleteRecord.getPreOperationAperture() >= 0, "开度后范围只允许0~100");
            Assert.notNull(drainageValveRealTimeDynamicVo, "根据阀门id未查询到相关阀门信息");
            //开关调整
            drainageValveRealTimeDynamicVo.setSwitchStateKey(deleteRecord.getPreOperationSwitchStateKey());
            //当前开度
            drainageValveRealTimeDynamicVo.setCurrentAperture(deleteRecord.getPreOperationAperture());
        } else {
            //开度后范围只允许0~100
            Assert.isTrue(lastRecord.getAfterOperationAperture() <= 100 && lastRecord.getAfterOperationAperture() >= 0, "开度后范围只允许0~100");
            Assert.notNull(drainageValveRealTimeDynamicVo, "根据阀门id未查询到相关阀门信息");
            //操作后开关状态
            if (Objects.equals(0, lastRecord.getAfterOperationAperture())) {
                drainageValveRealTimeDynamicVo.setSwitchStateKey(DrainageValveSwitchStateEnum.CLOSE.getKey());
            } else if (Objects.equals(100, lastRecord.getAfterOperationAperture())) {
                drainageValveRealTimeDynamicVo.setSwitchStateKey(DrainageValveSwitchStateEnum.OPEN.getKey());
            } else {
                drainageValveRealTimeDynamicVo.setSwitchStateKey(DrainageValveSwitchStateEnum.HALF_OPEN.getKey());
            }
            //当前开度、运行状态
            drainageValveRealTimeDynamicVo.setCurrentAperture(lastRecord.getAfterOperationAperture());
            drainageValveRealTimeDynamicVo.setRunningStateKey(lastRecord.getRunningStateKey());
        }
        DrainageValveRealTimeDynamic drainageValveRealTimeDynamic = new DrainageValveRealTimeDynamic();
        BeanUtils.copyProperties(drainageValveRealTimeDynamicVo, drainageValveRealTimeDynamic);
        // Both record arguments are null, so only the real-time row is written.
        drainageValveOperationRecordService.doSaveOrUpdate(drainageValveRealTimeDynamic, null, null);
    }
}
