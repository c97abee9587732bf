/*
 * Lets the user fill in the extra fields an activity requires for one traveller, then stores them
 * and marks that traveller as chosen. Each row, for height, weight and pick-up place, shows only
 * when its key is in fields. It starts with the traveller's current value and opens a picker over
 * the given options. save checks the visible rows in order and writes the values onto the person.
 * It then stores a copy under the child id through PreferencesUtil, sets the selected flag and
 * refreshes the caller's adapter.
 */
package com.fenlanix.hahaertong.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.modle.ChuXingRenModel;
import com.fenlanix.hahaertong.modle.EditModel;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.view.PreferencesUtil;

import java.util.ArrayList;

/**
 * 补填出行人的活动要求信息（身高、体重、乘车地点，按活动要求的字段显示），保存后选中该出行人
 */
public class UfieldFieldDialog extends Dialog {

    private final BaseAdapter adapter;
    private final Activity context;
    private final ChuXingRenModel person;
    private final ArrayList<String> bodyHeightList;
    private final ArrayList<String> bodyWeightList;
    private final ArrayList<String> adressList;
    /**
     * Keys of the required fields, matched against "shengao", "tizhong" and "addresscar". A key
     * that is not listed hides its row and skips both its check and its write in save.
     */
    private final ArrayList<String> fields;

    /**
     * Value labels returned by bindRow. They are kept even for hidden rows, so save can always
     * pass them to missing.
     */
    private TextView shengao, tizhong, addresscar;

    public UfieldFieldDialog(BaseAdapter adapter, Activity context, ChuXingRenModel person,
                             ArrayList<String> bodyHeightList, ArrayList<String> bodyWeightList,
                             ArrayList<String> adressList, ArrayList<String> fields) {
        super(context, R.style.MyDialog);
        this.adapter = adapter;
        this.context = context;
        this.person = person;
        this.bodyHeightList = bodyHeightList;
        this.bodyWeightList = bodyWeightList;
        this.adressList = adressList;
        this.fields = fields;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.utils_ufield_dialog);
        Window window = getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        TextView name = (TextView) findViewById(R.id.utils_ufield_name);
        name.setText(person.getChild_name());
        // Each row is bound with its key, its picker title and its options; the returned label is
        // the one that save reads later.
        shengao = bindRow(R.id.utils_ufield_shengao_row, R.id.utils_ufield_shengao, "shengao", "请选择身高", bodyHeightList, person.getShengao());
        tizhong = bindRow(R.id.utils_ufield_tizhong_row, R.id.utils_ufield_tizhong, "tizhong", "请选择体重", bodyWeightList, person.getTizhong());
        addresscar = bindRow(R.id.utils_ufield_addresscar_row, R.id.utils_ufield_addresscar, "addresscar", "请选择乘车地点", adressList, person.getAddresscar());
        findViewById(R.id.utils_ufield_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.utils_ufield_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    /**
     * 活动不要求的字段整行隐藏；点一行从对应列表里选一个值
     */
    private TextView bindRow(int rowId, int valueId, String field, final String title,
                             final ArrayList<String> values, String current) {
        View row = findViewById(rowId);
        final TextView value = (TextView) findViewById(valueId);
        // A hidden row still returns its label, which keeps the layout's text and is never read
        // for saving.
        if (!fields.contains(field)) {
            row.setVisibility(View.GONE);
            return value;
        }
        // A null or empty current value leaves whatever text the layout gave the label.
        if (current != null && current.length() > 0) {
            value.setText(current);
        }
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null or empty option list the tap does nothing, so the label keeps its
                // existing text.
                if (values == null || values.isEmpty()) {
                    return;
                }
                // Copied to an array because setItems takes one; the array is captured so that
                // which indexes the same entries that were shown.
                final String[] items = values.toArray(new String[values.size()]);
                new AlertDialog.Builder(context)
                        .setTitle(title)
                        .setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only the label changes here; the person is not updated until
                                // save runs.
                                value.setText(items[which]);
                            }
                        })
                        .show();
            }
        });
        return value;
    }

    /**
     * A field counts as missing only when it is required and its label text is blank after
     * trimming.
     */
    private boolean missing(String field, TextView value) {
        return fields.contains(field) && value.getText().toString().trim().length() == 0;
    }

    private void save() {
        // Checks run in the order height, weight, place and stop at the first missing field, so
        // only one toast is shown.
        if (missing("shengao", shengao)) {
            ToastUtil.show(context, "请选择身高", Toast.LENGTH_SHORT);
            return;
        }
        if (missing("tizhong", tizhong)) {
            ToastUtil.show(context, "请选择体重", Toast.LENGTH_SHORT);
            return;
        }
        if (missing("addresscar", addresscar)) {
            ToastUtil.show(context, "请选择乘车地点", Toast.LENGTH_SHORT);
            return;
        }
        // The values go onto the person first, so the model built below reads the new values.
        if (fields.contains("shengao")) person.setShengao(shengao.getText().toString());
        if (fields.contains("tizhong")) person.setTizhong(tizhong.getText().toString());
        if (fields.contains("addresscar")) person.setAddresscar(addresscar.getText().toString());

        // Copies the person's fields into an EditModel, which is stored under the person's child
        // id.
        EditModel model = new EditModel();
        model.setCard_type(person.getCard_type());
        model.setIdcard(person.getCard_num());
        model.setPassport(person.getPassport());
        model.setMobile(person.getBirth_month());
        model.setChild_name(person.getChild_name());
        model.setType(person.getType());
        model.setChilds_id(person.getChilds_id());
        model.setTouxiang("");
        model.setShengao(person.getShengao());
        model.setTizhong(person.getTizhong());
        model.setAddresscar(person.getAddresscar());
        PreferencesUtil.saveInfo(context, person.getChilds_id(), model);

        // The traveller is selected only after every check has passed; notifyDataSetChanged lets
        // the list redraw the new selection and values.
        person.setXuanzhong(true);
        adapter.notifyDataSetChanged();
        // The dialog closes only on success; a failed check leaves it open with its toast.
        dismiss();
    }
}
