/*
 * Page transformer that moves every page up by 50 dp, ignoring the scroll position it is given.
 */
package com.oblarix.main.widget;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.oblarix.common.utils.DpUtil;

public class ScrollOffsetTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        page.setTranslationY(-DpUtil.dp2px(50));
    }
}
