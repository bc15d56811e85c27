package com.valdanix.zhsw.psfw.enums.linehealth;

/**
 * How a scoring rule is checked: against a constant (equal), a condition (a compare op and a value) or a formula.
 */
public enum LineHealthCategoryItemRuleTypeEnum {

    /**
     * Only a title is held. The rule type's identity is its constant name.
     */
    CONSTANT("常量"),
    CONDITION("条件"),
    FORMULA("公式");

    private final String title;

    LineHealthCategoryItemRuleTypeEnum(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
