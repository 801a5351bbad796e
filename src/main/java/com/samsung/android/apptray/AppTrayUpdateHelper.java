/*
 * Keeps the app tray's page models, grid views and stored app rows in step when items are dragged,
 * grouped into folders, inserted or deleted. Screen -1 is the favorites strip, which has its own
 * grid controller and column rules. Screen -100 stands for the bucket or for "no screen found".
 * Every move builds a list of ItemUpdateHolder records, and each public flow ends by handing that
 * list to the data manager in one batch. Folder changes follow one order: update the in-memory
 * model first, then the views, then the stored rows. A folder that would drop to a single child is
 * dissolved, and that child takes over the folder's cell.
 */
package com.samsung.android.apptray;

import android.graphics.Point;
import android.support.annotation.NonNull;
import android.support.v4.util.Pair;
import android.view.View;

import com.samsung.android.apptray.base.BaseAppTrayUpdateHelper;
import com.samsung.android.apptray.favorites.FavoritesGridController;
import com.samsung.android.core.drag.DragGridController;
import com.samsung.android.core.drag.IDragContainer;
import com.samsung.android.core.drag.IDragHelper;
import com.samsung.android.core.grid.BaseGridItem;
import com.samsung.android.game.gamebox.util.Log;
import com.samsung.sgi.app.launcher.applicationmanager.IApplicationController;
import com.samsung.sgi.app.launcher.applicationtray.model.AppTrayModel;
import com.samsung.sgi.app.launcher.applicationtray.model.AppTrayModelBuilder;
import com.samsung.sgi.app.launcher.contentproviders.data.AppData;
import com.samsung.sgi.app.launcher.contentproviders.providers.LauncherProvider;
import com.samsung.sgi.app.launcher.core.baseview.DragState;
import com.samsung.sgi.app.launcher.core.baseview.EViewMode;
import com.samsung.sgi.app.launcher.core.model.ELayoutType;
import com.samsung.sgi.app.launcher.core.model.EModelItemType;
import com.samsung.sgi.app.launcher.core.model.FolderModelItem;
import com.samsung.sgi.app.launcher.core.model.ModelItem;
import com.samsung.sgi.app.launcher.core.model.PageContainModel;
import com.samsung.sgi.app.launcher.core.model.PageGroupModel;
import com.samsung.sgi.app.launcher.core.params.LayoutParamsModel;
import com.samsung.sgi.app.launcher.datamanager.ItemUpdateHolder;
import com.samsung.sgi.app.launcher.datamanager.interfaces.IAppDataManager;
import com.samsung.sgi.app.launcher.windset.IDestroyable;
import com.samsung.sgi.app.launcher.windset.LayoutParamsView;
import com.samsung.sgi.app.launcher.windset.Shall;
import com.samsung.sgi.app.launcher.windset.Utils;
import com.samsung.sgi.app.launcher.windset.grid.GridModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class AppTrayUpdateHelper extends BaseAppTrayUpdateHelper
		implements IDragHelper, IDestroyable {

	/**
	 * Returned by getLastCell and used as the end bound when shiftOneCell moves the items after a
	 * newly placed one.
	 */
	public static final Point LAST_CELL = new Point(3, 4);
	/**
	 * Held apart from the base class's controller reference so the favorites grid and the data
	 * manager can be reached; destroy sets it to null, so no method here may run after destroy.
	 */
	private AppTrayController appTrayController;
	private static final int COLUMNS = 3;
	private static final int FAVORITES_COLUMNS = 4;
	/**
	 * Upper bound on a folder's child count, checked before a child is removed: a folder holding 2
	 * or fewer children is dissolved rather than shrunk.
	 */
	private static final int MIN_ITEMS_COUNT_FOR_REMOVE_FOLDER = 2;

	private static final String TAG = AppTrayUpdateHelper.class.getSimpleName();
	/**
	 * Used by processInsert to place new rows into the AppTrayModel and to write the resulting
	 * positions back.
	 */
	private AppTrayModelBuilder mAppTrayModelBuilder;

	public AppTrayUpdateHelper(@NonNull AppTrayPageAdapter pageAdapter, @NonNull AppTrayController appTrayController,
	                           @NonNull AppTrayModelBuilder appTrayModelBuilder) {
		// Registering the appOrder table makes this helper receive the insert and delete callbacks
		// handled by processInsert and processDelete.
		super(pageAdapter, appTrayController);
		registerTableType(LauncherProvider.E_TABLE_TYPE.appOrder);
		mAppTrayModelBuilder = appTrayModelBuilder;
		this.appTrayController = appTrayController;
	}

	@Override
	public Point getLastCell() {
		return LAST_CELL;
	}

	@Override
	public int getMaxColumnIndex() {
		return COLUMNS;
	}

	@Override
	public int getFirstScreen() {
		return -1;// from favorites
	}

	@Override
	public IDragContainer getDragContainer(int uiPageId) {
		// Favorites has its own page id; a drag over it goes to the favorites grid controller, and
		// every other page id goes to the base lookup.
		if (appTrayController.getFavoritesGridController() != null && uiPageId == appTrayController.getFavoritesGridController().getId()) {
			return appTrayController.getFavoritesGridController();
		}
		return super.getDragContainer(uiPageId);
	}

	@Override
	protected AppTrayBaseGridController getGridController(int screen) {
		// Same routing as getDragContainer, so a favorites screen index gives the favorites
		// controller, which is also an AppTrayBaseGridController.
		if (appTrayController.getFavoritesGridController() != null && screen == appTrayController.getFavoritesGridController().getId()) {
			return appTrayController.getFavoritesGridController();
		} else {
			return (AppTrayBaseGridController) super.getGridController(screen);
		}
	}

	@Override
	public void dragEnterToPage(int index) {
		if (index != -1) {// omit favorites
			super.dragEnterToPage(index);
		}
	}

	@Override
	public void destroy() {
		super.destroy();
		this.appTrayController = null;
	}

	@Override
	public void dragExitFromPage(int index) {
		if (index != -1) {// omit favorites
			super.dragExitFromPage(index);
		}
	}

	@Override
	protected void processDragFinish(DragGridController dragGridController, Point dropPos, int dragItemId, DragState dragState) {
		// The grid is looked up by row then column, so dropPos.y comes first; -1 means no item
		// sits under the drop point.
		int toItemId = dragGridController.getItemId(dropPos.y, dropPos.x);
		Pair<ModelItem, Integer> dragItem = getModel().getModelOnScreen(dragItemId);
		if (dragItem == null) {
			Utils.Ooops("item model is absent " + dragItemId);
		} else if (dragItem.first.getType() != EModelItemType.Folder && dragState == DragState.MakeFolder && dragItemId != toItemId && toItemId != -1) {
			PageContainModel appTrayModel = appTrayController.getPageContainModel();
			Pair<ModelItem, Integer> currentItem = appTrayModel.getModelOnScreen(toItemId);
			List<ItemUpdateHolder> updatedItems = new LinkedList<>();
			// The dragged view leaves its source page before any model change, because the model
			// edits below assume it is gone from the grid.
			removeUI(getUiPageIndex(dragGridController.getId()), dragItemId);
			if (isFromFolder(dragItem.first)) {
				ModelItem fromFolder = appTrayModel.getModel(dragItem.first.getContainerId());
				if (fromFolder != null && fromFolder.getType() == EModelItemType.Folder) {
					FolderModelItem folderModelItem = (FolderModelItem) fromFolder;
					folderModelItem.clearExcludedItemsInPreview();
					// Dropping a folder child back onto its own folder changes nothing, so the
					// pending moves are rolled back and nothing is persisted.
					if (currentItem.first.getId() == folderModelItem.getId()) {
						rollBackItems();
						return;
					}
					updatedItems = new ArrayList<>();
					// With 2 children, removing the dragged one leaves 1, so the folder is deleted
					// and the survivor is put in its place; with more, later children shift back
					// one slot.
					if (isNeedRemoveFolder(folderModelItem)) {
						folderModelItem.removeModelItem(dragItemId);
						ItemUpdateHolder moved = moveLastItemFromFolderToAppTray(folderModelItem);
						updatedItems.add(moved);
					} else {
						List<ItemUpdateHolder> removed = removeItemWithShift(folderModelItem, dragItemId);
						updatedItems.addAll(removed);
					}
				}
			} else if (isFromBucket(dragItem.first.getLayoutParams().getCell())) {
				// Items from the bucket hold no grid slot, so they are removed without shifting
				// neighbours and add no holders.
				getController().getPageContainModel().removeModelItem(dragItemId);
			} else {
				List<ItemUpdateHolder> removed = removeItemWithShift(getController().getPageContainModel(), dragItemId);
				updatedItems.addAll(removed);
			}

			// Application dropped on application becomes a new folder, and application dropped on
			// a different folder is added to it. Any other pairing only undoes the pending moves
			// and persists the removal shifts.
			if (dragItem.first.getType() == EModelItemType.Application && currentItem != null && currentItem.first.getType() == EModelItemType.Application) {

				processCreateNewFolder(appTrayModel, currentItem.first, dragItem, dragGridController.getId(),
						currentItem.first.getLayoutParams().getCell());
				// addNewFolderToAppModel has already written the rows of the two merged items with
				// their in-folder positions; removing their holders stops the batch update below
				// from overwriting those rows.
				Iterator<ItemUpdateHolder> iter = updatedItems.iterator();
				while (iter.hasNext()) {
					ItemUpdateHolder holder = iter.next();
					if (holder.getModelId() == toItemId || holder.getModelId() == dragItemId) {
						iter.remove();
					}
				}
			} else if (dragItem.first.getType() == EModelItemType.Application && currentItem != null && currentItem.first.getType() == EModelItemType.Folder &&
					currentItem.first.getId() != dragItem.first.getContainerId()) {
				addItemFromAppTrayToFolderModel(currentItem.first, dragItem.first, dragGridController.getId());
			}
			// Pending moves from the drag preview are undone before the batch write, so only the
			// changes computed here are stored.
			rollBackItems();
			appTrayController.getApplicationController().getAppDataManager().updateAppDataLayoutParams(updatedItems);
		} else {
			if (isFromFolder(dragItem.first)) {
				// A folder child dropped onto a tray page needs its folder shrunk or dissolved as
				// well, which the base class does not handle.
				updateModelAfterDragFromFolderToAppTray(dragItem.first, dragGridController.getId(), dropPos);
			} else {
				super.processDragFinish(dragGridController, dropPos, dragItemId, dragState);
			}
		}

	}

	public boolean isFromFolder(ModelItem modelItem) {
		// Top-level tray items carry container id -1; any other value is the id of the folder
		// holding the item.
		return modelItem.getContainerId() != -1;
	}

	/**
	 * Called when a folder child is dropped into the bucket. The folder either dissolves, moving
	 * its last child into the tray, or loses the child with the rest shifted.
	 */
	protected void updateModelAfterDragFromFolderToBucket(ModelItem modelItem) {
		PageContainModel pageContainModel = getController().getPageContainModel();
		ModelItem fromFolder = pageContainModel.getModel(modelItem.getContainerId());
		if (fromFolder != null && fromFolder.getType() == EModelItemType.Folder) {
			FolderModelItem folderModelItem = (FolderModelItem) fromFolder;
			folderModelItem.clearExcludedItemsInPreview();
			if (isNeedRemoveFolder(folderModelItem)) {
				ArrayList<ItemUpdateHolder> updatedItems = new ArrayList<>();
				folderModelItem.removeModelItem(modelItem.getId());
				// A bucket item holds no grid cell, so its cell is cleared to (-1, -1) before the
				// holder copies the layout params.
				modelItem.getLayoutParams().setCell(-1, -1);
				// -100 is the bucket screen
				ItemUpdateHolder holder = new ItemUpdateHolder(modelItem.getId(), modelItem.getContainerId(),
						-100, modelItem.getLayoutParams());
				updatedItems.add(holder);
				ItemUpdateHolder movedLastItemFromFolderToAppTray = moveLastItemFromFolderToAppTray(folderModelItem);
				updatedItems.add(movedLastItemFromFolderToAppTray);
				IAppDataManager appDataManager = getController().getApplicationController().getAppDataManager();
				appDataManager.updateAppDataLayoutParams(updatedItems);
			} else {
				// In the non-dissolving case the removal and its row update are done by the shared
				// helper, so no batch is built here.
				removeItemFromModelAndUpdateDB(folderModelItem, modelItem, null);
			}
		}
	}

	/**
	 * Moves a folder child onto a tray page at newCell. The first step takes the child out of its
	 * folder, dissolving or shifting. The second places it on newScreenId and shifts the items it
	 * displaced. All holders are sent in one batch.
	 */
	private void updateModelAfterDragFromFolderToAppTray(ModelItem modelItem, int newScreenId, Point newCell) {
		PageContainModel appTrayModel = getController().getPageContainModel();
		ModelItem containerModelItem = appTrayModel.getModel(modelItem.getContainerId());
		List<ItemUpdateHolder> updatedItems = new ArrayList<>();
		if (containerModelItem != null && containerModelItem.getType() == EModelItemType.Folder) {
			FolderModelItem folderModelItem = (FolderModelItem) containerModelItem;
			folderModelItem.clearExcludedItemsInPreview();
			if (isNeedRemoveFolder(folderModelItem)) {
				folderModelItem.removeModelItem(modelItem.getId());
				// The child is removed from the folder before placement, so the placement helper
				// sees it only as an incoming item.
				List<ItemUpdateHolder> updatedItemsByDrag = updateModelAfterDragFromAnotherPlace(appTrayModel, modelItem.getId(), newScreenId, newCell);
				updatedItems.addAll(updatedItemsByDrag);
				ItemUpdateHolder movedItemModelFromFolder = moveLastItemFromFolderToAppTray(folderModelItem);
				updatedItems.add(movedItemModelFromFolder);
			} else {
				updatedItems.addAll(removeItemWithShift(folderModelItem, modelItem.getId()));
				List<ItemUpdateHolder> updatedItemsByDrag = updateModelAfterDragFromAnotherPlace(appTrayModel, modelItem.getId(), newScreenId, newCell);
				updatedItems.addAll(updatedItemsByDrag);
			}
			// The moved item's own holder is added last, after placement has set its final screen
			// and cell.
			ItemUpdateHolder movedItemModelToAppTrayFromFolder = appTrayModel.createItemHolder(newScreenId, modelItem);
			updatedItems.add(movedItemModelToAppTrayFromFolder);
			IAppDataManager appDataManager = appTrayController.getApplicationController().getAppDataManager();
			appDataManager.updateAppDataLayoutParams(updatedItems);
		} else {
			// If the container is no longer a folder, the item is simply made top-level again.
			modelItem.setContainerId(-1);
			AppTrayBaseGridController gridController = getGridController(getUiPageIndex(newScreenId));
			if (gridController != null) {
				BaseGridItem<View> item = gridController.getItem(modelItem.getId());
				if (item != null) {
					// When the grid already shows the item, its on-screen cell overrides the drop
					// point, so the stored cell matches what the user sees.
					newCell = item.getLayoutParams().getCell();
				}
				modelItem.getLayoutParams().setCell(newCell);
				ItemUpdateHolder holder = new ItemUpdateHolder(modelItem.getId(), modelItem.getContainerId(),
						newScreenId, modelItem.getLayoutParams());
				updatedItems.add(holder);
				// Items from newCell up to LAST_CELL are shifted one cell to make room, and their
				// new positions join the batch.
				updatedItems.addAll(shiftOneCell(appTrayModel, newScreenId, newCell, LAST_CELL, true));
				IAppDataManager appDataManager = appTrayController.getApplicationController().getAppDataManager();
				appDataManager.updateAppDataLayoutParams(updatedItems);
			}
		}
		// The move is fully persisted here, so the tracked drag moves are cleared; leftover
		// entries would be applied again by later drag handling.
		getMovedItems().clear();
	}

	protected boolean isNeedRemoveFolder(FolderModelItem folderModelItem) {
		// Worked example: 2 children gives 2 >= 2, so the folder is dissolved; 3 children gives
		// false, so the folder is kept.
		return MIN_ITEMS_COUNT_FOR_REMOVE_FOLDER >= folderModelItem.getItemsCount();
	}

	/**
	 * The caller must already have removed the other child from the folder. The folder is then
	 * deleted from the model, its view and its row, and its single remaining child takes the
	 * folder's layout params, so it lands in the folder's cell on the folder's screen. The
	 * returned holder, which stores that position, is not saved here; the caller must add it to
	 * its batch.
	 */
	protected ItemUpdateHolder moveLastItemFromFolderToAppTray(FolderModelItem folderModelItem) {
		PageContainModel appTray = getController().getPageContainModel();
		// The folder leaves the model first so its cell is free when the child is added at the
		// same position.
		int folderScreenHolder = removeFolder(folderModelItem);
		if (folderModelItem.getItemsCount() != 1) {
			// Reaching here with anything but exactly one child means the caller broke the
			// precondition above.
			Shall.fail("incorrect count: " + folderModelItem.getItemsCount());
		}
		ModelItem modelForcePlaced = folderModelItem.getAllItemsOneStage().get(0);
		folderModelItem.removeModelItem(modelForcePlaced.getId());
		modelForcePlaced.setLayoutParams(folderModelItem.getLayoutParams());
		appTray.addItem(modelForcePlaced,folderScreenHolder);
		addView(modelForcePlaced, folderScreenHolder, modelForcePlaced.getLayoutParams().getCell());
		ItemUpdateHolder itemHolder = appTray.createItemHolder(folderScreenHolder, modelForcePlaced);
		return itemHolder;
	}

	public void  removeFolderWithShift(FolderModelItem folderModelItem) {
		PageContainModel appTray = getController().getPageContainModel();
		int folderScreen = appTray.getScreenByModel(folderModelItem.getId());
		// getScreenByModel returns Integer.MIN_VALUE when the folder is on no screen; in that case
		// nothing is removed.
		if (folderScreen != Integer.MIN_VALUE) {
			// The folder is removed with the items after it shifted back, and the folder's own row
			// is deleted; the shift holders are then stored.
			List<ItemUpdateHolder> updatedItems = removeItemWithShift(appTray, folderModelItem.getId());
			removeUI(folderScreen, folderModelItem.getId());
			IAppDataManager appDataManager = appTrayController.getApplicationController().getAppDataManager();
			appDataManager.removeAppData(folderModelItem.getId(), false);
			appDataManager.updateAppDataLayoutParams(updatedItems);
		}
	}

	/**
	 * Removes the folder from the page model, the grid and the data store, and returns the screen
	 * it was on. This assumes the folder is in the page model, since the result pair is used
	 * without a null check.
	 */
	private int removeFolder(FolderModelItem folderModelItem) {
		PageContainModel pageContainModel = getController().getPageContainModel();
		Pair<ModelItem, Integer> res = pageContainModel.removeModelItem(folderModelItem.getId());
		removeUI(res.second, res.first.getId());
		appTrayController.getApplicationController().getAppDataManager().removeAppData(folderModelItem.getId(), false);
		return res.second;
	}

	/**
	 * Moves a top-level tray item into an existing folder. The container id is set first, then the
	 * item leaves the tray model, and the folder picks its slot. addItem returns the folder page
	 * index and the cell, and both are written to the item's row if that row exists.
	 */
	public void addItemFromAppTrayToFolderModel(ModelItem currentContainer, ModelItem newItem, int screenId) {
		FolderModelItem folderModelItem = (FolderModelItem) currentContainer;
		newItem.setContainerId(folderModelItem.getId());
		getController().getPageContainModel().removeModelItem(newItem.getId());
		Pair<Integer, Point> p = folderModelItem.addItem(newItem);
		IAppDataManager dataManager = appTrayController.getApplicationController().getAppDataManager();
		AppData appData = dataManager.getAppDataById(newItem.getId());
		if (appData != null) {
			appData.setScreen(p.first);
			appData.setFolderId(folderModelItem.getId());
			appData.setCellX(p.second.x);
			appData.setCellY(p.second.y);
			dataManager.updateAppData(appData, false);
		}
	}

	/**
	 * Turns the item at currentPosition and the dragged item into a new folder in the same cell.
	 * The grid swaps the target's view for the folder's view in place rather than removing and
	 * adding it.
	 */
	public void processCreateNewFolder(PageContainModel appModel, ModelItem currentItem, Pair<ModelItem, Integer> newItem, int screenId, Point currentPosition) {
		// Both items leave the tray model before the folder is created, so the folder can take the
		// target's cell.
		appModel.removeModelItem(currentItem.getId());
		getController().getPageContainModel().removeModelItem(newItem.first.getId());
		FolderModelItem folderModelItem = addNewFolderToAppModel(appModel, currentItem, newItem.first, screenId, currentPosition);
		// The new folder is marked as in edit state so its view is created in that state, since
		// drops happen while the tray is being rearranged.
		folderModelItem.setEdit(true);
		AppTrayBaseGridController gridController = getGridController(getUiPageIndex(screenId));
		verifyLayoutType(screenId);
		BaseGridItem<View> newFolderView = new BaseGridItem<>(folderModelItem.getId(), appTrayController.createView(folderModelItem),
				new LayoutParamsView(currentPosition, 1, 1));
		gridController.replaceItem(currentItem.getId(), newFolderView);
	}

	/**
	 * The folder's id comes from the data store: its row is inserted first, and the returned id is
	 * set on the model before the folder is added to the page. The two children's rows are then
	 * updated with that folder id and their in-folder page and cell. Their in-memory container ids
	 * are set last.
	 */
	private FolderModelItem addNewFolderToAppModel(PageContainModel appModel, ModelItem first, ModelItem second, int screenId, Point position) {
		FolderModelItem folderModelItem = new FolderModelItem();
		// The first argument is added first, so the item that was dropped on keeps the first slot
		// in the new folder.
		Pair<Integer, Point> firstPair = folderModelItem.addItem(first);
		Pair<Integer, Point> secondPair = folderModelItem.addItem(second);
		folderModelItem.setColor(FolderModelItem.getDefaultColor(appTrayController.getApplicationController().getContext()));
		folderModelItem.setText(FolderModelItem.getDefaultTitle(appTrayController.getApplicationController().getContext()));
		LayoutParamsModel lp = new LayoutParamsModel(position, 1, 1);
		folderModelItem.setLayoutParams(lp);
		folderModelItem.setContainerId(-1);
		IAppDataManager dataManager = appTrayController.getApplicationController().getAppDataManager();
		AppData appData = new AppData();
		appData.setScreen(screenId);
		appData.setCellX(position.x);
		appData.setCellY(position.y);
		appData.setTitle(folderModelItem.getText());
		appData.setColor(folderModelItem.getColor());
		AppData folderData = dataManager.insertAppData(appData, false);
		int newFolderId = folderData.getId();
		folderModelItem.setId(newFolderId);
		appModel.addItem(folderModelItem, screenId);
		AppData firstData = dataManager.getAppDataById(first.getId());
		if (firstData != null) {
			firstData.setScreen(firstPair.first);
			firstData.setFolderId(newFolderId);
			firstData.setCellX(firstPair.second.x);
			firstData.setCellY(firstPair.second.y);
			dataManager.updateAppData(firstData, false);
		}
		AppData secondData = dataManager.getAppDataById(second.getId());
		if (secondData != null) {
			secondData.setScreen(secondPair.first);
			secondData.setFolderId(newFolderId);
			secondData.setCellX(secondPair.second.x);
			secondData.setCellY(secondPair.second.y);
			dataManager.updateAppData(secondData, false);
		}
		first.setContainerId(newFolderId);
		second.setContainerId(newFolderId);
		return folderModelItem;
	}

	@Override
	protected int getUiPageIndex(int modelScreen) {
		// In Normal mode the UI has one extra page before the model screens, so screen n maps to
		// UI page n + 1. Negative screens such as favorites (-1) and all other modes keep the
		// index. Worked examples: Normal mode maps screen 2 to 3, Edit mode keeps 2 as 2, and -1
		// stays -1.
		return (!(getPageAdapter().getMode() == EViewMode.Normal) || modelScreen < 0 ? modelScreen : modelScreen + 1);
	}

	@Override
	protected List<ItemUpdateHolder> updateModelAfterDrag(int modelId, int newScreenId, Point cell) {
		PageContainModel appTrayModel = appTrayController.getPageContainModel();
		Pair<ModelItem, Integer> oldPlace = appTrayModel.getModelOnScreen(modelId);
		// Folder children must go through updateModelAfterDragFromFolderToAppTray instead; here
		// they are refused with an empty update list.
		if (oldPlace != null && oldPlace.first.getContainerId() != -1) {
			Utils.Ooops("item moved from folder");
			return new LinkedList<>();
		}
		final List<ItemUpdateHolder> list = super.updateModelAfterDrag(modelId, newScreenId, cell);
		// After the move, if the last screen holds exactly one item, an empty screen is appended
		// after it. Example: with 3 screens, a drop that leaves screen 2 with one item calls
		// addNewScreen(3).
		if (newScreenId == appTrayModel.getScreenCount() - 1 &&
				appTrayModel.getScreen(newScreenId).getItems().size() == 1) {
			appTrayController.addNewScreen(newScreenId + 1);
		}
		return list;
	}

	@Override
	protected int getMaxColumnIndex(int screenId) {
		// Favorites uses column index 4; other screens use the base class rule.
		return (screenId == -1 ? FAVORITES_COLUMNS : super.getMaxColumnIndex(screenId));
	}

	@Override
	public BaseGridItem removeUI(int page, int modelId) {
		BaseGridItem item = null;
		// Favorites removal also shrinks the strip's column count. Only this branch returns the
		// removed item; other pages return null because the base result is not kept.
		if (page == -1) {
			FavoritesGridController favoritesGridController = appTrayController.getFavoritesGridController();
			if (favoritesGridController != null) {
				item = favoritesGridController.removeItemAndDecreaseColumn(modelId);
			}
		} else {
			super.removeUI(page, modelId);
		}
		return item;
	}

	@Override
	protected boolean addView(ModelItem modelItem, int modelScreen, Point cell) {
		boolean added = false;
		if (modelScreen == -1) {
			// Favorites items need their layout type set before the view is built, because
			// getLayoutType picks a different favorites layout depending on how many items the
			// strip holds.
			setItemsLayoutType(modelItem, modelScreen);
			FavoritesGridController favoritesGridController = appTrayController.getFavoritesGridController();
			if (favoritesGridController == null) {
				return false;
			}
			// A null cell means the item is placed at the cell already stored in its own layout
			// params.
			Point point = cell != null ? cell : modelItem.getLayoutParams().getCell();
			View view = getController().createView(modelItem);
			added = favoritesGridController.addItemWithIncreaseColumn(modelItem, point, view);
		} else {
			added = super.addView(modelItem, modelScreen, cell);
		}
		return added;
	}

	/**
	 * Packs the given bucket items into a new folder placed at the next free cell of a screen that
	 * has space. The folder row is inserted first to get its id, then each item is added to the
	 * folder and its row is updated in one batch. The view is added only if that screen's grid
	 * controller exists.
	 */
	public void createNewFolderFromBucket(List<ModelItem> modelItems, int currentScreen) {
		PageContainModel pageContainModel = appTrayController.getPageContainModel();
		IApplicationController applicationController = appTrayController.getApplicationController();
		int screenIdWithSpace = getScreenIdWithSpace(currentScreen);
		// no screen with free space: append a new one
		if (screenIdWithSpace == -100) {
			int screenId = pageContainModel.getScreenCount();
			appTrayController.addNewScreen(screenId);
			screenIdWithSpace = screenId;
		}
		PageGroupModel screen = pageContainModel.getScreen(screenIdWithSpace);
		int countItems = screen.getItems().size();
		// The cell is computed from the screen's current item count, with max column index plus
		// one used as the column count, so the folder goes straight after the last item.
		Point cell = GridModel.calculateCell(countItems, getMaxColumnIndex(screenIdWithSpace) + 1);
		FolderModelItem folderModel = new FolderModelItem();
		folderModel.setContainerId(-1);
		folderModel.setColor(FolderModelItem.getDefaultColor(applicationController.getContext()));
		folderModel.setText(FolderModelItem.getDefaultTitle(applicationController.getContext()));
		folderModel.setLayoutType(ELayoutType.AppTray);
		LayoutParamsModel lp = new LayoutParamsModel(cell, 1, 1);
		folderModel.setLayoutParams(lp);
		IAppDataManager dataManager = applicationController.getAppDataManager();
		AppData appData = new AppData();
		appData.setColor(folderModel.getColor());
		appData.setScreen(screenIdWithSpace);
		// The folder itself sits at top level, so its row takes the data manager's invalid
		// container id instead of a folder id.
		appData.setFolderId(dataManager.getInvalidContainerId());
		appData.setTitle(folderModel.getText());
		appData.setColor(folderModel.getColor());
		appData.setCellX(cell.x);
		appData.setCellY(cell.y);
		AppData folderData = dataManager.insertAppData(appData, false);
		folderModel.setId(folderData.getId());
		int folderModelId = folderModel.getId();
		pageContainModel.addItem(folderModel, screenIdWithSpace);
		List<ItemUpdateHolder> updateHolders = new LinkedList<>();
		for (ModelItem modelItem : modelItems) {
			Pair<Integer, Point> integerPointPair = folderModel.addItem(modelItem);
			modelItem.setContainerId(folderModelId);
			// Each holder stores the folder id and the folder page index chosen by addItem,
			// together with the layout params addItem set on the item.
			ItemUpdateHolder itemUpdateHolder = new ItemUpdateHolder(modelItem.getId(), folderModelId, integerPointPair.first, modelItem.getLayoutParams());
			updateHolders.add(itemUpdateHolder);
		}
		dataManager.updateAppDataLayoutParams(updateHolders);
		setItemsLayoutType(folderModel, screenIdWithSpace);
		View view = appTrayController.createView(folderModel);
		AppTrayBaseGridController gridController = getGridController(getUiPageIndex(screenIdWithSpace));
		if (gridController != null) {
			gridController.addItem(view, folderModel, true);
		}
	}

	@Override
	protected ELayoutType getLayoutType(int willBeAddedToScreenId) {
		ELayoutType layoutType = ELayoutType.AppTray;
		if (willBeAddedToScreenId == -1) {
			PageContainModel pageContainModel = getModel();
			PageGroupModel screen = pageContainModel.getScreen(willBeAddedToScreenId);
			// Worked example: a favorites strip with 3 items gets Favorites_4; one with 4 or more
			// gets Favorites_5. Every non-favorites screen gets AppTray.
			if (screen.getItems().size() < 4) {
				layoutType = ELayoutType.Favorites_4;
			} else {
				layoutType = ELayoutType.Favorites_5;
			}
		}
		return layoutType;
	}

	@Override
	protected int getScreenIdWithSpace(int willBeAddedToScreen) {
		int screenId;
		if (willBeAddedToScreen == -1) {
			PageContainModel pageContainModel = getModel();
			PageGroupModel screen = pageContainModel.getScreen(willBeAddedToScreen);
			int size = screen.getItems().size();
			// A full favorites strip sends the new item to screen 0 instead.
			if (size < AppTrayModel.MAX_FAVORITE_ITEM_COUNT) {
				screenId = willBeAddedToScreen;
			} else {
				screenId = 0;
			}
		} else {
			screenId = super.getScreenIdWithSpace(willBeAddedToScreen);
		}
		return screenId;
	}

	@Override
	protected void processDelete(int id, LauncherProvider.E_TABLE_TYPE table_type) {
		ModelItem modelItem = getModel().getModel(id);

		Log.i(TAG, "processDelete: " + modelItem);

		// Deleting a folder child has to keep the folder consistent as well. Top-level items and
		// ids not found in the model go to the base handler.
		if (modelItem != null && modelItem.getContainerId() != -1) {
			Pair<ModelItem, Integer> containerModelItem = getController().getPageContainModel().getModelOnScreen(modelItem.getContainerId());
			if (containerModelItem != null && containerModelItem.first.getType() == EModelItemType.Folder) {
				FolderModelItem folderModelItem = (FolderModelItem) containerModelItem.first;
				folderModelItem.clearExcludedItemsInPreview();
				ArrayList<ItemUpdateHolder> updatedItems = new ArrayList<>();
				if (isNeedRemoveFolder(folderModelItem)) {
					folderModelItem.removeModelItem(modelItem.getId());
					// The folder's view is removed at its UI page before its last child is moved
					// out into the folder's cell.
					removeUI(getUiPageIndex(containerModelItem.second), folderModelItem.getId());
					ItemUpdateHolder moveLastItemFromFolderToAppTray = moveLastItemFromFolderToAppTray(folderModelItem);
					updatedItems.add(moveLastItemFromFolderToAppTray);

				} else {
					List<ItemUpdateHolder> res = removeItemWithShift(folderModelItem, id);
					updatedItems.addAll(res);
				}
				IAppDataManager appDataManager = getController().getApplicationController().getAppDataManager();
				appDataManager.updateAppDataLayoutParams(updatedItems);
			}
		} else {
			super.processDelete(id, table_type);
		}
	}

	@Override
	protected void processInsert(int id, LauncherProvider.E_TABLE_TYPE table_type) {
		// The base handler runs first; the row is then read back and the item is placed into the
		// tray model here.
		super.processInsert(id, table_type);
		IAppDataManager appDataManager = getDataManager();
		AppData appData = appDataManager.getAppDataById(id);
		Log.i(TAG, "processInsert: " + appData);
		// add to app tray
		if (appData != null) {
			int startScreenCount = getModel().getScreenCount();

			// -100 is passed to the model builder unless the row asks for the bucket, in which
			// case the last existing screen is used.
			int screen = -100;

			if (appData.getScreen() == -100) {

				 screen = startScreenCount - 1;
			}

			ModelItem item = mAppTrayModelBuilder.addItemToModel((AppTrayModel) getModel(), appData, screen);
			// The positions chosen by the model builder are written back to the data store right
			// after placement.
			mAppTrayModelBuilder.updateDBbyCurrentData();
			if (getController().getMode() == EViewMode.Edit) {
				item.setEdit(true);
			}
			int screenToAdd = getModel().getScreenByModel(id);

			// screen is either -100 or startScreenCount - 1, so it is -1 only when the row asked
			// for -100 and the model had no screens. Worked example: 0 screens gives screen -1,
			// and the model then picks the real screen, which is copied into the row with the
			// item's column and row.
			if (screen == -1) {
				screen = getModel().getScreenByModel(id);
				appData.setScreen(screen);
				appData.setCellX(item.getLayoutParams().getColumn());
				appData.setCellY(item.getLayoutParams().getRow());

				getDataManager().updateAppData(appData, false);
				screenToAdd = screen;
			}


			// If placing the item created a screen, the whole screen is added to the UI, which
			// covers the new item. Otherwise a single view is added, and only for top-level items,
			// since folder children are shown through their folder.
			if (startScreenCount < getModel().getScreenCount()) {
				getController().addScreenToUI();
			} else {
				if (item != null && item.getContainerId() == appDataManager.getInvalidContainerId()) {
					if (!addView(item, screenToAdd, item.getLayoutParams().getCell())) {
						// A failed add is reported only when the target page's grid exists; when
						// the grid is missing it is skipped silently.
						if (getGridController(getUiPageIndex(screenToAdd)) != null) {
							android.util.Log.e(TAG, "processInsert: grid = " + getGridController(getUiPageIndex(screenToAdd)).getGridModel());
							Utils.Ooops("not added to screen " + screenToAdd + " item " + item);
						}
					}
				}
			}
		}
	}
}
