/*
 * Shows a dialog with three linked wheel selectors for province, city and area, filled from the
 * local address database, and reports the confirmed choice to the host activity. Changing one
 * level reloads the level below it: onSelectionChanged sends province changes to updateCities and
 * city changes to updateAreas. Each reload rebuilds the backing list and the selector items
 * together, so their indices match. showWithSelection stores optional codes to preselect and
 * starts the same cascade from restoreProvinceSelection.
 */
package com.zenlenix.utils;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.zenlenix.AppResourceIds;
import com.zenlenix.type.FileEntry;
import com.zenlenix.widget.CustomDialog;
import com.zenlenix.widget.SelectorView;

import java.util.ArrayList;
import java.util.List;

/**
 * 三级地址选择
 */
public class AddressPicker implements SelectorView.SelectionChangedListener {

	/**
	 * Implemented by the activity passed to the constructor; on confirm it receives the entries at
	 * the current indices, any of which can be null when its list has no entry at that index.
	 */
	public interface AddressSelectionListener {
		void onAddressSelected(FileEntry province, FileEntry city, FileEntry area);
	}

	private CustomDialog dialog;
	private SelectorView provinceSelector;
	private SelectorView citySelector;
	private SelectorView areaSelector;
	private Activity activity;
	private AddressSelectionListener delegate;

	/**
	 * Opened once in the constructor and reused by every reload; when it is null, each load
	 * returns an empty list.
	 */
	private SQLiteDatabase database;
	private ArrayList<FileEntry> provinces = new ArrayList<>();
	private ArrayList<FileEntry> cities = new ArrayList<>();
	private ArrayList<FileEntry> areas = new ArrayList<>();

	/**
	 * Codes waiting to be preselected. Each is cleared once a loaded list contains it, so later
	 * scrolling is not pulled back, while a code that is not found stays set and is tried again on
	 * the next reload of that level.
	 */
	private String initialProvinceCode;
	private String initialCityCode;
	private String initialAreaCode;


	/**
	 * Throws IllegalArgumentException unless the activity implements AddressSelectionListener. The
	 * dialog is shown before provinces load, and only province items are set here.
	 */
	public AddressPicker(Activity activity, String title) {
		if (!(activity instanceof AddressSelectionListener)) {
			throw new IllegalArgumentException("activity must implements AddressPopupDelegate");
		}
		this.delegate = (AddressSelectionListener) activity;
		this.activity = activity;

		View view = LayoutInflater.from(this.activity).inflate(AppResourceIds.LayoutRes.popup_address_selector, null);
		provinceSelector = (SelectorView) view.findViewById(AppResourceIds.IdRes.selector_province);
		citySelector = (SelectorView) view.findViewById(AppResourceIds.IdRes.selector_city);
		areaSelector = (SelectorView) view.findViewById(AppResourceIds.IdRes.selector_area);

		provinceSelector.setLoop(false);
		citySelector.setLoop(false);
		areaSelector.setLoop(false);

		provinceSelector.setMaskColors(0x50ffffff, 0x50ffffff);
		citySelector.setMaskColors(0x50ffffff, 0x50ffffff);
		areaSelector.setMaskColors(0x50ffffff, 0x50ffffff);
		provinceSelector.setSelectionListener(this);
		citySelector.setSelectionListener(this);
		areaSelector.setSelectionListener(this);



		dialog = new CustomDialog(this.activity);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setDialogWidth(310);
		dialog.setRightBtnText(Tools.getString(AppResourceIds.StringRes.confirm));
		dialog.setLeftBtnText(Tools.getString(AppResourceIds.StringRes.cancel));
		dialog.setTitle(title);
		dialog.setView(view);

		dialog.setRightBtnListener(new CustomDialog.OnClickListener() {
			@Override
			public void onClick(CustomDialog dialog, View view) {
				provinceSelector.setEnabled(false);
				citySelector.setEnabled(false);
				areaSelector.setEnabled(false);
				FileEntry level0 = null;
				FileEntry level1 = null;
				FileEntry level2 = null;
				// An out-of-range index, such as -1 or any index into an empty city list, throws
				// at that level and leaves it and the later levels null, yet the listener below is
				// still called.
				try {
					int index0 = provinceSelector.getSelection();
					int index1 = citySelector.getSelection();
					int index2 = areaSelector.getSelection();
					level0 = provinces.get(index0);
					level1 = cities.get(index1);
					level2 = areas.get(index2);
				} catch (Exception e) {
					e.printStackTrace();
				}

				AddressPicker.this.delegate.onAddressSelected(level0, level1, level2);
				AddressPicker.this.dialog.dismiss();
			}
		});
		dialog.show();


		database = AddressRepository.openAddressDatabase();
		provinces = AddressRepository.loadProvinces(database);
		provinceSelector.setItems(toNames(provinces));
	}

	/**
	 * Keeps list order so that selector index i shows entry i; it serves all three levels despite
	 * its parameter name.
	 */
	private List<CharSequence> toNames(ArrayList<FileEntry> provinces) {
		List<CharSequence> list = new ArrayList<>();
		for (FileEntry province : provinces) {
			list.add(province.getLabel());
		}
		return list;
	}


	/**
	 * Entry names hold the codes; with no match the loop runs to the end, leaving selectionIndex
	 * equal to the list size.
	 */
	private void restoreProvinceSelection() {
		int selectionIndex = 0;
		if (!TextUtils.isEmpty(this.initialProvinceCode)) {
			for (FileEntry entry : this.provinces) {
				if (entry.getName().equals(this.initialProvinceCode)) {
					this.initialProvinceCode = null;
					break;
				}
				selectionIndex++;
			}
		}
		// A code that is not in the list selects the first entry.
		if (selectionIndex >= this.provinces.size()) {
			selectionIndex = 0;
		}
		int oldSelection = provinceSelector.getSelection();
		provinceSelector.setSelection(selectionIndex);
		// Reloads cities here only when the index did not move or nothing was selected, for
		// example old 2 and new 2; otherwise the reload is left to onSelectionChanged.
		if (oldSelection == -1 || oldSelection == selectionIndex) {
			updateCities();
		}
	}

	private void updateCities() {
		if (provinces.size() > 0) {
			// 省
			int selection = provinceSelector.getSelection() >= 0 ? provinceSelector.getSelection() : 0;
			String provinceCode = provinces.get(selection).getName();

			// 查询市
			cities = AddressRepository.loadCities(database, provinceCode);
			citySelector.setItems(toNames(cities));
			int selectionIndex = 0;
			if (!TextUtils.isEmpty(this.initialCityCode)) {
				for (FileEntry entry : this.cities) {
					if (entry.getName().equals(this.initialCityCode)) {
						this.initialCityCode = null;
						break;
					}
					selectionIndex++;
				}
			}
			if (selectionIndex >= this.cities.size()) {
				selectionIndex = 0;
			}
			int oldSelection = citySelector.getSelection();
			citySelector.setSelection(selectionIndex);
			if (oldSelection == -1 || oldSelection == selectionIndex) {
				updateAreas();
			}
		}
	}


	/**
	 * Starting at the province level lets each code be matched against a list already filtered by
	 * the level above.
	 */
	private void setInitialCodes(String provinceCode, String cityCode, String areaCode) {
		this.initialProvinceCode = provinceCode;
		this.initialCityCode = cityCode;
		this.initialAreaCode = areaCode;
		this.restoreProvinceSelection();
	}

	/**
	 * Ends the cascade, so it only sets the area selection and triggers no further reload.
	 */
	private void updateAreas() {
		// A province without cities has no areas to show.
		if (cities.isEmpty()) {
			return;
		}
		// 市
		int selection = citySelector.getSelection() >= 0 ? citySelector.getSelection() : 0;
		FileEntry cityEntry = cities.get(selection);

		// 查询区
		areas = AddressRepository.loadAreas(database, cityEntry.getName());
		areaSelector.setItems(toNames(areas));
		int selectionIndex = 0;
		if (!TextUtils.isEmpty(this.initialAreaCode)) {
			for (FileEntry entry : this.areas) {
				if (entry.getName().equals(this.initialAreaCode)) {
					this.initialAreaCode = null;
					break;
				}
				selectionIndex++;
			}
		}
		if (selectionIndex >= this.areas.size()) {
			selectionIndex = 0;
		}
		areaSelector.setSelection(selectionIndex);
	}


	/**
	 * Re-enables the selectors that the confirm handler disabled; a null or empty code selects
	 * index 0 at its level.
	 */
	public void showWithSelection(String provinceCode, String cityCode, String areaCode) {
		provinceSelector.setEnabled(true);
		citySelector.setEnabled(true);
		areaSelector.setEnabled(true);

		this.setInitialCodes(provinceCode, cityCode, areaCode);
		try{
			this.dialog.show();
		}catch(Exception e){

		}
	}

	@Override
	public void onSelectionChanged(SelectorView selector, int selection) {
		if (selector == provinceSelector) {
			this.updateCities();
		} else if (selector == citySelector) {
			this.updateAreas();
		}
	}
}
