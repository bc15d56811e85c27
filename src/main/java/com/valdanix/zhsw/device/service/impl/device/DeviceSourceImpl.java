/*
 * Creates, updates, deletes, pages and imports device source records, each keyed by a device code
 * and carrying an IoT flag and an optional list of item ids. Before anything is inserted, single
 * and batch writes check three things: the code is present, the flag is set, and the mapper's
 * monitorListCount finds no record with that code. Item ids then become DeviceItemRelation rows,
 * saved through DeviceItemRelationService. The spreadsheet import validates rows, turns them into
 * DTOs stamped with the caller's tenant and hands them to the batch save. Reads map entities back
 * to DTOs and add a display name for the IoT flag.
 */
package com.valdanix.zhsw.device.service.impl.device;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.valdanix.cloud.vfs.data.dto.LoginReturnInfoDto;
import com.valdanix.cloud.vfs.lite.base.dto.excel.ExcelColumnDTO;
import com.valdanix.cloud.vfs.lite.base.dto.excel.ExcelReadDTO;
import com.valdanix.cloud.zhsw.jcss.enums.IBaseEnum;
import com.valdanix.cloud.zhsw.jcss.enums.basic.BooleanEnum;
import com.valdanix.cloud.zhsw.jcss.util.ExcelUtils;
import com.valdanix.zhsw.device.domain.device.DeviceItemRelation;
import com.valdanix.zhsw.device.domain.device.DeviceSource;
import com.valdanix.zhsw.device.dto.excel.DeviceSourceImport;
import com.valdanix.zhsw.device.dto.query.device.DeviceSourceQueryDTO;
import com.valdanix.zhsw.device.dto.respose.device.DeviceSourceDTO;
import com.valdanix.zhsw.device.enums.deviece.DeviceSourceExcelColumnEnum;
import com.valdanix.zhsw.device.mapper.device.DeviceSourceMapper;
import com.valdanix.zhsw.device.service.api.device.DeviceItemRelationService;
import com.valdanix.zhsw.device.service.api.device.DeviceSourceService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;
import org.springframework.web.multipart.MultipartFile;

@Service
public class DeviceSourceImpl extends ServiceImpl<DeviceSourceMapper, DeviceSource> implements DeviceSourceService {

    @Resource
    DeviceItemRelationService deviceItemRelationService;

    @Override
    @Transactional(rollbackFor = Exception.class)
    public Boolean save(DeviceSourceDTO dto) {
        // Runs before the insert, so a blank code, a missing flag or a taken code throws
        // IllegalArgumentException and nothing is written. If the relation save below throws,
        // rollbackFor = Exception.class rolls back this insert too.
        validate(dto);
        DeviceSource m = new DeviceSource();
        BeanUtils.copyProperties(dto,m);
        // Resolves to the inherited entity save, not this DTO overload, because m is a
        // DeviceSource.
        save(m);
        // Relations are keyed by device code rather than by the stored id. When the item list is
        // null or empty, no relations are written.
        if (CollUtil.isNotEmpty(dto.getItems())) {
            getItemRelations(dto);
        }
        return true;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public Boolean update(DeviceSourceDTO dto) {
        validate(dto);
        DeviceSource m = new DeviceSource();
        BeanUtils.copyProperties(dto,m);
        updateById(m);
        if (CollUtil.isNotEmpty(dto.getItems())) {
            // Runs only when items are sent, and before new relations are saved for the same code.
            // An update with an empty or null item list leaves existing relations as they are.
            deviceItemRelationService.updateByDeviceCode(dto.getDeviceCode());
            getItemRelations(dto);
        }
        return true;
    }

    @Transactional(rollbackFor = Exception.class)
    public Boolean saveBatch(List<DeviceSourceDTO> dto) {
        List<DeviceSource> list = new ArrayList<>();
        List<DeviceItemRelation> relations = new ArrayList<>();

        // Every row is checked and converted before anything is written, so one bad row throws and
        // saves nothing. Relations built here set only device code and item id; getItemRelations
        // also sets the tenant id.
        dto.forEach(d->{
            DeviceSource m = new DeviceSource();
            BeanUtils.copyProperties(d,m);
            Assert.isTrue(StrUtil.isNotEmpty(m.getDeviceCode()), "设备编码不能为空");
            Assert.isTrue(m.getIsIoT()!=null, "是否为物联不能为空");
            list.add(m);

            if (CollUtil.isNotEmpty(d.getItems())) {
                d.getItems().forEach(l->{
                    DeviceItemRelation r = new DeviceItemRelation();
                    r.setDeviceCode(d.getDeviceCode());
                    r.setItemId(l);
                    relations.add(r);
                });
            }
        });

        Set<String> deviceCodes = list.stream().map(DeviceSource::getDeviceCode).collect(Collectors.toSet());
        // A set smaller than the list means a code repeats inside the input. For example, codes A,
        // B, A give a set of 2 against 3 rows, and the assert fails.
        Assert.isTrue(deviceCodes.size()==list.size(), "excel列表内设备编码有重复");


        // All codes go to one count query as a single comma-joined string with a null id. Any
        // existing match rejects the whole batch.
        int count = baseMapper.monitorListCount(String.join(",",deviceCodes), null);
        Assert.isTrue(count == 0, "设备编码有重复");

        // Resolves to the inherited saveBatch(Collection<DeviceSource>) rather than recursing,
        // since list holds entities, not DTOs.
        saveBatch(list);
        if (CollUtil.isNotEmpty(relations)) {
            deviceItemRelationService.saveBatch(relations);
        }
        return true;
    }

    /**
     * Builds one relation per item id with the DTO's code and tenant, then saves them in one
     * batch. Callers guard against an empty item list.
     */
    private void getItemRelations(DeviceSourceDTO dto) {
        List<DeviceItemRelation> relations = new ArrayList<>();
        dto.getItems().forEach(l->{
            DeviceItemRelation d = new DeviceItemRelation();
            d.setDeviceCode(dto.getDeviceCode());
            d.setItemId(l);
            d.setTenantId(dto.getTenantId());
            relations.add(d);
        });
        deviceItemRelationService.saveBatch(relations);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void deleteById(Collection<String> ids) {
        // Null or empty input returns before removeByIds, so no delete is issued.
        if (CollUtil.isEmpty(ids)) {
            return;
        }
        removeByIds(ids);
    }

    @Override
    public DeviceSourceDTO getById(String id) {
        DeviceSource m = baseMapper.getById(id);
        if (Objects.isNull(m)) {
            return null;
        }
        DeviceSourceDTO dto = getDto(m);
        return dto;
    }

    @Override
    public IPage<DeviceSourceDTO> page(String userId, DeviceSourceQueryDTO query){
        IPage<DeviceSourceDTO> deviceSourcePage = new Page<>();
        // Current and size must be non-null, because intValue is called on both.
        IPage<DeviceSource> page = baseMapper.page(new Page<>(query.getCurrent().intValue(), query.getSize().intValue()),query);
        // An empty result returns a new Page; none of the source page's total, pages or size is
        // copied.
        if (CollUtil.isEmpty(page.getRecords())) {
            return deviceSourcePage;
        }
        deviceSourcePage.setTotal(page.getTotal());
        deviceSourcePage.setPages(page.getPages());
        deviceSourcePage.setSize(page.getSize());
        deviceSourcePage.setRecords(page.getRecords().stream().map(this::getDto).collect(Collectors.toList()));
        return deviceSourcePage;
    }

    @Override
    public List<DeviceSourceDTO> monitorList(DeviceSourceQueryDTO query) {
        List<DeviceSource> list = baseMapper.monitorList(query);
        List<DeviceSourceDTO> dtos = list.stream().map(this::getDto).collect(Collectors.toList());
        return dtos;
    }

    @Override
    public String getExportColumnJson() {
        List<ExcelColumnDTO> excelColumnDTOList = Lists.newArrayList();
        // Adds one ExcelColumnDTO per entry of the enum's map, in the map's iteration order; the
        // list is then serialized as a JSON array.
        DeviceSourceExcelColumnEnum.getMap().forEach((a,b)->excelColumnDTOList.add(new ExcelColumnDTO(a,b)));
        return JSONUtil.toJsonStr(excelColumnDTOList);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public String importDeviceSource(MultipartFile file, LoginReturnInfoDto loginInfo) {
        List<DeviceSourceImport> importList = org.apache.commons.compress.utils.Lists.newArrayList();
        // The callback returns per-row error texts. A blank code adds one and a missing IoT flag
        // adds one; an empty list means the row is accepted.
        ExcelReadDTO<DeviceSourceImport> readDTO = ExcelUtils.readExcel(file, DeviceSourceImport.class, 0, 1, entity -> {
            List<String> errors = Lists.newArrayList();
            if (StringUtils.isBlank(entity.getDeviceCode())){
                errors.add("设备编码为空");
            }
            if (entity.getIsIoT()==null){
                errors.add("是否物联设备为空");
            }
            return errors;
        }, null, null);

        // Any row error aborts the whole import. Each error becomes "第N行发现错误：" followed by the
        // row's messages, and the texts are joined by semicolons and returned instead of saving.
        // Errors on rows 3 and 7 give two such texts with one semicolon between them.
        if (readDTO != null && readDTO.getMessages().size()>0) {
            List<String> list = new ArrayList<>();
            readDTO.getMessages().forEach(l->{
                String s = "第" + l.getLineNum() +"行发现错误："+l.getMessages();
                list.add(s);
            });
            return String.join(";",list);
        }
        // A null read result leaves importList empty, so the method returns "success" without
        // saving.
        if (readDTO != null) {
            importList = readDTO.getDatas();
        }
        List<DeviceSourceDTO> dtoList = importList.stream().map(a -> {
            DeviceSourceDTO d = new DeviceSourceDTO();
            BeanUtils.copyProperties(a, d);
            d.setTenantId(loginInfo.getTenantId());
            return d;
        }).collect(Collectors.toList());
        // Drops rows whose code, IoT flag, IoT code, remark and item names are all null.
        dtoList.removeIf(a->a.getDeviceCode()==null && a.getIsIoT()==null && a.getIoTCode()==null && a.getRemark()==null && a.getItemNames()==null);
        if (CollUtil.isNotEmpty(dtoList)) {
            // Goes through this class's saveBatch. Duplicate codes within the file, or codes
            // already stored, throw, and the transaction rolls back.
            saveBatch(dtoList);
        }
        return "success";
    }

    private void validate(DeviceSourceDTO dto) {
        Assert.isTrue(StrUtil.isNotEmpty(dto.getDeviceCode()), "设备编码不能为空");
        Assert.isTrue(dto.getIsIoT()!=null, "是否为物联不能为空");

        // Counts stored records matching the code, passing the DTO's id along with it. The code is
        // accepted only when the count is 0.
        int count = baseMapper.monitorListCount(dto.getDeviceCode(), dto.getId());
        Assert.isTrue(count == 0, "设备编码重复");
    }

    private DeviceSourceDTO getDto(DeviceSource m) {
        DeviceSourceDTO dto = new DeviceSourceDTO();
        BeanUtils.copyProperties(m,dto);
        // The display name comes from the BooleanEnum constant whose value matches the stored
        // flag.
        dto.setIsIoTName(IBaseEnum.fromValue(BooleanEnum.class, m.getIsIoT()).getValue());
        return dto;
    }


}
