/*
 * Runs the database layer against the app's schema under Robolectric. The first test goes through
 * SQLiteClient: replace, an ordered select built from the bean's toSelect, a capped list query,
 * delete, and single-object queries. It then saves and reloads a value through Setting. The second
 * test opens a SQLiteSession by hand, checks that the six tables exist, and pages rows through
 * executeQuery with a row handler.
 */
package com.fenlanix.android.core.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.database.Cursor;

import org.robolectric.RuntimeEnvironment;

import com.fenlanix.android.core.db.beans.AbstractSqlMapBean;
import com.fenlanix.android.core.db.session.SQLiteSession;
import com.fenlanix.android.core.tools.Setting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's database opens with its schema, and beans go in and come back out the way the app
 * writes and reads them (replace of a SqlMapBean, "select toSelect() from ...").
 */
@RunWith(RobolectricTestRunner.class)
public class SQLiteClientTest
{
    /**
     * Maps like the app's stored beans (RecordDataBean): field name -> column of listen_item_data.
     */
    public static class ItemBean extends AbstractSqlMapBean
    {
        private String courseId;
        private String itemId;
        private String itemName;
        private String filePath;
        private long addTime;

        public String getCourseId() { return courseId; }
        public String getItemId() { return itemId; }
        public String getItemName() { return itemName; }
        public String getFilePath() { return filePath; }
        public long getAddTime() { return addTime; }

        @Override
        public Map<String, String> sqlMap()
        {
            // The map is built on the first call and reused after that. Keys are the bean's field
            // names and values are the column names.
            if (sqlMap == null)
            {
                sqlMap = new HashMap<String, String>();
                sqlMap.put("courseId", "course_id");
                sqlMap.put("itemId", "item_id");
                sqlMap.put("itemName", "item_name");
                sqlMap.put("filePath", "file_path");
                sqlMap.put("addTime", "add_time");
            }
            return sqlMap;
        }
    }

    /**
     * Every item shares course c1, so all rows match the course_id filter. filePath follows from
     * the item id, so i1 gives dir/i1.data.
     */
    private static ItemBean item(String itemId, String name, long addTime)
    {
        ItemBean b = new ItemBean();
        b.courseId = "c1";
        b.itemId = itemId;
        b.itemName = name;
        b.filePath = "dir/" + itemId + ".data";
        b.addTime = addTime;
        return b;
    }

    @Test
    public void clientWritesAndReadsTheSchemaTables()
    {
        Context context = RuntimeEnvironment.getApplication();
        SQLiteClient client = SQLiteClientFactory.getClient(context);

        client.replace("listen_item_data", item("i1", "old", 1L));
        client.replace("listen_item_data", item("i1", "new", 3L)); // same course and item: replaced
        client.replace("listen_item_data", item("i2", "second", 2L));

        String sql = "select " + new ItemBean().toSelect() + " from listen_item_data where course_id='c1' order by add_time desc";
        List<ItemBean> list = client.queryForList(sql, ItemBean.class);
        // Three replaces leave two rows, because the second i1 write took the place of the first.
        assertEquals(2, list.size());
        // The rows are ordered by add_time descending, so i1 (3) comes before i2 (2).
        assertEquals("i1", list.get(0).getItemId());
        assertEquals("new", list.get(0).getItemName());
        assertEquals("dir/i1.data", list.get(0).getFilePath());
        assertEquals(3L, list.get(0).getAddTime());
        assertEquals("second", list.get(1).getItemName());
        // The trailing 1 caps the list at one row.
        assertEquals(1, client.queryForList(sql, ItemBean.class, 1).size());

        // Deleting the row named new removes i1 and leaves only i2, which queryForObject then
        // returns.
        client.delete("listen_item_data", "item_name ='new' ");
        assertEquals("i2", client.queryForObject(sql, ItemBean.class).getItemId());
        // No row matches course x, and queryForObject gives null for an empty result.
        assertNull(client.queryForObject("select " + new ItemBean().toSelect() + " from listen_item_data where course_id='x'", ItemBean.class));

        // core.tools.Setting: replace of a plain bean into "setting", read back by init
        Setting.set(context, "version", "1");
        Setting.set(context, "version", "2");
        // Clearing the in-memory map makes init reload from the table, so the check reads the
        // stored value rather than a cached one.
        Setting.map.clear();
        Setting.init(context);
        assertEquals("2", Setting.get("version"));
        // Two sets of the same key leave a single row in setting.
        assertEquals(Integer.valueOf(1), client.queryForObject("select count(*) from setting", Integer.class));
    }

    @Test
    public void sessionOpensEveryTableAndPagesWithOffsetAndLimit()
    {
        Context context = RuntimeEnvironment.getApplication();
        SQLiteSession session = new SQLiteSession(new SQLiteClientFactory.DatabaseHelper(context));
        // The session must be opened before its database or queries are used; it is closed at the
        // end.
        session.open();

        Cursor c = session.getSQLiteDatabase().rawQuery("select name from sqlite_master where type='table' and name in "
                + "('setting','listen_data','listen_item_data','record','history_all_keywords','history_listen')", null);
        // All six named tables must already exist once the session is open.
        assertEquals(6, c.getCount());
        c.close();

        for (int i = 1; i <= 5; i++)
        {
            Map<String, Object> row = new HashMap<String, Object>();
            row.put("name", "k" + i);
            row.put("type", "all");
            // add_time values 1 to 5 fix the order as k1 to k5.
            row.put("add_time", (long) i);
            session.insert("history_all_keywords", row);
        }
        final List<Object> names = new ArrayList<Object>();
        // The 1 and 2 act as offset and limit: skipping k1 and taking two gives k2 and k3.
        session.executeQuery("select name from history_all_keywords where type=? order by add_time", new String[] {"all"}, 1, 2,
                new RowHandler()
                {
                    @Override
                    public void handleRow(Object row)
                    {
                        // With String.class as the result type, each row arrives as its name
                        // string.
                        names.add(row);
                    }
                }, String.class);
        assertEquals(2, names.size());
        assertEquals("k2", names.get(0));
        assertEquals("k3", names.get(1));
        session.close();
    }
}
