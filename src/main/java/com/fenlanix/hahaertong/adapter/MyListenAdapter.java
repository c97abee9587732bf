/*
 * Lists downloaded listening courses and deletes a course together with its downloaded files and
 * database rows. Deletion happens when the course's drop button is tapped in drop mode, or
 * automatically when its item count is "0". Deletion reads the course's item rows from the local
 * SQLite store to find file paths under external storage and deletes those files. It then removes
 * the item rows and the course row, removes the bean from the list and refreshes the list.
 */
package com.fenlanix.hahaertong.adapter;

import android.app.Activity;
import android.database.DatabaseUtils;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlanix.android.core.db.SQLiteClient;
import com.fenlanix.android.core.db.SQLiteClientFactory;
import com.fenlanix.hahaertong.bean.ListenDataBean;
import com.fenlanix.hahaertong.bean.ListenItemDataBean;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.utils.ImageConfig;

import java.io.File;
import java.util.List;

public class MyListenAdapter extends BaseAdapter {
    private Activity context;
    private List<ListenDataBean> list;
    /**
     * When this is true, every row shows its drop button. setDrop only stores the flag, so rows
     * change on their next bind, for example after notifyDataSetChanged.
     */
    private boolean drop = false;

    public MyListenAdapter(Activity context, List<ListenDataBean> list) {
        this.list = list;
        this.context = context;
    }

    public boolean isDrop() {
        return drop;
    }

    public void setDrop(boolean drop) {
        this.drop = drop;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = context.getLayoutInflater().inflate(R.layout.my_listen_listview, null);
        }

        if (drop) {
            convertView.findViewById(R.id.drop).setVisibility(View.VISIBLE);
        } else {
            convertView.findViewById(R.id.drop).setVisibility(View.GONE);
        }

        final ListenDataBean bean = list.get(position);

        // The listener is set on every bind so that a recycled row's button deletes the bean the
        // row now shows.
        convertView.findViewById(R.id.drop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drop(bean);
            }
        });


        // A course whose item count is the string "0" is deleted once the list has finished
        // laying out, so the list does not change under it; this row is left blank until then.
        if (bean.getItems().equals("0")) {
            parent.post(new Runnable() {
                @Override
                public void run() {
                    drop(bean);
                }
            });
        } else {
            ImageView image = (ImageView) convertView.findViewById(R.id.defaultImage);
            ImageLoader.getInstance().displayImage(bean.getDefaultImage(), image,ImageConfig.radio10Options, ImageConfig.animateFirstListener);
            ((TextView) convertView.findViewById(R.id.courseName)).setText(bean.getCourseName());
            ((TextView) convertView.findViewById(R.id.items)).setText("已下载" + bean.getItems() + "个文件");
        }

        return convertView;
    }

    private void drop(ListenDataBean bean) {
        String courseId = bean.getCourseId();

        // The item rows must be read before their database rows are deleted, because they hold the
        // file paths.
        List<ListenItemDataBean> list = getLocalData(courseId);
		String path = Environment.getExternalStorageDirectory()+"/";
		
		for (ListenItemDataBean b : list) {
			// Each stored path is relative to the external storage root: a stored a/b.mp3 becomes
			// <root>/a/b.mp3. When File.delete fails it returns false, and that result is ignored.
			String filePath = path + b.getFilePath();
			
			File file = new File(filePath);
			file.delete();
		}

        SQLiteClient client = SQLiteClientFactory.getClient(context);

        // sqlEscapeString wraps the id in single quotes and doubles any quote inside it, so the id
        // is compared as a string literal.
        client.delete("listen_item_data", "course_id =" + DatabaseUtils.sqlEscapeString(courseId) + " ");
        client.delete("listen_data", "course_id =" + DatabaseUtils.sqlEscapeString(courseId));

        // Removing the bean from the adapter's list and then notifying redraws the rows without
        // this course.
        this.list.remove(bean);
        notifyDataSetChanged();
    }


    /**
     * Returns the course's item rows, newest first by add_time, selecting the columns listed by
     * ListenItemDataBean.toSelect.
     */
    private List<ListenItemDataBean> getLocalData(String course) {
        ListenItemDataBean bean = new ListenItemDataBean();
        SQLiteClient client = SQLiteClientFactory.getClient(context);
        return client.queryForList(
                "select " + bean.toSelect() + " from listen_item_data where course_id=" + DatabaseUtils.sqlEscapeString(course) + " order by add_time desc",
                ListenItemDataBean.class);
    }
}
