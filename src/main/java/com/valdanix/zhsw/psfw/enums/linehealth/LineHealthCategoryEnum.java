package com.valdanix.zhsw.psfw.enums.linehealth;

/**
 * The codes of the health categories the scoring runs use: drainage line health and supply-line burst risk.
 */
public enum LineHealthCategoryEnum {

    /**
     * Only a title is held, so a category's code can come only from name().
     */
    LINE_HEALTH("管网健康度"),
    LINE_EXPLOSION("爆管率");

    private final String title;

    LineHealthCategoryEnum(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
