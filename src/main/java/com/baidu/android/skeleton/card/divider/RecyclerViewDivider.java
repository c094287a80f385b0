/*
 * Item decoration that chooses a divider for each attached row, to go between it and the row after
 * it, from rules declared by the row holders or by the card creator registered for the next row's
 * type. resolveDivider turns a pair of neighbouring rows into a drawable or null. getItemOffsets
 * reserves that drawable's height under the row, and onDrawOver paints it there. Rule ids become
 * resource ids through DividerResolver, and each loaded drawable is cached by resource id for the
 * life of the decoration.
 */
package com.baidu.android.skeleton.card.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.android.skeleton.card.base.BaseCardCreator;
import com.baidu.android.skeleton.card.base.BaseViewHolder;
import com.baidu.android.skeleton.card.base.CardCreatorRegistry;
import com.baidu.android.skeleton.card.base.recyclerview.WrapperAdapter;

/**
 * @ClassName RecyclerViewDivider
 */
public class RecyclerViewDivider extends RecyclerView.ItemDecoration {

  private Context context;
  /**
   * Keyed by resource id, so rules that map to the same resource share one Drawable; its bounds
   * are set again before each draw.
   */
  private SparseArray<Drawable> drawableCache;

  public RecyclerViewDivider(Context context) {
    this.context = context;
    drawableCache = new SparseArray<>();
  }

  //resolve rule:
  //sameTypeDivider > nextCardDivider > differentTypeDivider > anyCardDivider
  private Drawable resolveDivider(RecyclerView parent, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder nextViewHolder,
                                  int nextType, int currentPosition) {
    // For a header row, the divider under it comes from the row below.
    if (viewHolder instanceof WrapperAdapter.HeaderContainerViewHolder) {//dynamic added header
      // With no holder attached at the next position, the rule comes from the creator registered
      // for the next view type; if no creator is registered, there is no divider.
      if (nextViewHolder == null) {  //first position
        BaseCardCreator creator = CardCreatorRegistry.getInstance().findCreator(nextType);
        if (creator == null) {
          return null;
        }
        int firstRule = creator.dividerAtFirstPositionVertical();
        // A rule of 0 or less means no divider.
        if (firstRule > 0) {
          return getCachedDrawable(DividerResolver.getInstance().getDividerRes(firstRule));
        }
      } else if (nextViewHolder instanceof BaseViewHolder) {
        int commonRule = ((BaseViewHolder) nextViewHolder).getFirstPositionDivider();
        if (commonRule > 0) {
          return getCachedDrawable(DividerResolver.getInstance().getDividerRes(commonRule));
        }
      }
      return null;
    }

    if (viewHolder instanceof BaseViewHolder) {
      // A next view type of 0 ends resolution with no divider.
      if (nextType == 0) {
        return null;
      }
      //property of current item
      BaseViewHolder viewHolderWithRule = (BaseViewHolder) viewHolder;

      //property of next item
      if (nextViewHolder instanceof WrapperAdapter.FooterContainerViewHolder) {
        // Before the footer only the current row's last-position rule counts; if it is 0 or less,
        // nothing is drawn.
        int lastRule = viewHolderWithRule.getLastPositionDivider();
        if (lastRule > 0) {
          return getCachedDrawable(DividerResolver.getInstance().getDividerRes(lastRule));
        } else {//end of support list
          return null;
        }
      }


      Drawable divider = null;
      int nextTypeValue = nextType;
      int rule = 0;
      // Same type: the same-type rule is used as is, and a rule of 0 maps to resource 0, for which
      // getCachedDrawable returns null.
      if (viewHolderWithRule.getTypeId() == nextTypeValue) {//same type in support list
        rule = viewHolderWithRule.getSameTypeDivider();
        divider = getCachedDrawable(DividerResolver.getInstance().getDividerRes(rule));
      } else { //different type in support list
        // Different types are tried in this order: the current row's next-card rule for the next
        // type, then its different-type rule for that type, then the next row's different-type
        // rule keyed by the current type, read from the holder or, when the row is not attached,
        // from its creator.
        rule = viewHolderWithRule.getNextCardDividers().get(nextTypeValue);
        if (rule > 0) {
          divider = getCachedDrawable(DividerResolver.getInstance().getDividerRes(rule));
        } else { //next type not config
          rule = viewHolderWithRule.getDifferentTypeDividers().get(nextTypeValue);
          if (rule <= 0) {
            //next plugin card property
            if (nextViewHolder instanceof BaseViewHolder) {
              rule = ((BaseViewHolder) nextViewHolder).getDifferentTypeDividers().get(viewHolderWithRule.getTypeId());
            } else {
              BaseCardCreator creator = CardCreatorRegistry.getInstance().findCreator(nextType);
              if (creator != null) {
                rule = creator.dividerInDifferentTypeCardVerticalInternal().get(viewHolderWithRule.getTypeId());
              } else {
                rule = 0;
              }
            }
          }

          if (rule > 0) {
            divider = getCachedDrawable(DividerResolver.getInstance().getDividerRes(rule));
          } else {//with plugin any card
            rule = 0;
            int anyCardRuleNext = viewHolderWithRule.getAnyCardDivider();
            int anyCardRulePre = 0;
            if (nextViewHolder instanceof BaseViewHolder) {
              anyCardRulePre = ((BaseViewHolder) nextViewHolder).getAnyCardDivider();
            } else {
              BaseCardCreator creator = CardCreatorRegistry.getInstance().findCreator(nextType);
              if (creator != null) {
                anyCardRulePre = creator.dividerWithAnyCardExcludeSelfVertical();
              }
            }
            //最小值
            if (anyCardRuleNext > 0 && anyCardRulePre > 0) {
              if (anyCardRuleNext >= anyCardRulePre) {
                rule = anyCardRulePre;
              } else {
                rule = anyCardRuleNext;
              }
            }
            divider = getCachedDrawable(DividerResolver.getInstance().getDividerRes( rule));
          }
        }
      }
      return divider;
    }

    return null;
  }


  private Drawable getCachedDrawable(int id) {
    Drawable dw = null;
    // Id 0 means no divider and returns null without touching resources.
    if (id != 0) {
      dw = drawableCache.get(id);
      if (dw == null) {
        dw = context.getResources().getDrawable(id);
        drawableCache.put(id, dw);
      }
    }
    return dw;
  }


  public void drawVerticalLine(Canvas c, RecyclerView parent, RecyclerView.State state) {
    final int left = parent.getPaddingLeft();
    final int right = parent.getWidth() - parent.getPaddingRight();

    final int childCount = parent.getChildCount();
    for (int i = 0; i < childCount; i++) {
      final View child = parent.getChildAt(i);
      int currentPosition = parent.getChildAdapterPosition(child);
      RecyclerView.ViewHolder thisViewHolder = parent.getChildViewHolder(child);
      // This is null when the next position has no attached holder, which makes resolveDivider
      // fall back to the registered creator.
      RecyclerView.ViewHolder nextViewHolder = parent.findViewHolderForAdapterPosition(currentPosition + 1);
      int nextType = parent.getAdapter().getItemViewType(currentPosition + 1);

      Drawable divideDrawable = resolveDivider(parent, thisViewHolder, nextViewHolder, nextType, currentPosition);
      if (divideDrawable == null) {
        continue;
      }
      RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
      // Unlike the first- and last-position decorations, this loop doesn't stop at a match, so
      // each attached row can get its own line; bottom 200, margin 0 and height 1 give a line from
      // 200 to 201.
      final int top = child.getBottom() + lp.bottomMargin;
      final int bottom = top + divideDrawable.getIntrinsicHeight();
      divideDrawable.setBounds(left, top, right, bottom);
      divideDrawable.draw(c);
    }
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    // Resolves from the same inputs as drawVerticalLine, so the reserved gap matches the height
    // that gets drawn.
    int currentPosition = parent.getChildAdapterPosition(view);
    RecyclerView.ViewHolder thisViewHolder = parent.getChildViewHolder(view);
    RecyclerView.ViewHolder nextViewHolder = parent.findViewHolderForAdapterPosition(currentPosition + 1);
    int nextType = parent.getAdapter().getItemViewType(currentPosition + 1);

    Drawable divideDrawable = resolveDivider(parent, thisViewHolder, nextViewHolder, nextType, currentPosition);
    if (divideDrawable != null) {
      outRect.set(0, 0, 0, divideDrawable.getIntrinsicHeight());
    }
  }

  @Override
  public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
    drawVerticalLine(c, parent, state);
  }
}
