/*
 * Persists favourite items and a second keyed collection as Gson JSON strings in two
 * SharedPreferences files, and small integer positions in a third. A key counts as present when
 * its stored string differs from the "Not Found" default. The put methods rely on that check to
 * refuse duplicates rather than overwrite them. Reading back parses every stored value of the
 * chosen file into a FavoriteItem.
 */
package com.lanbetor.doorskinworld.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.google.gson.Gson;
import com.lanbetor.doorskinworld.pojo.FavoriteItem;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;

public class StoreManager {

	public static Comparator<FavoriteItem> ascDate;
	public static String RECENT_MSG="last_message";
	public static String PREF_NAME = "favorite_station";
	public static String PREF_RECENT = "data_flush";
	public static String PREF_TEMP ="fm_temp";
	public static String KEY_SELECTED_STATION="selected_station";
	public static String KEY_ALL_STATIONS="all_stations";
	String KEY="psto";
	private String tag="store";
	private String DEFAULT_VAL="Not Found";
	SharedPreferences spFavorite,spDataFlush,spTemp;
	
	public StoreManager(Context context) {
		spFavorite = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		spDataFlush = context.getSharedPreferences(PREF_RECENT, Context.MODE_PRIVATE);
		spTemp=context.getSharedPreferences(PREF_TEMP, Context.MODE_PRIVATE);
	} 
	
	/**
	 * Stores fms under its id and returns true. If the id is already in the favourites file,
	 * nothing is written and false is returned.
	 */
	public boolean putFavoriteStation(FavoriteItem fms) {
		boolean isAdded=true;
		if (checkFavoriteStation(fms.getId(),true)) {	
			isAdded=false;
		} else {
			Gson gson = new Gson();
			// apply() writes in the background on versions above GINGERBREAD, and older versions
			// fall back to the blocking commit().
			if(Build.VERSION.SDK_INT>Build.VERSION_CODES.GINGERBREAD)
			spFavorite.edit().putString(fms.getId(), gson.toJson(fms)).apply();
			else
				spFavorite.edit().putString(fms.getId(), gson.toJson(fms)).commit();

		}
		return isAdded;
	}
	/**
	 * isFavorite picks the file: true checks favourites, false checks the data-flush file. A
	 * stored value equal to the default text reads as absent.
	 */
	public boolean checkFavoriteStation(String key,boolean isFavorite) {	
		String msg;
		if(isFavorite)
		 msg = spFavorite.getString(key, DEFAULT_VAL);
		else
			 msg = spDataFlush.getString(key, DEFAULT_VAL);
		if (!msg.equals(DEFAULT_VAL))
 			return true;
		else
		    return false;
	}
	/**
	 * Follows the same write-once rule as putFavoriteStation, but is keyed by the caller's key in
	 * the data-flush file. Returns true only when a new entry was written.
	 */
	public boolean putStationDump(String recentMsgKey, FavoriteItem fms) {
		boolean isSuccess=false;

		if (!checkFavoriteStation(recentMsgKey,false)) {
 			Gson gson = new Gson();
			if(Build.VERSION.SDK_INT>Build.VERSION_CODES.GINGERBREAD)
			spDataFlush.edit().putString(recentMsgKey, gson.toJson(fms)).apply();
				else
			spDataFlush.edit().putString(recentMsgKey, gson.toJson(fms)).commit();
			isSuccess=true;

		}
		return isSuccess;
	}
	public void removeAllFavoriteDoorSkins(){
		spFavorite.edit().clear().commit();
	}
	/**
	 * Every key of the chosen file is read back and parsed by Gson. The list order follows the map
	 * returned by getAll.
	 */
	public ArrayList<FavoriteItem> retriveAllStation(boolean isFavoriteUpdate) {
        Gson gson=new Gson();
		Map<String,?> keys;
		if(isFavoriteUpdate)
		  keys = spFavorite.getAll();
		else
			 keys = spDataFlush.getAll();
		Iterator it=keys.keySet().iterator();
		ArrayList<FavoriteItem>list=new ArrayList<FavoriteItem>();
		ArrayList<String>chkList=new ArrayList<String>();
		while(it.hasNext()){
			String k=(String) it.next();
			String jsonstring ;
			if(isFavoriteUpdate)
			    jsonstring=spFavorite.getString(k, DEFAULT_VAL);
			else
				jsonstring=spDataFlush.getString(k, DEFAULT_VAL);

			FavoriteItem currentFM = gson.fromJson(jsonstring, FavoriteItem.class);
			list.add(currentFM);

		}
		return list;
	}

	public void removeFavorite(FavoriteItem currentFM) {
		if(Build.VERSION.SDK_INT>Build.VERSION_CODES.GINGERBREAD)
		spFavorite.edit().remove(currentFM.getId()).apply();
		else
			spFavorite.edit().remove(currentFM.getId()).commit();

	}
	/**
	 * Returns true whether or not commit() succeeded.
	 */
	public boolean putSelectedStation(String key,int pos){
		spTemp.edit().putInt(key, pos).commit();
		 return true;
	}
	/**
	 * Falls back to 0 when no position was stored under key.
	 */
	public int getSelectedStation(String key){
		return spTemp.getInt(key, 0);
	}
	

}
