/*
 * Runs a drag-and-drop grid of game tiles. An item dragged into the grid is added as a new view at
 * the cell under the pointer. A cancelled drag sends the item back to its start cell or removes
 * it, and resize handles grow or shrink a tile by one cell per side. Spans are clamped so items
 * stay inside the grid's column and row counts, and the IDs moved by the latest resize are kept
 * for getUpdatedItems. The base controller must be a GameController, because several methods cast
 * it to one.
 */
package com.samsung.android.game;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import com.samsung.android.apptray.SilhouetteFilter;
import com.samsung.android.baseview.resizer.IResizedViewListener;
import com.samsung.android.baseview.resizer.enumeration.ChangeFlag;
import com.samsung.android.baseview.resizer.enumeration.ResizeBtnType;
import com.samsung.android.core.drag.AndroidDragController;
import com.samsung.android.core.drag.DragGridController;
import com.samsung.android.core.drag.DragInfo;
import com.samsung.android.core.drag.IDragContainer;
import com.samsung.android.core.grid.BaseGridItem;
import com.samsung.android.core.navigation.BaseController;
import com.samsung.android.screen.BaseGridLayout;
import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.applicationmanager.IApplicationController;
import com.samsung.sgi.app.launcher.core.baseview.EViewType;
import com.samsung.sgi.app.launcher.core.model.ModelItem;
import com.samsung.sgi.app.launcher.core.model.PageContainModel;
import com.samsung.sgi.app.launcher.core.model.holder.IdSparseArrayCollection;
import com.samsung.sgi.app.launcher.core.params.LayoutParamsModel;
import com.samsung.sgi.app.launcher.game.main.model.GameModelItem;
import com.samsung.sgi.app.launcher.windset.LayoutParamsView;
import com.samsung.sgi.app.launcher.windset.Utils;
import com.samsung.sgi.app.launcher.windset.grid.ordering.InhomogeneousItemOrderingPolicy;

import java.util.HashSet;
import java.util.Set;

public class GameGridController extends DragGridController<View> implements IResizedViewListener
{
  private static final String TAG = GameGridController.class.getSimpleName();
  /**
   * Upper bound for both spanX and spanY in onChangeSize; a resize that would exceed it is refused
   * before the grid is touched.
   */
  private static final int MAX_SPAN = 2;
  /**
   * Optional helper; while it is null, canBeDrop refuses any item that is not already placed on
   * this grid.
   */
  private IGridUpdateHelper mUpdateHelper;
  /**
   * IDs from the last successful resize, including the resized item itself; each resize replaces
   * the set rather than merging into it, and it stays null until the first resize.
   */
  private Set<Integer> mModelUpdateItems;
  private static final short POS_X = 0;
  private static final short POS_Y = 1;

  public GameGridController(int id, BaseController baseController,
      BaseGridLayout screenLayout)
  {
    super(id, baseController, screenLayout, new InhomogeneousItemOrderingPolicy());
    setReorderThresholdTime(200);
  }

  public void setGridUpdateHelper(IGridUpdateHelper updateHelper)
  {
    mUpdateHelper = updateHelper;
  }

  @Override
  public void onDragExit(DragInfo item)
  {
    super.onDragExit(item);
    // After the base class handles the exit, the item is taken off this grid; if it was present,
    // its silhouette is hidden.
    BaseGridItem<View> gridItem = removeItem(item.getId());
    if (gridItem != null)
      applyEndDrag(gridItem.getView());
  }

  @Override
  protected void applyStartDrag(View dragView)
  {
    SilhouetteFilter.getInstance().showGameSilhouette(dragView);
  }

  @Override
  protected void applyEndDrag(View dragView)
  {
    // Hides the silhouette only when the filter reports that one is currently shown.
    if (SilhouetteFilter.getInstance().isShowed())
      SilhouetteFilter.getInstance().hideGameSilhouette(dragView);
  }

  @Override
  public void onDragStarted(float x, float y, DragInfo item)
  {
    super.onDragStarted(x, y, item);
  }

  @Override
  public void onDragEvent(float x, float y, DragInfo item, boolean firstEnter)
  {
    super.onDragEvent(x, y, item, firstEnter);
    // The item is inserted only on the first event after entering this grid, at the cell the base
    // class has just computed; later events only reach the base class.
    if (firstEnter)
    {
      boolean res = addItem(item, getCurrentCell());
      if (!res)
      {
        // A failed insert is logged together with the grid model and then reported through
        // Utils.Ooops.
        Log.e(TAG, "onDragEnter: " + getGridModel());
        Utils.Ooops("wtf");
      }
    }
  }

  @Override
  public void makeReorder(Point cell)
  {
    super.makeReorder(cell);
  }

  @Override
  public void onDragFinishCaught(IDragContainer caughtTarget, DragInfo item)
  {
    super.onDragFinishCaught(caughtTarget, item);
  }

  @Override
  public void onDragCancel(float x, float y, DragInfo item)
  {
    super.onDragCancel(x, y, item);
    // If the page model still places the item on this screen, it is restored to the drag's start
    // cell: moved there if the grid still holds it, or rebuilt from the dragged view otherwise; if
    // it belongs to another screen, it is removed here.
    int id = item.getId();
    PageContainModel pageModel = ((GameController) getBaseController()).getPageContainModel();
    int screen = pageModel.getScreenByModel(id);
    if (screen == getId())
    {
      BaseGridItem<View> pair = getItem(id);
      if (pair != null)
      {
        moveCellOnGrid(id, getStartCell());
      }
      else
      {
        // The spans are passed in Y-then-X order, which is the same order that addItem(DragInfo,
        // Point) uses with BaseGridItem.create.
        LayoutParamsView paramsView =
            new LayoutParamsView(getStartCell(),
                item.getModelItem().getLayoutParams().getSpanY(),
                item.getModelItem().getLayoutParams().getSpanX());
        View willAddView = item.getDraggableView();
        BaseGridItem<View> baseGridItem =
            new BaseGridItem<View>(id, willAddView, paramsView);
        // The dragged view is detached from its current parent first, because an Android view can
        // have only one parent.
        if (willAddView.getParent() instanceof ViewGroup)
        {
          ((ViewGroup) willAddView.getParent()).removeView(willAddView);
        }
        addItem(baseGridItem, false);
      }
    }
    else
      removeItem(id);
  }

  /**
   * Uses the page model's item for the id, falling back to the one carried by the drag. preferCell
   * is clamped in place, so the caller's Point changes: with 4 columns, spanX 2 and x 3, the sum 5
   * exceeds 4, so x becomes 2.
   */
  protected boolean addItem(DragInfo info, Point preferCell)
  {
    final GameController gameController = (GameController) getBaseController();
    final PageContainModel pageModel = gameController.getPageContainModel();
    ModelItem modelItem = pageModel.getModel(info.getId());
    if (modelItem == null)
      modelItem = info.getModelItem();
    if ((preferCell.x + modelItem.getLayoutParams().getSpanX()) > getGridModel().getColumnCount())
      preferCell.x = getGridModel().getColumnCount() - modelItem.getLayoutParams().getSpanX();
    if ((preferCell.y + modelItem.getLayoutParams().getSpanY()) > getGridModel().getRowCount())
      preferCell.y = getGridModel().getRowCount() - modelItem.getLayoutParams().getSpanY();
    final View view = gameController.createView(modelItem);
    boolean res =
        addItem(BaseGridItem.<View>create(info.getId(), view, preferCell, modelItem
            .getLayoutParams().getSpanY(), modelItem.getLayoutParams().getSpanX()), true);
    if (res)
    {
      // The one-shot pre-draw listener removes itself, then re-applies the silhouette to the new
      // view if a drag is still running; returning false cancels that drawing pass.
      view.getViewTreeObserver().addOnPreDrawListener(
          new ViewTreeObserver.OnPreDrawListener()
          {
            @Override
            public boolean onPreDraw()
            {
              view.getViewTreeObserver().removeOnPreDrawListener(this);
              IApplicationController applicationController = gameController.getApplicationController();
              if (applicationController != null){                
                AndroidDragController dragController = applicationController.getDragController();
                if (dragController != null)
                {                  
                  if (dragController.isDragging())
                    applyStartDrag(view);
                }
              }
              return false;
            }
          });
    }
    // Cleared whether or not the insert succeeded.
    getOrderingPolicy().getKeysUpdatePosition().clear();
    return res;
  }

  @Override
  public void onDragFinished(float x, float y, DragInfo item)
  {
    super.onDragFinished(x, y, item);
  }

  @Override
  public boolean onChangeSize(final View targetView, ResizeBtnType type, ChangeFlag changeFlag)
  {
    boolean result = true;
    // Returns false when the view is not found on this grid.
    BaseGridItem model = getModelByView(targetView);
    if (model == null)
    {
      result = false;
    }
    else
    {
      // Left and top handles shift the origin opposite to the span change so the far edge stays
      // put: column 1 with span 1 and LEFT INCREMENT becomes column 0 with span 2. Right and
      // bottom handles change only the span.
      final int changeValue = (changeFlag == ChangeFlag.INCREMENT ? 1 : -1);
      // Works on a clone, so the item's own layout params stay unchanged if the resize is
      // rejected.
      LayoutParamsView targetLp = model.getLayoutParams().clone();
      if (type.contain(ResizeBtnType.LEFT))
      {
        targetLp.setColumn(targetLp.getColumn() - changeValue);
        targetLp.setSpanX(targetLp.getSpanX() + changeValue);
      }
      if (type.contain(ResizeBtnType.TOP))
      {
        targetLp.setRow(targetLp.getRow() - changeValue);
        targetLp.setSpanY(targetLp.getSpanY() + changeValue);
      }
      if (type.contain(ResizeBtnType.RIGHT))
        targetLp.setSpanX(targetLp.getSpanX() + changeValue);
      if (type.contain(ResizeBtnType.BOTTOM))
        targetLp.setSpanY(targetLp.getSpanY() + changeValue);

      // Only the upper bound is checked here; any other limits are left to resizeCellOnGrid.
      if (targetLp.getSpanX() > MAX_SPAN || targetLp.getSpanY() > MAX_SPAN)
        result = false;
      else
      {
        boolean res = resizeCellOnGrid(model.getId(), targetLp);
        if (res)
        {
          final BaseGridItem finalModel = model;
          model.setLayoutParams(targetLp);
          // Items shifted by resizeCellOnGrid are read from the ordering policy's position keys.
          // That copy becomes mModelUpdateItems, with the resized item added to it.
          Set<Integer> changedIds =
              new HashSet<Integer>(getOrderingPolicy().getKeysUpdatePosition());
          applyItemChanges(changedIds, true, model.getId());
          mModelUpdateItems = changedIds;
          mModelUpdateItems.add(model.getId());
          // After the next layout pass, and only once because the listener removes itself, the
          // game model's cover state is set again to its own current value.
          targetView.getViewTreeObserver().addOnGlobalLayoutListener(
              new ViewTreeObserver.OnGlobalLayoutListener()
              {
                @Override
                public void onGlobalLayout()
                {
                  targetView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                  GameModelItem modelItem = (GameModelItem) getBaseController().getApplicationController().getModel().getGameModel().getModel(finalModel.getId());
                  if (modelItem != null)
                  {
                    modelItem.setCoverState(modelItem.getCoverState());
                  }
                }
              });
        }
        else
          result = false;
      }
    }

    return result;
  }

  /**
   * Maps the IDs from the last resize to their current grid items; returns an empty set when no
   * resize has succeeded yet.
   */
  public Set<BaseGridItem> getUpdatedItems()
  {
    Set<BaseGridItem> updatesItems = new HashSet<BaseGridItem>();
    IdSparseArrayCollection<BaseGridItem<View>> allItems = getBasicViews();

    if (mModelUpdateItems != null)
      for (int changedModelId : mModelUpdateItems)
      {
        BaseGridItem<View> changedItem = allItems.get(changedModelId);
        updatesItems.add(changedItem);
      }

    return updatesItems;
  }

  @Override
  protected boolean validatePosition(Point insertPoint, LayoutParamsView validateLp, int modelId)
  {
    // Only the params' column and row are clamped; insertPoint itself is left unchanged. For
    // example, with 3 rows, spanY 2 and y 2, the row becomes 1.
    if ((insertPoint.x + validateLp.getSpanX()) > getGridModel().getColumnCount())
      validateLp.setColumn(getGridModel().getColumnCount() - validateLp.getSpanX());
    if ((insertPoint.y + validateLp.getSpanY()) > getGridModel().getRowCount())
      validateLp.setRow(getGridModel().getRowCount() - validateLp.getSpanY());
    return super.validatePosition(insertPoint, validateLp, modelId);
  }

  /* Shifts the drag point back by whole cells when the touch-down offset spans several cells. */
  @Override
  public void updateDragState(float rawX, float rawY, DragInfo dragInfo,
                              EViewType typeDragItem)
  {
    int[] locationOnScreen = { 0, 0 };
    getScreenLayout().getLocationOnScreen(locationOnScreen);
    PointF localDown = dragInfo.getLocalDown();
    float cellWidth = getScreenLayout().getCellWidth();
    if (localDown.x > cellWidth)
    {
      // With cellWidth 100 and a localDown.x of 250, koef is 2, so rawX moves left by 200 and is
      // then clamped to the layout's on-screen width. An offset no larger than one cell leaves the
      // coordinate unchanged.
      int koef = (int) (localDown.x / cellWidth);
      rawX = correctCoordinates(rawX - koef * cellWidth, locationOnScreen[0],
              locationOnScreen[0] + getScreenLayout().getWidth());
    }

    float cellHeight = getScreenLayout().getCellHeight();
    if (localDown.y > cellHeight)
    {
      int koef = (int) (localDown.y / cellHeight);
      rawY = correctCoordinates(rawY - koef * cellHeight, locationOnScreen[1],
              locationOnScreen[1] + getScreenLayout().getHeight());
    }
    // The view type passed on is taken from dragInfo, not from the typeDragItem parameter.
    super.updateDragState(rawX, rawY, dragInfo, dragInfo.getViewType());
  }

  /**
   * Clamps value into the range from downLimit to upLimit, inclusive.
   */
  private float correctCoordinates(float value, float downLimit, float upLimit)
  {
    if (value > upLimit)
      return upLimit;
    if (value < downLimit)
      return downLimit;

    return value;

  }

  /**
   * A drop is allowed when the item is already on this grid, or when the helper returns a non-null
   * place for its spans; otherwise a "no more room" toast is shown and false is returned.
   */
  @Override
  public boolean canBeDrop(float x, float y, DragInfo info)
  {
    boolean result = false;
    LayoutParamsModel paramsModel = info.getModelItem().getLayoutParams();
    Point currentPoint = getPositionAtGrid(info.getId());
    if (currentPoint == null && (mUpdateHelper == null ||
            mUpdateHelper.isPossibleToInsert(getId(), paramsModel.getSpanX(), paramsModel.getSpanY()) == null))
    {
      Context context = getBaseController().getApplicationController().getContext();
      Toast.makeText(context,
              Utils.getResourceString(context.getResources(), R.string.game_no_more_room),
              Toast.LENGTH_SHORT).show();
    }
    else
      result = true;

    return result;
  }
}
