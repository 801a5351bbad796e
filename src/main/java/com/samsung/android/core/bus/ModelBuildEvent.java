/*
 * Pairs each model-built event with one E_TABLE_TYPE, so events and table types convert both ways.
 */
package com.samsung.android.core.bus;

import com.samsung.sgi.app.launcher.contentproviders.providers.LauncherProvider.E_TABLE_TYPE;

public enum ModelBuildEvent {
	GameBuilt(E_TABLE_TYPE.appGame),
	AppsBuilt(E_TABLE_TYPE.appOrder),
	WidgetTrayBuilt(E_TABLE_TYPE.widgetsItem),
	WidgetViewBuilt(E_TABLE_TYPE.favorites);


	private E_TABLE_TYPE mE_table_type;

	ModelBuildEvent(E_TABLE_TYPE e_table_type) {

		mE_table_type = e_table_type;
	}

	public E_TABLE_TYPE getTableType() {
		return mE_table_type;
	}

	/**
	 * Prints the table type, not the constant name: GameBuilt shows as the string of
	 * E_TABLE_TYPE.appGame.
	 */
	@Override public String toString() {

		return mE_table_type.toString();
	}

	public static ModelBuildEvent convert(E_TABLE_TYPE tableType) {
		for(ModelBuildEvent event: values()){
			if(event.mE_table_type == tableType){
				return event;
			}
		}
		// A table type with no matching event, or null, yields null here.
		return null;
	}
}
