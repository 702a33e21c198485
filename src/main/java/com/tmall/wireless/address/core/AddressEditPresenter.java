/*
 * Drives an address edit screen by turning the address's stored division code into province, city,
 * area and town choices. Each choice is written into both the edited AddressInfo and a District.
 * Lists come first from a local division database through QueryDivisionTask. Each loaded level
 * selects an entry and starts loading the next, so province, city and area always load in that
 * order. Server queries refresh the database alongside; only a town query made with a listener
 * feeds its result back to the screen. Network callbacks first check that the view is still alive.
 */
package com.tmall.wireless.address.core;

import android.os.AsyncTask;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.tmall.wireless.address.AddressSdk;
import com.tmall.wireless.address.R;
import com.tmall.wireless.address.bean.AddressInfo;
import com.tmall.wireless.address.bean.District;
import com.tmall.wireless.address.db.AddressQueryException;
import com.tmall.wireless.address.db.Division;
import com.tmall.wireless.address.db.DivisionDBHelper;
import com.tmall.wireless.address.network.AddressActionListener;
import com.tmall.wireless.address.network.AddressBiz;
import com.tmall.wireless.address.network.create.ComTaobaoMtopDeliverCreateAddressResponseData;
import com.tmall.wireless.address.network.division.ComTaobaoMtopDeliverGetDivisionChildResponseData;
import com.tmall.wireless.address.network.province.ComTaobaoMtopDeliverGetProvinceResponseData;
import com.tmall.wireless.address.util.AddrLog;

import java.util.Collections;
import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class AddressEditPresenter {
	public interface AreaDataPrepareListener {
		void onPrepareProvince(List<Division> divisions, int index);
		void onPrepareCity(List<Division> divisions, int index);
		void onPrepareArea(List<Division> divisions, int index);
	}
	
	public interface TownDataPrepareListener {

	}
	interface InternalDivisionPrepareListener {
		void onPrepare(List<Division> divisions);
	}
	
	/**
	 * Holds the lists currently loaded for each level; the locate methods read entries from it by
	 * index, and TownCompleteListener reads it as well.
	 */
	DivisionsHolder divisionsHolder = new DivisionsHolder();
	
	/**
	 * The address being edited, taken from the view or, when the view has none, started empty;
	 * every selection writes the chosen division name into it.
	 */
	AddressInfo addressInfo;
	
	AddressEditView addressEditView;
	
	private DivisionDBHelper dbHelper;
	
	private AreaDataPrepareListener listener;
	/**
	 * Parent whose children are the provinces; prepareProvince queries the database with its code.
	 */
	private static final Division root = Division.getRoot();
	
	/**
	 * Selected Division objects per level, kept next to the names in addressInfo; updateCity,
	 * updateArea and updateTown read their parent code from here.
	 */
	District district;
	
	public District district() {
		return district;
	}
	
	private boolean newlyCreated;
	
	/**
	 * Fails fast on a null view because the callbacks dereference it without checks. For an
	 * existing address the town lookup starts at once from the code already on addressInfo; a
	 * newly created address skips it.
	 */
	public AddressEditPresenter(AddressEditView addressEditView, boolean newlyCreated) {
		if (addressEditView == null) {
			throw new IllegalArgumentException("EditView is null");
		}
		this.addressEditView = addressEditView;
		this.newlyCreated = newlyCreated;
		dbHelper = new DivisionDBHelper(addressEditView.context());
		district = new District();
		addressInfo = addressEditView.editingAddress();
		if (addressInfo == null) {
			addressInfo = new AddressInfo();
		}
		if (!this.newlyCreated) {
			prepareTown();
		}
	}
	
	/**
	 * Errors show the server's message and log the response through EVENT_WRITE_LOG; success hands
	 * the address to finishEdit. Calling viewAlive first also dismisses the loading indicator
	 * shown in preRequest, and nothing runs once the view is gone.
	 */
	private AddressActionListener callback = new AddressActionListener() {
		
		@Override
		public void preRequest() {
			addressEditView.loading("请稍候");
		}
		
		@Override
		public void onSystemError(int requestType, MtopResponse response, Object tag) {
			if (viewAlive()) {
				addressEditView.toast(response.getRetMsg());
				String msg = String.format("onSystemError: requestType = %d, mtop response = %s", requestType, response);
				addressEditView.notifyEvent(BaseAddressView.EVENT_WRITE_LOG, msg, null);
			}
		}
		
		@Override
		public void onSuccess(int requestType, MtopResponse response, BaseOutDo bod, Object tag) {
			if (viewAlive()) {
				// 32: address created, keep the id assigned by the server
				if (requestType == 32) {
					addressInfo.deliverId = ((ComTaobaoMtopDeliverCreateAddressResponseData) bod.getData()).addressId;
				}
				addressEditView.finishEdit(addressInfo);
			}
		}
		
		@Override
		public void onError(int requestType, MtopResponse response, Object tag) {
			if (viewAlive()) {
				addressEditView.toast(response.getRetMsg());
				String msg = String.format("onError: requestType = %d, mtop response = %s", requestType, response);
				addressEditView.notifyEvent(BaseAddressView.EVENT_WRITE_LOG, msg, null);
			}
		}
	};
	
	/**
	 * Must be set before prepareData, since the province, city and area callbacks call it without
	 * a null check.
	 */
	public void setAreaDataPrepareListener(AreaDataPrepareListener listeners) {
		this.listener = listeners;
	}
	
	/**
	 * Starts the cascade: provinces load, the matching one is selected, which loads its cities,
	 * whose selection loads the areas.
	 */
	public void prepareData() {
		prepareProvince(provincePrepareListener);
	}
	
	/**
	 * The database read runs asynchronously while updateProvince asks the server for provinces;
	 * the server result is only saved to the database and never reaches this call's listener.
	 */
	private void prepareProvince(InternalDivisionPrepareListener prepareListener) {
		QueryDivisionTask task = new QueryDivisionTask(prepareListener);
		task.execute(root.divisionCode);
		updateProvince();
	}
	
	/**
	 * A null province means nothing was selected, so the cascade stops here; prepareArea follows
	 * the same rule for a null city.
	 */
	private void prepareCity(Division province, InternalDivisionPrepareListener prepareListener) {
		if (province == null) {
			return;
		}
		QueryDivisionTask task = new QueryDivisionTask(prepareListener);
		task.execute(province.divisionCode);
	}
	
	private void prepareArea(Division city, InternalDivisionPrepareListener prepareListener) {
		if (city == null) {
			return;
		}
		QueryDivisionTask task = new QueryDivisionTask(prepareListener);
		task.execute(city.divisionCode);
	}
	
	/**
	 * Takes the first six characters of the stored division code, for example 123456789 gives
	 * 123456; a null or shorter code gives an empty string.
	 */
	private String cityDivisionCode() {
		if (addressInfo.divisionCode == null || addressInfo.divisionCode.length() < 6) {
			return "";
		} else {
			return addressInfo.divisionCode.substring(0, 6);
		}
	}
	
	/**
	 * Loads towns from the database using that six-character prefix as parent code;
	 * townPrepareListener then decides whether the server's answer is used.
	 */
	public void prepareTown() {
		QueryDivisionTask task = new QueryDivisionTask(townPrepareListener);
		task.execute(cityDivisionCode());
	}

	/**
	 * When the database already has towns they are shown at once and the server answer is only
	 * saved; when it has none, the server answer decides. Example: an empty database result leaves
	 * isTmpLocal false, so the list from onUpdateTown goes to prepareTown, and a failed request
	 * clears the town.
	 */
	private InternalDivisionPrepareListener townPrepareListener = new InternalDivisionPrepareListener() {
		@Override
		public void onPrepare(List<Division> divisions) {
			boolean isLocal = false;
			if (divisions != null && divisions.size() > 0) {
				isLocal = true;
				prepareTown(divisions, null);
			}
			// Copied into a final local so the anonymous callback below can read it.
			final boolean isTmpLocal = isLocal;
			// Always update town async.
			updateTown(cityDivisionCode(), new TownDataUpdateListener() {
				
				@Override
				public void onUpdateTown(List<Division> divisions, String errMsg) {
					if (!isTmpLocal) {
						prepareTown(divisions, errMsg);
					}
				}
			});
		}
		
	};
	
	/**
	 * Clears the town in addressInfo and district, then asks the view to show the town
	 * confirmation with false; TownCompleteListener calls it on each failed outcome.
	 */
	final void doFail() {
		addressInfo.town = "";
		district.setTown(null);
		addressEditView.notifyEvent(BaseAddressView.EVENT_SHOW_CONFIRM_TOWN_DLG, false, null);
	}
	
	/**
	 * errMsg is not used. A null or empty list clears the town; otherwise the list replaces the
	 * holder's towns and the town matching the stored townDivisionCode is selected if the holder
	 * returns one.
	 */
	private void prepareTown(List<Division> divisions, String errMsg) {
		if (divisions == null || divisions.size() <= 0) {
			addressInfo.town = "";
			district.setTown(null);
		} else {
			divisionsHolder.resetTowns(divisions);
			int townIndex = divisionsHolder.indexOfTown(addressInfo.townDivisionCode);
			locateTown(townIndex);
		}
	}
	
	/**
	 * Each level callback stores its list, finds the index matching the address's division code,
	 * reports list and index to the listener, then selects that index, which for province and city
	 * loads the next level.
	 */
	private InternalDivisionPrepareListener provincePrepareListener = new InternalDivisionPrepareListener() {
		
		@Override
		public void onPrepare(List<Division> provinces) {
			divisionsHolder.resetProvinces(provinces);
			int provinceIndex = divisionsHolder.indexOfProvince(addressInfo.divisionCode);
			listener.onPrepareProvince(provinces, provinceIndex);
			locateProvice(provinceIndex);
		}
	};

	private InternalDivisionPrepareListener cityPrepareListener = new InternalDivisionPrepareListener() {
		
		@Override
		public void onPrepare(List<Division> cities) {
			divisionsHolder.resetCities(cities);
			int cityIndex = divisionsHolder.indexOfCity(addressInfo.divisionCode);
			listener.onPrepareCity(cities, cityIndex);
			locateCity(cityIndex);
		}
		
	};
	
	private InternalDivisionPrepareListener areaPrepareListener = new InternalDivisionPrepareListener() {
		
		@Override
		public void onPrepare(List<Division> areas) {
			divisionsHolder.resetAreas(areas);
			int areaIndex = divisionsHolder.indexOfArea(addressInfo.divisionCode);
			listener.onPrepareArea(areas, areaIndex);
			locateArea(areaIndex);
		}
		
	};
	
	/**
	 * When the holder returns no division for the index nothing changes and lower levels are not
	 * loaded; otherwise district and the name in addressInfo are updated before the cities load.
	 */
	public void locateProvice(int provinceIndex) {
		Division province = divisionsHolder.getProvince(provinceIndex);
		if (province != null) {
			district.setProvince(province);
			addressInfo.province = province.divisionName;
			prepareCity(province, cityPrepareListener);
		}
	}
	
	public void locateCity(int cityIndex) {
		Division city = divisionsHolder.getCity(cityIndex);
		if (city != null) {
			district.setCity(city);
			addressInfo.city = city.divisionName;
			prepareArea(city, areaPrepareListener);
		}
	}

	/**
	 * Last level of the cascade: it loads nothing further, as towns come separately through
	 * prepareTown.
	 */
	public void locateArea(int areaIndex) {
		Division area = divisionsHolder.getArea(areaIndex);
		if (area != null) {
			addressInfo.area = area.divisionName;
			district.setArea(area);
		}
	}
	
	public void locateTown(int townIndex) {
		Division town = divisionsHolder.getTown(townIndex);
		if (town != null) {
			addressInfo.town = town.divisionName;
			district.setTown(town);
		}
	}
	
	/** 
	 * To query province information from server.
	 */
	public void updateProvince() {
		// Failures are ignored; on success each province gets the fixed parent value "1" and
		// isLeaf "0" before saving, and a failed save is only logged.
		IRemoteBaseListener listener = new IRemoteBaseListener() {
			
			@Override
			public void onSystemError(int requestType, MtopResponse response, Object requestContext) {
				
			}
			
			@Override
			public void onSuccess(int requestType, MtopResponse response, BaseOutDo baseOutDo, Object requestContext) {
				ComTaobaoMtopDeliverGetProvinceResponseData result = (ComTaobaoMtopDeliverGetProvinceResponseData)baseOutDo.getData();
				List<Division> provinces = result.province;
				for (Division province : provinces) {
					province.parent = "1";
					province.isLeaf = "0";
				}
				try {
					dbHelper.saveDivisions(provinces);
				} catch (AddressQueryException e) {
					AddrLog.LOGE("AddressEditPresenter", "save division failed", e);
				}
			}
			
			@Override
			public void onError(int requestType, MtopResponse response, Object requestContext) {
				
			}
		};
		AddressBiz.queryProvince(listener);
	}

	/**
	 * To query give province's city information from server. 
	 */
	public void updateCity() {
		// Without a selected province no request is made. The parent code is captured before the
		// request so the saved cities keep the province chosen at call time even if district
		// changes meanwhile.
		final Division province = district.province();
		if (province == null) {
			return;
		}
		final String tmpParent = province.divisionCode;
		IRemoteBaseListener listener = new IRemoteBaseListener() {
			
			@Override
			public void onSystemError(int requestType, MtopResponse response, Object requestContext) {
				
			}
			
			@Override
			public void onSuccess(int requestType, MtopResponse response, BaseOutDo baseOutDo, Object requestContext) {
				ComTaobaoMtopDeliverGetDivisionChildResponseData result = (ComTaobaoMtopDeliverGetDivisionChildResponseData)baseOutDo.getData();
				List<Division> cities = result.childDivision;
				for (Division one : cities) {
					one.parent = tmpParent;
				}
				try {
					dbHelper.saveDivisions(cities);
				} catch (AddressQueryException e) {
					AddrLog.LOGE("AddressEditPresenter", "save division failed", e);
				}
			}
			
			@Override
			public void onError(int requestType, MtopResponse response, Object requestContext) {
				
			}
		};
		AddressBiz.queryDivision(tmpParent, listener);
	}

	/**
	 * To query give city's area information from server. 
	 */
	public void updateArea() {
		// Same flow as updateCity one level down: the selected city's code becomes the parent of
		// the areas saved to the database.
		final Division city = district.city();
		if (city == null) {
			return;
		}
		final String tmpParent = city.divisionCode;
		IRemoteBaseListener listener = new IRemoteBaseListener() {
			
			@Override
			public void onSystemError(int requestType, MtopResponse response, Object requestContext) {
				
			}
			
			@Override
			public void onSuccess(int requestType, MtopResponse response, BaseOutDo baseOutDo, Object requestContext) {
				ComTaobaoMtopDeliverGetDivisionChildResponseData result = (ComTaobaoMtopDeliverGetDivisionChildResponseData)baseOutDo.getData();
				List<Division> areas = result.childDivision;
				for (Division one : areas) {
					one.parent = tmpParent;
				}
				try {
					dbHelper.saveDivisions(areas);
				} catch (AddressQueryException e) {
					AddrLog.LOGE("AddressEditPresenter", "save division failed", e);
				}
			}
			
			@Override
			public void onError(int requestType, MtopResponse response, Object requestContext) {
				
			}
		};
		AddressBiz.queryDivision(tmpParent, listener);
	}

	/**
	 * To query give area's town information from server. 
	 */
	public void updateTown() {
		// Uses the selected area's code as parent and passes no listener, so the towns are only
		// saved.
		final Division area = district.area();
		if (area == null) {
			return;
		}
		updateTown(area.divisionCode, null);
	}
	
	public interface TownDataUpdateListener {
		void onUpdateTown(List<Division> towns, String errMsg);
	}
	
	/**
	 * listener may be null. When set, each outcome reaches it once: system error gives (null,
	 * null), business error gives (null, the server message or null), success gives the towns
	 * after the save attempt, even if saving failed.
	 */
	public void updateTown(final String tmpParent, final TownDataUpdateListener listener) {
		IRemoteBaseListener baseListener = new IRemoteBaseListener() {
			
			@Override
			public void onSystemError(int requestType, MtopResponse response, Object requestContext) {
				if (listener != null) {
					listener.onUpdateTown(null, null);
				}
			}
			
			@Override
			public void onSuccess(int requestType, MtopResponse response, BaseOutDo baseOutDo, Object requestContext) {
				ComTaobaoMtopDeliverGetDivisionChildResponseData result = (ComTaobaoMtopDeliverGetDivisionChildResponseData)baseOutDo.getData();
				List<Division> towns = result.childDivision;
				for (Division one : towns) {
					one.parent = tmpParent;
				}
				try {
					dbHelper.saveDivisions(towns);
				} catch (AddressQueryException e) {
					AddrLog.LOGE("AddressEditPresenter", "save division failed", e);
				}
				if (listener != null) {
					listener.onUpdateTown(towns, null);
				}
			}
			
			@Override
			public void onError(int requestType, MtopResponse response, Object requestContext) {
				if (listener != null) {
					String errMsg = null;
					if (response != null) {
						errMsg = response.getRetMsg();
					}
					listener.onUpdateTown(null, errMsg);
				}
			}
		};
		AddressBiz.queryDivision(tmpParent, baseListener);
	}
	
	/**
	 * Query division asynchronously.
	 */
	class QueryDivisionTask extends AsyncTask<String, Void, List<Division>> {
		
		/**
		 * Receives the result on the UI thread in onPostExecute; when null, the result is dropped.
		 */
		private InternalDivisionPrepareListener listener;
		
		QueryDivisionTask(InternalDivisionPrepareListener successor) {
			this.listener = successor;
		}
		
		@Override
		protected List<Division> doInBackground(String... params) {
			if (params == null || params.length <= 0) {
				return null;
			}
			String parent = params[0];
			try {
				List<Division> divisions = dbHelper.queryChildren(parent);
				if (divisions != null && divisions.size() > 0) {
					Collections.sort(divisions);
				}
				return divisions;
			} catch (AddressQueryException e) {
				dbHelper.close();
				addressEditView.toast(addressEditView.context().getString(R.string.tm_address_query_division_failed));
				AddressSdk.reCopyDb(addressEditView.context());
				addressEditView.notifyEvent(BaseAddressView.EVENT_TRACK, "event_recopy_address_db", null);
				return null;
			}
		}
		
		@Override
		protected void onPostExecute(List<Division> result) {
			if (listener != null) {
				listener.onPrepare(result);
			}
		}
	}
	
	/**
	 * Dismisses the loading indicator as a side effect, only when the view is alive; callbacks
	 * call it first so a gone view is never touched.
	 */
	final boolean viewAlive() {
		boolean alive = addressEditView.alive();
		if (alive) {
			addressEditView.dismissLoading();
		}
		return alive;
	}
}
