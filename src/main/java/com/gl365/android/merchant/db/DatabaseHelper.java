/*
 * Provides read access to the Area table of a local database that also defines category, brand,
 * industry and movie-area tables. The constructor hands the superclass the database name, version
 * 1 and the five create statements, then opens the file at the given directory plus the database
 * name; each query then reads through the inherited database field. Every query fills entries from
 * a cursor whose column indices follow its projection order and closes the cursor in a finally
 * block. On a SQLException it prints the trace and returns what it has: an empty or partial list,
 * or null for single lookups.
 */
package com.gl365.android.merchant.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.gl365.android.merchant.entity.AreaEntry;
import com.gl365.android.merchant.util.TextUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DatabaseHelper extends DatabaseService {
    public static final String DB_NAME = "GivePleasureMember.db";

    /**
     * The path must end with a separator, because DB_NAME is appended to it directly;
     * MemberSession passes the files directory plus "/".
     */
    public DatabaseHelper(Context context, String path) {
        // The create statements are compile-time constants, so they can be used in this super call
        // even though they are declared below. Each uses "if not exists", so it leaves an existing
        // table as it is.
        super(context, DB_NAME, 1, Arrays.asList(CreateCategoryTableStatement, CreateAreaTableStatement, CreateBrandTableStatement, CreateIndustryTableStatement, CreateMovieAreaTableStatement));
        open(path + DB_NAME);
    }

    private static final String CATEGORY_TABLE_NAME = "Category";
    private static final String CreateCategoryTableStatement = "create table if not exists " + CATEGORY_TABLE_NAME + "  (categoryId integer primary key, parentCategoryId integer not null, categoryName vchar(30));";
    private static final String AREA_TABLE_NAME = "Area";
    private static final String CreateAreaTableStatement = "create table if not exists " + AREA_TABLE_NAME + "  (areaId integer primary key, parentAreaId integer not null, areaName vchar(30), areaLevel varchar, nameSort varchar );";
    private static final String BRAND_TABLE_NAME = "Brand";
    private static final String CreateBrandTableStatement = "create table if not exists " + BRAND_TABLE_NAME + "  (brandId integer primary key, brandName vchar(30));";
    private static final String INDUSTRY_TABLE_NAME = "Industry";
    private static final String CreateIndustryTableStatement = "create table if not exists " + INDUSTRY_TABLE_NAME + "  (industryId integer primary key, parentIndustryId integer not null, industryName vchar(30), industryLevel varchar, flag varchar );";
    private static final String MOVIE_AREA_TABLE_NAME = "MovieArea";
    private static final String CreateMovieAreaTableStatement = "create table if not exists " + MOVIE_AREA_TABLE_NAME + "  (areaNo vchar(10) primary key, pAreaNo vchar(10) not null, areaName vchar(30), areaLevel varchar, isSellTicket integer, pingYin vchar(30) );";

    /**
     * Returns every area at the given level sorted by nameSort, with pinyin derived from each
     * name; level 2 gives the clause "areaLevel = 2". A null level renders as "areaLevel = null",
     * which SQL never treats as true, so the list comes back empty.
     */
    public List<AreaEntry> queryAreaByOrder(Integer level){
        List<AreaEntry> result = new ArrayList<>();
        Cursor c = null;
        try {
            StringBuilder whereStatement = new StringBuilder("areaLevel = ");
            whereStatement.append(level);

            // Indices 0 to 4 below follow this projection's column order.
            c = database.query(AREA_TABLE_NAME, new String[] {"areaId", "parentAreaId", "areaName", "areaLevel", "nameSort"}, whereStatement.toString(), null, null, null, "nameSort", null);
            int numRows = c.getCount();
            // Rows are walked by count from the first row; with zero rows the loop body never
            // runs.
            c.moveToFirst();
            for (int i = 0; i < numRows; ++i) {
                AreaEntry area = new AreaEntry();
                area.setAreaId(c.getInt(0));
                area.setParentAreaId(c.getInt(1));
                area.setAreaName(c.getString(2));
                area.setAreaLevel(c.getInt(3));
                area.setNameSort(c.getString(4));
                // Pinyin is computed here from the name and not read from a column.
                area.setPinyin(TextUtil.getPingYin(c.getString(2)));

                result.add(area);
                c.moveToNext();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (c != null && !c.isClosed()) c.close();
        }

        return result;
    }

    /**
     * Filters by level and, when parentAreaId is non-null, by parent too: level 2 with parent 44
     * becomes "areaLevel = 2 and parentAreaId=44". Unlike queryAreaByOrder, it requests no
     * ordering and leaves nameSort and pinyin unset.
     */
    public List<AreaEntry> queryArea(Integer level, Integer parentAreaId){
        List<AreaEntry> result = new ArrayList<>();
        Cursor c = null;
        try {
            StringBuilder whereStatement = new StringBuilder("areaLevel = ");
            whereStatement.append(level);

            if(parentAreaId != null){
                whereStatement.append(" and parentAreaId=");
                whereStatement.append(parentAreaId);
            }

            c = database.query(AREA_TABLE_NAME, new String[] {"areaId", "parentAreaId", "areaName", "areaLevel"}, whereStatement.toString(), null, null, null, null, null);
            int numRows = c.getCount();
            c.moveToFirst();
            for (int i = 0; i < numRows; ++i) {
                AreaEntry area = new AreaEntry();
                area.setAreaId(c.getInt(0));
                area.setParentAreaId(c.getInt(1));
                area.setAreaName(c.getString(2));
                area.setAreaLevel(c.getInt(3));
                result.add(area);
                c.moveToNext();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (c != null && !c.isClosed()) c.close();
        }

        return result;
    }

    /**
     * Reads area rows of every level in storage order, four columns each, with no filter.
     */
    public List<AreaEntry> queryAreaAll(){
        List<AreaEntry> result = new ArrayList<>();
        Cursor c = null;
        try {

            c = database.query(AREA_TABLE_NAME, new String[] {"areaId", "parentAreaId", "areaName", "areaLevel"}, null, null, null, null, null, null);
            int numRows = c.getCount();
            c.moveToFirst();
            for (int i = 0; i < numRows; ++i) {
                AreaEntry area = new AreaEntry();
                area.setAreaId(c.getInt(0));
                area.setParentAreaId(c.getInt(1));
                area.setAreaName(c.getString(2));
                area.setAreaLevel(c.getInt(3));
                result.add(area);
                c.moveToNext();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (c != null && !c.isClosed()) c.close();
        }

        return result;
    }

    /**
     * Looks up one area by id, quoting the id as text: 5 becomes "areaId = '5'", which SQLite's
     * integer affinity on areaId lets match 5. Returns null when no row matches, including for a
     * null id, which renders as 'null'.
     */
    public AreaEntry findArea(Integer areaId){
        AreaEntry area = null;
        Cursor c = null;
        try {
            String whereValueStr = "'" + areaId + "'";
            StringBuilder whereStatement = new StringBuilder("areaId = ");
            whereStatement.append(whereValueStr);

            c = database.query(AREA_TABLE_NAME, new String[] {"areaId", "parentAreaId", "areaName", "areaLevel"}, whereStatement.toString(), null, null, null, null, null);
            int numRows = c.getCount();
            // Only the first row is read; areaId is the primary key, so at most one row exists.
            if(numRows > 0){
                c.moveToFirst();
                area = new AreaEntry();
                area.setAreaId(c.getInt(0));
                area.setParentAreaId(c.getInt(1));
                area.setAreaName(c.getString(2));
                area.setAreaLevel(c.getInt(3));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (c != null && !c.isClosed()) c.close();
        }

        return area;
    }

    /**
     * Finds a level-2 area whose name starts with the given text; for example, a stored name
     * "Shenzhen" is found by "Shen". When several rows match, the first row the cursor returns is
     * used, and no order is requested. Returns null when nothing matches, and
     * SelectCityCache.parse adds that null to its list unchanged.
     */
    public AreaEntry findAreaByAreaName(String areaName) {
        AreaEntry area = null;
        Cursor c = null;
        try {
            // prefix match on the area name, passed as a bound argument
            String whereValueStr = areaName + "%";
            StringBuilder whereStatement = new StringBuilder("areaName like ?");
            // The level is fixed at 2 in the clause, so names at other levels are never returned.
            whereStatement.append(" and areaLevel=2");

            c = database.query(AREA_TABLE_NAME, new String[]{"areaId", "parentAreaId", "areaName", "areaLevel"}, whereStatement.toString(), new String[]{whereValueStr}, null, null, null, null);

            int numRows = c.getCount();
            if(numRows > 0){
                c.moveToFirst();
                area = new AreaEntry();
                area.setAreaId(c.getInt(0));
                area.setParentAreaId(c.getInt(1));
                area.setAreaName(c.getString(2));
                area.setAreaLevel(c.getInt(3));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (c != null && !c.isClosed()) c.close();
        }

        return area;
    }
}
