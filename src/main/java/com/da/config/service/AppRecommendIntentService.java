package com.da.config.service;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The apps the ad config recommends. They are read from the local config (prefs "da_config",
 * key "recommend_items": a JSON array of {"packageName","title","iconUrl","marketUrl"}); with no
 * such list there are none.
 */
public class AppRecommendIntentService {

    public static class RecommendItem {
        public String packageName;
        public String title;
        public String iconUrl;
        public String marketUrl;
    }

    /**
     * A string that is not a JSON array, or an element that is not an object or lacks packageName,
     * throws JSONException. The whole list is then lost.
     */
    public static ArrayList<RecommendItem> loadRecommendItems(Context context) throws JSONException {
        ArrayList<RecommendItem> items = new ArrayList<>();
        String json = context.getSharedPreferences("da_config", Context.MODE_PRIVATE).getString("recommend_items", null);
        if (json == null) {
            return items;
        }
        JSONArray array = new JSONArray(json);
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            RecommendItem item = new RecommendItem();
            item.packageName = object.getString("packageName");
            // The other fields are optional, and a missing one does not throw.
            item.title = object.optString("title");
            item.iconUrl = object.optString("iconUrl");
            item.marketUrl = object.optString("marketUrl");
            items.add(item);
        }
        return items;
    }
}
