/*
 * Reports the bounds of a text tab's content so the pager indicator fits the text rather than the
 * whole tab. Left is shifted right by the tab's own padding, and right is pulled in by a fixed 11
 * dp, about 33 px at density 3.
 */
package com.baidu.duer.superapp.core.fragment

import android.content.Context

import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class ContentPositionProvider internal constructor(private val titleView: CommonPagerTitleView, private val horizontalPadding: Int, private val context: Context) : CommonPagerTitleView.ContentPositionDataProvider {

  override fun getContentLeft(): Int {
    return titleView.left + horizontalPadding
  }

  override fun getContentTop(): Int {
    return titleView.top
  }

  override fun getContentRight(): Int {
    return titleView.right - UIUtil.dip2px(context, 11.0)
  }

  override fun getContentBottom(): Int {
    return titleView.bottom
  }
}
