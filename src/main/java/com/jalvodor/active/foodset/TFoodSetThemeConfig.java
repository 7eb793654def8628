/*
 * Holds the settings for one food-set theme: how many plates to show, the food, tablecloth,
 * background and saucer images, the layout to use, and the plate and progress-bar attributes. It
 * only stores and returns values; nothing here checks them or ties them to each other.
 */
package com.jalvodor.active.foodset;

/**
 * 菜谱主题配置
 */
public class TFoodSetThemeConfig {
    private int m_nPlateCount;                      //盘子数量
    private int[] m_arrFoodImages;                  //食物图片
    private int m_nTableClothImage;                 //桌布图片
    private int m_nBackImage;                       //背景图片
    private int m_nSaucerImage;                     //盘子图片
    private int m_nLayoutResID;                     //布局文件
    private TPlateAttribute m_PlateAttribute;       //盘子的属性
    private TProgressAttribute m_ProgressAttribute; //进度条的属性

    public int getPlateCount() {
        return m_nPlateCount;
    }

    /**
     * The count is stored as given and is not checked against the number of food images.
     */
    public void setPlateCount(int nPlateCount) {
        this.m_nPlateCount = nPlateCount;
    }

    public int getLayoutResID() {
        return m_nLayoutResID;
    }

    public void setLayoutResID(int nLayoutResID) {
        m_nLayoutResID = nLayoutResID;
    }

    public int getTableClothImage() {
        return m_nTableClothImage;
    }

    public void setTableClothImage(int nTableClothImage) {
        m_nTableClothImage = nTableClothImage;
    }

    public int getBackImage() {
        return m_nBackImage;
    }

    public void setBackImage(int nBackImage) {
        m_nBackImage = nBackImage;
    }

    public TPlateAttribute getPlateAttribute() {
        return m_PlateAttribute;
    }

    public void setPlateAttribute(TPlateAttribute plateAttribute) {
        m_PlateAttribute = plateAttribute;
    }

    public int getSaucerImage() {
        return m_nSaucerImage;
    }

    public void setSaucerImage(int nSaucerImage) {
        m_nSaucerImage = nSaucerImage;
    }

    public int[] getFoodImages() {
        return m_arrFoodImages;
    }

    /**
     * Keeps the caller's array itself, so later changes to that array show through getFoodImages.
     */
    public void setFoodImages(int[] arrFoodImages) {
        m_arrFoodImages = arrFoodImages;
    }

    public TProgressAttribute getProgressAttribute() {
        return m_ProgressAttribute;
    }

    public void setProgressAttribute(TProgressAttribute attribute) {
        m_ProgressAttribute = attribute;
    }
}
