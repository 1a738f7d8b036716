/*
 * Saves recently searched cities as one "#"-joined string of at most six area names and turns such
 * a string back into area entries. storeCache converts the list and hands the text to the given
 * Cache's store. RECENT_SEARCH_CITY_CACHE is bound to RECENT_SEARCH_CITY_KEY, and its parse looks
 * each name up again in the area table.
 */
package com.gl365.android.merchant.cache;

import com.gl365.android.merchant.cache.base.Cache;
import com.gl365.android.merchant.cache.base.HandleCache;
import com.gl365.android.merchant.cache.base.SPCache;
import com.gl365.android.merchant.db.DatabaseHelper;
import com.gl365.android.merchant.entity.AreaEntry;

import java.util.ArrayList;
import java.util.List;

public class SelectCityCache extends HandleCache {

    private static final String RECENT_SEARCH_CITY_KEY = "RECENT_SEARCH_CITY_KEY";

    /**
     * Built when the class initializes, which fetches the session's DatabaseHelper, so the
     * application instance must already exist by then.
     */
    public static RecentSearchCityCache RECENT_SEARCH_CITY_CACHE = new RecentSearchCityCache();

    public static void storeCache(Cache cache, List<AreaEntry> list){
        cache.store(convert(list));
    }

    /**
     * Only the first six names are kept and the trailing "#" dropped: [A, B] gives "A#B", and an
     * empty list gives "".
     */
    private static String convert(List<AreaEntry> list){
        StringBuilder sb = new StringBuilder();
        for(int i = 0; i < list.size(); i ++){
            if(i < 6)
                sb.append(list.get(i).getAreaName()).append("#");
        }
        if(sb.length() > 0)
            sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }


    private static class RecentSearchCityCache extends SPCache<List<AreaEntry>>{
        DatabaseHelper databaseHelper;

        RecentSearchCityCache(){
            this.databaseHelper = MemberSession.getSession().getDatabaseHelper();
        }

        @Override
        protected String getKey() {
            return RECENT_SEARCH_CITY_KEY;
        }

        @Override
        public List<AreaEntry> parse(String content) {
            List<AreaEntry> list = new ArrayList<>();
            // Splitting "" yields one empty name, whose prefix lookup matches any level-2 area; a
            // name with no match adds null to the list.
            String[] cities = content.split("#");
            for(String s : cities){
                list.add(databaseHelper.findAreaByAreaName(s));
            }
            return list;
        }
    }
}
