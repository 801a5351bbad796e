/*
 * Keeps the widget tray model in step with insert, update and delete events on the launcher
 * provider's widgets table. The constructor registers that table type with the base helper, and
 * each overridden hook takes a row id, calls the base hook first, reads the row through the data
 * manager, and edits the WidgetTrayModel held by the controller. Inserts group widgets by package
 * name: a new widget joins a matching folder, turns a matching single widget into a two-widget
 * folder, or else goes onto a screen with space. Every hook returns early while the controller has
 * no tray model.
 */
package com.samsung.android.widgettray;

import android.content.ComponentName;
import android.support.annotation.Nullable;

import com.samsung.android.core.base.BaseUpdateHelper;
import com.samsung.android.game.gamebox.util.Log;
import com.samsung.sgi.app.launcher.contentproviders.data.WidgetData;
import com.samsung.sgi.app.launcher.contentproviders.providers.LauncherProvider;
import com.samsung.sgi.app.launcher.core.model.EModelItemType;
import com.samsung.sgi.app.launcher.core.model.ModelItem;
import com.samsung.sgi.app.launcher.core.model.PageGroupModel;
import com.samsung.sgi.app.launcher.core.model.WidgetFolderModelItem;
import com.samsung.sgi.app.launcher.core.model.WidgetPreviewModelItem;
import com.samsung.sgi.app.launcher.widgettray.model.WidgetTrayModel;
import com.samsung.sgi.app.launcher.widgettray.model.WidgetTrayModelBuilder;
import com.samsung.sgi.app.launcher.windset.Utils;

import java.util.ArrayList;
import java.util.List;

public class WidgetTrayUpdateHelper extends BaseUpdateHelper{
	private static final String TAG = WidgetTrayUpdateHelper.class.getSimpleName();
	/**
	 * Source of the model builder and tray model; both are read again on every event because the
	 * tray model may still be null.
	 */
	private WidgetTrayController mSceneController;

	public WidgetTrayUpdateHelper(WidgetTrayController sceneController){
		super(sceneController.getApplicationController());
		registerTableType(LauncherProvider.E_TABLE_TYPE.widgetsItem);

		mSceneController = sceneController;
	}

	@Override
	protected void processInsert(int id, LauncherProvider.E_TABLE_TYPE table_type) {
		super.processInsert(id, table_type);
		Log.i(TAG, "processInsert: table " + table_type);

		// A row that cannot be found ends the insert after logging a stack trace.
		WidgetData newWidgetData = getDataManager().getWidgetDataById(id);
		if(newWidgetData == null){
			Log.i(TAG, "processInsert: new WidgetData is null!" , new IllegalAccessException());
			return;
		}

		WidgetTrayModelBuilder modelBuilder = mSceneController.getModelBuilder();
		WidgetTrayModel widgetTrayModel = mSceneController.getWidgetTrayModel();

		if(widgetTrayModel == null){
			return;
		}

		// Set when the first top-level item with the same package is found; the break below means
		// only that one item is changed.
		boolean newWidgetWasAdded = false; // new widget is added in loop
		// Top-level entries only, that is folders and single widgets, not the widgets inside
		// folders.
		List<ModelItem> folderAndSingleItems = widgetTrayModel.getAllModelItems();
		for(ModelItem oldModelItem : folderAndSingleItems){

			// check the same package name
			if(! compareWidgetPackageName(oldModelItem, newWidgetData)){
				continue;
			}

			// the same package name
			newWidgetWasAdded = true;
			// Folder case: the new widget is added inside the folder, and the folder keeps its
			// position in the tray.
			if(oldModelItem.getType() == EModelItemType.Folder){
				// add new ModelItem to folder without change position in WidgetTray
				ModelItem newModelItem = modelBuilder.allocateWidget(newWidgetData, false, -1);
				if(newModelItem != null){
					((WidgetFolderModelItem) oldModelItem).addItem(newModelItem);
				}
			}
			else {
				// create folder from two widget which have the same package name and add it
				// old widget and new widget
				widgetTrayModel.removeModelItem(oldModelItem.getId());
				WidgetData oldWidgetData = getDataManager().getWidgetDataById(oldModelItem.getId());
				ArrayList<WidgetData> newFolder = new ArrayList<>();
				if(oldWidgetData != null){
					newFolder.add(oldWidgetData);
				}
				if(newWidgetData != null){
					newFolder.add(newWidgetData);
				}

				// The folder is added to the tray only when the builder returns one.
				ModelItem modelItem = modelBuilder.allocateFolder(newFolder);
				if(modelItem != null){
					widgetTrayModel.addItem(modelItem);
				}
			}

			// Stop after the first match so the new widget is placed only once.
			break;
		}

		if(! newWidgetWasAdded){
			// there is no the same package name
			// new widget should be added
			ModelItem newModelItem = modelBuilder.allocateWidget(newWidgetData, false, -1);
			if(newModelItem != null){
				// A negative result means no screen was found, and the screen count is then used
				// as the id of a new screen past the last one, e.g. 3 screens (ids 0 to 2) give id
				// 3.
				int screenIdWithSpace = widgetTrayModel.getScreenIdWithSpace(0);
				if(screenIdWithSpace < 0){
					screenIdWithSpace = widgetTrayModel.getScreenCount(); // create a new Screen for the new ModelItem
				}

				// A page is created only when the target screen is missing and its id is no
				// greater than the screen count, which keeps screen ids contiguous.
				if(widgetTrayModel.getScreen(screenIdWithSpace) == null){
					if(screenIdWithSpace <= widgetTrayModel.getScreenCount()){
						Utils.Ooops("processInsert: screen count = " + widgetTrayModel.getScreenCount() + ", new screen = " + screenIdWithSpace);
						widgetTrayModel.addScreen(PageGroupModel.createPage(screenIdWithSpace));
					}
				}

				widgetTrayModel.addItem(newModelItem, screenIdWithSpace);
			}
		}

	}

	/**
	 * Returns true when both package names are equal ignoring case, e.g. "com.app.Clock" and
	 * "com.app.clock". A null item or null data gives false. When the old item has no package
	 * (null component or package name), the result is true only if the new one has none either.
	 */
	private boolean compareWidgetPackageName(@Nullable ModelItem oldModelItem, @Nullable WidgetData newWidgetData) {
		if(oldModelItem == null || newWidgetData == null){
			return false;
		}

		ComponentName componentNameOld = oldModelItem.getComponentName();
		ComponentName componentNameNew = newWidgetData.getComponentName();
		String packageNameOld = componentNameOld == null ? null : componentNameOld.getPackageName();
		String packageNameNew = componentNameNew == null ? null : componentNameNew.getPackageName();
		boolean isTheSamePackageName = false;
		if(packageNameOld == null) {
			// the same package name when both are null
			isTheSamePackageName = packageNameNew == null;
		}
		else {
			isTheSamePackageName = packageNameOld.equalsIgnoreCase(packageNameNew);
		}
		return isTheSamePackageName;
	}

	@Override
	protected void processUpdate(int id, LauncherProvider.E_TABLE_TYPE table_type) {
		super.processUpdate(id, table_type);


		if(mSceneController.getWidgetTrayModel() == null){
			return;
		}

		// The item found by id is cast to a widget preview and refreshed with the current row.
		// Exceptions thrown by update are caught and logged with the id, table, data and item, so
		// they do not leave this hook.
		WidgetPreviewModelItem modelItem = (WidgetPreviewModelItem) mSceneController.getWidgetTrayModel().getModel(id);
		WidgetData updatedWidgetData = getDataManager().getWidgetDataById(id);
		try {
			modelItem.update(updatedWidgetData);
		}catch (Exception e){
			android.util.Log.e(TAG, "processUpdate: wrong update item. ItemId -> " + id + ", LauncherProvider.E_TABLE_TYPE -> " + table_type);
			android.util.Log.e(TAG, "processUpdate: wrong update item. WidgetData -> " + updatedWidgetData + ", WidgetPreviewModelItem -> " + modelItem, new IllegalAccessException());
		}
	}

	@Override
	protected void processDelete(int id, LauncherProvider.E_TABLE_TYPE table_type) {
		super.processDelete(id, table_type);

		WidgetTrayModel widgetTrayModel = mSceneController.getWidgetTrayModel();
		if(widgetTrayModel == null){
			return;
		}

		// Folders are searched inside through removeWidgetInFolder, and single widgets are matched
		// by id. The loop stops at the first removal.
		List<ModelItem> allItems = widgetTrayModel.getAllModelItems();
		for(ModelItem modelItem : allItems){
			if(modelItem.getType() == EModelItemType.Folder){
				if(removeWidgetInFolder(widgetTrayModel, (WidgetFolderModelItem) modelItem, id)){
					break;
				}
			}
			else{
				if(modelItem.getId() == id){
					widgetTrayModel.removeModelItem(id);
					break;
				}
			}
		}

	}

	/**
	 * Returns true when the id was found in the folder. After the widget is removed, a folder left
	 * with no items is also removed from the tray. The break right after the removal keeps the
	 * loop from going on over the folder's changed item list.
	 */
	private boolean removeWidgetInFolder(WidgetTrayModel widgetTrayModel , WidgetFolderModelItem folderModelItem, int id) {
		boolean removed = false;
		for(ModelItem innerModel : folderModelItem.getItems()){
			if(innerModel.getId() == id){
				folderModelItem.removeModelItem(id);
				if(folderModelItem.getItems().size() == 0){
					widgetTrayModel.removeModelItem(folderModelItem.getId());
				}
				removed = true;
				break;
			}
		}
		return removed;
	}
}
