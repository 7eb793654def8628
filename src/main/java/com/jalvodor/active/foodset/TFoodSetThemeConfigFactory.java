/*
 * Builds the per-theme configuration for the food-setting screen. GetFoodSetThemeConfig first
 * checks the plate count to pick a layout, then fills in the theme's background, food drawables,
 * saucer, plate states and progress colours, and finally asks GetTableClothImage for a cloth
 * drawable keyed on both theme and count. An unsupported plate count or an unlisted theme yields
 * null, so callers must check the result before use. One shared instance is reached through
 * getInstance; the factory keeps no state between calls, and each call returns a new config
 * object.
 */
package com.jalvodor.active.foodset;

import android.graphics.Color;

import com.jalvodor.active.classes.R;

public class TFoodSetThemeConfigFactory
{
    /**
     * Lazy holder idiom: the JVM initialises SingletonHolder only on the first call here, and
     * class initialisation is thread-safe, so exactly one instance is created without locking.
     */
    public static TFoodSetThemeConfigFactory getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder
    {
        private static final TFoodSetThemeConfigFactory INSTANCE = new TFoodSetThemeConfigFactory();
    }

    /**
     * Returns null when nPlateCount is not 4, 6, 9 or 12 or when theme matches none of the four
     * cases; a null theme throws NullPointerException at the theme switch, as Java enum switches
     * do.
     */
    public TFoodSetThemeConfig GetFoodSetThemeConfig(EnumFoodSetTheme theme, int nPlateCount)
    {
        TFoodSetThemeConfig FoodSetThemeConfig = new TFoodSetThemeConfig();

        //获取布局ID
        switch (nPlateCount) {
            // All four accepted counts map to the same layout, so this switch really acts as the
            // list of allowed counts; a new count needs a case here and in GetTableClothImage.
            case 4: {
                FoodSetThemeConfig.setLayoutResID(R.layout.activity_foodset);
                break;
            }
            case 6: {
                FoodSetThemeConfig.setLayoutResID(R.layout.activity_foodset);
                break;
            }
            case 9: {
                FoodSetThemeConfig.setLayoutResID(R.layout.activity_foodset);
                break;
            }
            case 12: {
                FoodSetThemeConfig.setLayoutResID(R.layout.activity_foodset);
                break;
            }
            default: {
                FoodSetThemeConfig = null;
                break;
            }
        }

        // Returns before the theme switch, which would otherwise call setters on a null config.
        if (FoodSetThemeConfig == null)
            return null;

        //获取配置
        switch (theme)
        {
            // Theme1 and Theme2 share background, saucer, plate and progress settings and differ
            // only in their food drawables; Theme3 and Theme4 pair up the same way.
            case Theme1: {
                FoodSetThemeConfig.setBackImage(R.drawable.foodset1_backgroup);
                // Twelve entries for every theme, matching the largest accepted plate count, so
                // the array length does not depend on nPlateCount.
                FoodSetThemeConfig.setFoodImages(new int[]{R.drawable.food1_1, R.drawable.food1_2, R.drawable.food1_3,
                        R.drawable.food1_4, R.drawable.food1_5, R.drawable.food1_6,
                        R.drawable.food1_7, R.drawable.food1_8, R.drawable.food1_9,
                        R.drawable.food1_10, R.drawable.food1_11, R.drawable.food1_12});
                FoodSetThemeConfig.setSaucerImage(R.drawable.saucer1);
                // The over and have-food states reuse one drawable, so a hovered plate and a
                // filled plate look the same.
                FoodSetThemeConfig.setPlateAttribute(new TPlateAttribute(R.drawable.plate1, R.drawable.plate1_over, R.drawable.plate1_over));
                FoodSetThemeConfig.setProgressAttribute(new TProgressAttribute(R.drawable.progressbar_1, Color.parseColor("#E2E2E2"), Color.parseColor("#EBF0EC"), Color.parseColor("#EFBD45"), Color.parseColor("#EBF0EC")));
                break;
            }
            case Theme2: {
                FoodSetThemeConfig.setBackImage(R.drawable.foodset1_backgroup);
                FoodSetThemeConfig.setFoodImages(new int[]{R.drawable.food2_1, R.drawable.food2_2, R.drawable.food2_3,
                        R.drawable.food2_4, R.drawable.food2_5, R.drawable.food2_6,
                        R.drawable.food2_7, R.drawable.food2_8, R.drawable.food2_9,
                        R.drawable.food2_10, R.drawable.food2_11, R.drawable.food2_12});
                FoodSetThemeConfig.setSaucerImage(R.drawable.saucer1);
                FoodSetThemeConfig.setPlateAttribute(new TPlateAttribute(R.drawable.plate1, R.drawable.plate1_over, R.drawable.plate1_over));
                FoodSetThemeConfig.setProgressAttribute(new TProgressAttribute(R.drawable.progressbar_1, Color.parseColor("#E2E2E2"), Color.parseColor("#EBF0EC"), Color.parseColor("#EFBD45"), Color.parseColor("#EBF0EC")));
                break;
            }
            case Theme3: {
                FoodSetThemeConfig.setBackImage(R.drawable.foodset2_backgroup);
                FoodSetThemeConfig.setFoodImages(new int[]{R.drawable.food3_1, R.drawable.food3_2, R.drawable.food3_3,
                        R.drawable.food3_4, R.drawable.food3_5, R.drawable.food3_6,
                        R.drawable.food3_7, R.drawable.food3_8, R.drawable.food3_9,
                        R.drawable.food3_10, R.drawable.food3_11, R.drawable.food3_12});
                FoodSetThemeConfig.setSaucerImage(R.drawable.saucer2);
                FoodSetThemeConfig.setPlateAttribute(new TPlateAttribute(R.drawable.plate2, R.drawable.plate2_over, R.drawable.plate2_over));
                // Besides its own progress image, this differs from Theme1 and Theme2 only in the
                // fourth argument, the NotAfter background colour.
                FoodSetThemeConfig.setProgressAttribute(new TProgressAttribute(R.drawable.progressbar_2, Color.parseColor("#E2E2E2"), Color.parseColor("#EBF0EC"), Color.parseColor("#6fca4b"), Color.parseColor("#EBF0EC")));
                break;
            }
            case Theme4: {
                FoodSetThemeConfig.setBackImage(R.drawable.foodset2_backgroup);
                FoodSetThemeConfig.setFoodImages(new int[]{R.drawable.food4_1, R.drawable.food4_2, R.drawable.food4_3,
                        R.drawable.food4_4, R.drawable.food4_5, R.drawable.food4_6,
                        R.drawable.food4_7, R.drawable.food4_8, R.drawable.food4_9,
                        R.drawable.food4_10, R.drawable.food4_11, R.drawable.food4_12});
                FoodSetThemeConfig.setSaucerImage(R.drawable.saucer2);
                FoodSetThemeConfig.setPlateAttribute(new TPlateAttribute(R.drawable.plate2, R.drawable.plate2_over, R.drawable.plate2_over));
                FoodSetThemeConfig.setProgressAttribute(new TProgressAttribute(R.drawable.progressbar_2, Color.parseColor("#E2E2E2"), Color.parseColor("#EBF0EC"), Color.parseColor("#6fca4b"), Color.parseColor("#EBF0EC")));
                break;
            }
            default: {
                FoodSetThemeConfig = null;
                break;
            }
        }
        if (FoodSetThemeConfig == null)
            return null;

        // Set only after both switches have passed, so no null config reaches here; for every
        // theme other than Theme1 this stores 0.
        FoodSetThemeConfig.setTableClothImage(GetTableClothImage(theme, nPlateCount));
        FoodSetThemeConfig.setPlateCount(nPlateCount);

        return FoodSetThemeConfig;
    }

    /**
     * Nested switch on theme then count: Theme1 with 9 plates gives foodbg1_9, while Theme1 with
     * an unlisted count such as 5 would leave 0, though GetFoodSetThemeConfig never passes one.
     */
    private int GetTableClothImage(EnumFoodSetTheme theme, int nPlateCount)
    {
        // 0 is the fallback for any unmatched theme or count and is handed back unchanged.
        int nTableClothImage = 0;

        // Only Theme1 has table cloth images; other themes get 0
        switch (theme)
        {
            case Theme1: {
                switch (nPlateCount) {
                    case 4: {
                        nTableClothImage = R.drawable.foodbg1_4;
                        break;
                    }
                    case 6: {
                        nTableClothImage = R.drawable.foodbg1_6;
                        break;
                    }
                    case 9: {
                        nTableClothImage = R.drawable.foodbg1_9;
                        break;
                    }
                    case 12: {
                        nTableClothImage = R.drawable.foodbg1_12;
                        break;
                    }
                }
                break;
            }
        }

        return  nTableClothImage;
    }
}
