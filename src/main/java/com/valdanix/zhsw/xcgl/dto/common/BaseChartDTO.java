/*
 * Holds the data for one chart: legend labels, category names of type X, rows of values of type Y,
 * and an untyped extra payload. Instances are filled through the constructors or setters and read
 * back through the getters. equals, hashCode and toString all read the fields through those
 * getters, so a subclass that overrides a getter changes all three.
 */
package com.valdanix.zhsw.xcgl.dto.common;

import java.io.Serializable;
import java.util.List;

/**
 * 描述:
 * 图表数据
 */
public class BaseChartDTO<X,Y> implements Serializable {

    /**
     * 图例
     */
    private List<String> legends;

    /**
     * 类别
     */
    private List<X> names;

    /**
     * 数值
     */
    private List<List<Y>> values;

    /**
     * 其他内容
     */
    private Object extraData;

    public BaseChartDTO() {
    }

    /**
     * The lists are stored by reference, so later changes to the caller's lists show through here;
     * no size relation between legends, names and values is checked.
     */
    public BaseChartDTO(List<String> legends,List<X> names, List<List<Y>> values) {
        this.legends = legends;
        this.names = names;
        this.values = values;
    }

    /**
     * Same as the three-argument form plus extraData, which accepts any object; Java serialization
     * of the DTO succeeds only if that object and every list element are serializable too.
     */
    public BaseChartDTO(List<String> legends,List<X> names, List<List<Y>> values, Object extraData) {
        this.legends = legends;
        this.names = names;
        this.values = values;
        this.extraData = extraData;
    }
    public List<String> getLegends() {
        return legends;
    }

    public List<X> getNames() {
        return names;
    }

    public List<List<Y>> getValues() {
        return values;
    }

    public Object getExtraData() {
        return extraData;
    }

    public void setLegends(List<String> legends) {
        this.legends = legends;
    }

    public void setNames(List<X> names) {
        this.names = names;
    }

    public void setValues(List<List<Y>> values) {
        this.values = values;
    }

    public void setExtraData(Object extraData) {
        this.extraData = extraData;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof BaseChartDTO)) return false;
        final BaseChartDTO<?, ?> other = (BaseChartDTO<?, ?>) o;
        // canEqual lets a subclass that overrides it refuse equality with a plain BaseChartDTO, so
        // the check gives the same answer in both directions.
        if (!other.canEqual(this)) return false;
        final Object this$legends = this.getLegends();
        final Object other$legends = other.getLegends();
        // A field pair counts as equal when both sides are null or equals holds; the lists compare
        // element by element through their own equals.
        if (this$legends == null ? other$legends != null : !this$legends.equals(other$legends)) return false;
        final Object this$names = this.getNames();
        final Object other$names = other.getNames();
        if (this$names == null ? other$names != null : !this$names.equals(other$names)) return false;
        final Object this$values = this.getValues();
        final Object other$values = other.getValues();
        if (this$values == null ? other$values != null : !this$values.equals(other$values)) return false;
        final Object this$extraData = this.getExtraData();
        final Object other$extraData = other.getExtraData();
        if (this$extraData == null ? other$extraData != null : !this$extraData.equals(other$extraData)) return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof BaseChartDTO;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $legends = this.getLegends();
        // Each field is folded in as result * 59 plus its hash, with 43 standing for null; with
        // all four fields null the steps are 1*59+43=102, 102*59+43=6061, 6061*59+43=357642,
        // 357642*59+43=21100921.
        result = result * PRIME + ($legends == null ? 43 : $legends.hashCode());
        final Object $names = this.getNames();
        result = result * PRIME + ($names == null ? 43 : $names.hashCode());
        final Object $values = this.getValues();
        result = result * PRIME + ($values == null ? 43 : $values.hashCode());
        final Object $extraData = this.getExtraData();
        result = result * PRIME + ($extraData == null ? 43 : $extraData.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "BaseChartDTO(legends=" + this.getLegends() + ", names=" + this.getNames() + ", values=" + this.getValues() + ", extraData=" + this.getExtraData() + ")";
    }
}
