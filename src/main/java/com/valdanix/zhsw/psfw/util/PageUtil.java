/*
 * Pages an in-memory list, and builds Spring Data Pageable and Sort objects from the page, rows,
 * sort and order fields of a BaseSearchDTO. getPageable calls getSort, so each Pageable it returns
 * carries a sort, which defaults to updateTime descending.
 */
package com.valdanix.zhsw.psfw.util;

import com.valdanix.zhsw.psfw.dto.query.BaseSearchDTO;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

public class PageUtil {

    public static List startPage(List list, Integer pageNum, Integer pageSize) {
        // Null and empty lists both return null rather than an empty page.
        if(list  == null){
            return null;
        }
        if(list.size() == 0){
            return null;
        }
        Integer count = list.size(); //记录总数
        Integer pageCount = 0; //页数
        // The page count rounds up, so 25 items at size 10 gives 3 pages.
        if(count % pageSize == 0){
            pageCount = count/pageSize;
        }else {
            pageCount = count/pageSize + 1;
        }
        int fromIndex = 0; //开始索引
        int toIndex = 0; //结束索引

        // pageNum is 1-based here; pages before the last take a full pageSize slice, and the last
        // page ends at count, so page 3 of 25 items at size 10 covers indices 20 to 25.
        if( !pageNum.equals(pageCount) ) {
            fromIndex = (pageNum - 1) * pageSize;
            toIndex = fromIndex + pageSize;
        } else {
            fromIndex = (pageNum - 1) * pageSize;
            toIndex = count;
        }
        // subList returns a view backed by the original list, so later changes to either one show
        // in the other.
        List pageList = list.subList(fromIndex, toIndex);
        return pageList;
    }

    /**
     * 处理 分页、排序参数
     * @param baseSearchDTO 查询条件
     * @return 分页
     */
    public static Pageable getPageable(BaseSearchDTO baseSearchDTO){

        Integer page = baseSearchDTO.getPage();
        Integer rows = baseSearchDTO.getRows();
        // A missing page or rows falls back to the first page of 20; page goes straight to
        // PageRequest.of, which is zero-based, unlike the 1-based pageNum of startPage.
        if(page == null ||  rows == null){
           return PageRequest.of( 0, 20, getSort(baseSearchDTO));
        }
        return PageRequest.of( page, rows, getSort(baseSearchDTO));
    }

    /**
     * 处理 排序参数
     * @param baseSearchDTO 查询条件
     * @return sort
     */
    public static Sort getSort(BaseSearchDTO baseSearchDTO){
        String sort = baseSearchDTO.getSort();
        String order = baseSearchDTO.getOrder();
        // A blank sort or order falls back to updateTime descending; otherwise only "ASC" in any
        // letter case sorts ascending, and any other order text sorts descending.
        if(StringUtils.isBlank(sort) || StringUtils.isBlank(order)){
            return Sort.by(Sort.Direction.DESC, "updateTime");
        }
        return Sort.by("ASC".equalsIgnoreCase(order) ?  Sort.Direction.ASC: Sort.Direction.DESC, sort);
    }

}
