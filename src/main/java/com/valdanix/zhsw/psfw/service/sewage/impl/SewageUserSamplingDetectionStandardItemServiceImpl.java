/*
 * Manages the items of a detection standard. saveOrUpdate requires high to exceed low when both
 * are given, and requires item names to be unique within a standard and tenant, before it writes.
 * changeStatus flips the enable flag of one tenant-scoped item. The read methods delegate to
 * mapper queries, and listEnableStandardItem adds a display range string to each row.
 */
package com.valdanix.zhsw.psfw.service.sewage.impl;

import cn.hutool.core.bean.BeanUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseModel;
import com.valdanix.cloud.vfs.lite.data.util.PageUtils;
import com.valdanix.zhsw.psfw.domain.sewage.SewageUserSamplingDetectionStandardItem;
import com.valdanix.zhsw.psfw.dto.query.sewage.SamplingDetectionStandardItermQueryDTO;
import com.valdanix.zhsw.psfw.dto.response.sewage.SamplingDetectionStandardItemDTO;
import com.valdanix.zhsw.psfw.mapper.sewage.SewageUserSamplingDetectionStandardItemMapper;
import com.valdanix.zhsw.psfw.service.sewage.SewageUserSamplingDetectionStandardItemService;

import java.util.List;
import java.util.Objects;

import lombok.extern.slf4j.Slf4j;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;
import org.springframework.validation.annotation.Validated;

@Slf4j
@Service
@Validated
public class SewageUserSamplingDetectionStandardItemServiceImpl extends ServiceImpl<SewageUserSamplingDetectionStandardItemMapper, SewageUserSamplingDetectionStandardItem> implements SewageUserSamplingDetectionStandardItemService {

    @Override
    public int delete(List<String> id, String tenantId) {
        // Delegates to the mapper's two-argument deleteBatchIds, which receives the tenant along
        // with the ids, and returns its int result.
        return baseMapper.deleteBatchIds(id, tenantId);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public Boolean saveOrUpdate(SamplingDetectionStandardItemDTO record) {

    	// The range check runs only when both bounds are present: high 5 with low 5 throws, while
    	// high 6 with low 5 passes.
    	if(Objects.nonNull(record.getHigh()) && Objects.nonNull(record.getLow())
    			&& record.getHigh() <= record.getLow()) {
    		throw new IllegalArgumentException("检测项高值应大于检测项低值!");
    	}
        LambdaQueryWrapper<SewageUserSamplingDetectionStandardItem> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(AbstractBaseModel::getTenantId, record.getTenantId());
        wrapper.eq(SewageUserSamplingDetectionStandardItem::getDetectionStandardId, record.getDetectionStandardId());
        wrapper.eq(SewageUserSamplingDetectionStandardItem::getName, record.getName());
        // On update this excludes the record's own row, so re-saving an item under its current
        // name is not counted as a duplicate; with a null id the condition is skipped.
        wrapper.ne(Objects.nonNull(record.getId()), AbstractBaseModel::getId, record.getId());

        // Any other item with the same name in the same tenant and standard makes Assert throw an
        // IllegalArgumentException carrying this message.
        Assert.isTrue(baseMapper.selectCount(wrapper).intValue() == 0, "该检测项名称: " + record.getName() + "已存在于该检测标准中");

        SewageUserSamplingDetectionStandardItem sewageUserSamplingDetectionStandardItem = BeanUtil.copyProperties(record, SewageUserSamplingDetectionStandardItem.class);
        // The inherited IService saveOrUpdate inserts when the entity has no id; otherwise it
        // updates or inserts depending on whether that id exists.
        return this.saveOrUpdate(sewageUserSamplingDetectionStandardItem);
    }

    @Override
    public Boolean changeStatus(String id, String tenantId) {
        LambdaQueryWrapper<SewageUserSamplingDetectionStandardItem> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(AbstractBaseModel::getTenantId, tenantId);
        wrapper.eq(AbstractBaseModel::getId, id);
        // Filtering by tenant as well as id means an id from another tenant is reported as
        // missing.
        SewageUserSamplingDetectionStandardItem sewageUserSamplingDetectionStandardItem = baseMapper.selectOne(wrapper);

        Assert.notNull(sewageUserSamplingDetectionStandardItem, "该检测项不存在");

        // Toggles rather than setting a target value, so two calls restore the original state.
        sewageUserSamplingDetectionStandardItem.setEnable(!sewageUserSamplingDetectionStandardItem.getEnable());

        // Returns true only when the update touched at least one row.
        return baseMapper.updateById(sewageUserSamplingDetectionStandardItem) > 0;
    }

    @Override
    public DataStoreDTO<SamplingDetectionStandardItemDTO> page(SamplingDetectionStandardItermQueryDTO query, Pageable pageable) {
        // Converts the Spring Pageable for the mapper's paged query, then wraps the total and the
        // current page's records in a DataStoreDTO.
        IPage<SamplingDetectionStandardItemDTO> page = baseMapper.pageList(PageUtils.transferPage(pageable), query);
        return new DataStoreDTO<>(Long.valueOf(page.getTotal()), page.getRecords());
    }

	@Override
	public List<SamplingDetectionStandardItemDTO> listEnableStandardItem(SamplingDetectionStandardItermQueryDTO query) {
		List<SamplingDetectionStandardItemDTO> res = baseMapper.listEnableStandardItem(query);
		for (SamplingDetectionStandardItemDTO item : res) {
			// Builds the display range. Both bounds give low~high, only high gives <= followed by
			// high, and only low gives >= followed by low. With neither bound the range is a dash,
			// so a row with high set and low null takes the <= branch.
			if(Objects.nonNull(item.getLow()) && Objects.nonNull(item.getHigh())) {
				item.setExpress(item.getLow() + "~" + item.getHigh());
			}else {
				if(Objects.nonNull(item.getHigh())) {
					item.setExpress("<=" + item.getHigh());
				}else {
					if(Objects.nonNull(item.getLow())) {
						item.setExpress(">=" + item.getLow());
					}else {
						item.setExpress("-");
					}
				}
			}
		}
		
       
		return res;
	}
	
	@Override
	public List<SamplingDetectionStandardItemDTO> list(SamplingDetectionStandardItermQueryDTO queryDTO) {
		// Calls the mapper's one-argument pageList overload, which takes the query without any
		// page object.
		return baseMapper.pageList(queryDTO);
	}

    @Override
    public Integer getItemCountByStandardId(String id, String tenantId) {
        LambdaQueryWrapper<SewageUserSamplingDetectionStandardItem> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(AbstractBaseModel::getTenantId, tenantId);
        wrapper.eq(SewageUserSamplingDetectionStandardItem::getDetectionStandardId, id);

        // Narrowed to int from the Long returned by selectCount.
        return baseMapper.selectCount(wrapper).intValue();
    }

}
