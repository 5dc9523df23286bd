/*
 * Creates the built-in MusicSet entries with fixed ids and localized names, converts a MusicSet to
 * and from a JSON object with id, name, des and musicCount keys, and maps special ids to name
 * string resources.
 */
package com.prisario.music.util;

import android.content.Context;

import com.prisario.music.entity.MusicSet;

import org.json.JSONException;
import org.json.JSONObject;

public final class PlaylistUtil {
	public static final MusicSet createAllSongsPlaylist(Context c) {
		return new MusicSet(-1, c.getString(2131165250));
	}

	public static final MusicSet createFavoritesPlaylist(Context c) {
		return new MusicSet(-2, c.getString(2131165361));
	}

	public static final MusicSet createHistoryPlaylist(Context c) {
		return new MusicSet(-3, c.getString(2131165255));
	}

	public static final MusicSet createMyPlaylist(Context c) {
		return new MusicSet(1, c.getString(2131165254));
	}

	public static String toJson(MusicSet musicSet) {
		try {
			JSONObject object = new JSONObject();
			object.put("id", musicSet.getId());
			object.put("name", musicSet.getName());
			object.put("des", musicSet.getDes());
			object.put("musicCount", musicSet.getMusicCount());
			return object.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			// Returns null when JSONObject.put throws.
			return null;
		}
	}

	/**
	 * des is optional and stays null when absent. For example, {"id":1,"name":"a","musicCount":3}
	 * gives MusicSet(1, "a", 3, null). A missing id, name or musicCount, or malformed text, yields
	 * MusicSet.createEmpty instead of an exception.
	 */
	public static MusicSet parsePlaylist(String jsonStr) {
		try {
			JSONObject json = new JSONObject(jsonStr);
			int id = json.getInt("id");
			String name = json.getString("name");
			String des = null;
			if (json.has("des")) {
				des = json.getString("des");
			}
			int musicCount = json.getInt("musicCount");
			return new MusicSet(id, name, musicCount, des);
		} catch (JSONException e) {
			e.printStackTrace();
			return MusicSet.createEmpty();
		}
	}

	/**
	 * Ids -8, -6, -5 and -4 each map to their own string; every other id, including -1, -2, -3 and
	 * positive ids, gets the default.
	 */
	public static int getSpecialNameRes(int id) {
		int resId;
		switch (id) {
			case -8: {
				resId = 2131165429;
				break;
			}
			case -6: {
				resId = 2131165253;
				break;
			}
			case -5: {
				resId = 2131165252;
				break;
			}
			case -4: {
				resId = 2131165251;
				break;
			}
			default: {
				resId = 2131165222;
				break;
			}
		}
		return resId;
	}
}
