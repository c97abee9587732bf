/*
 * Shows a full-height dialog that lists an activity's purchase specs, one row per spec, with price
 * blocks and a button labelled either to join an existing group or to start a new one. Which label
 * shows, and whether a group serial is sent on, depends only on which constructor built the
 * dialog: person and otherTuanBean stay null unless their constructor sets them. onCreate sizes
 * the window, wires the close targets and attaches TuanDialogAdapter. Tapping a row closes the
 * dialog and opens order payment with that spec's ids and counts.
 */
package com.fenlanix.hahaertong.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenlanix.android.core.GOTO;
import com.fenlanix.hahaertong.bean.ActivityBean;
import com.fenlanix.hahaertong.bean.OtherTuanBean;
import com.fenlanix.hahaertong.bean.PinTuanUserBean;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.orderpay.OrderPaymentActivity;
import com.fenlanix.lgc.view.MyLBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class PinTuanDialog extends Dialog {

	private Activity context;
	private ActivityBean bean;
	private OtherTuanBean otherTuanBean;
	private PinTuanUserBean person;

	/**
	 * Join-a-group form: person is set, so rows get the join label and the payment screen gets
	 * this user's tuan_sn under "person".
	 */
	public PinTuanDialog(Activity context, ActivityBean bean,PinTuanUserBean person ) {
		super(context, R.style.MyDialog);
		this.context = context;
		this.bean = bean;
		this.person = person;
	}
	/**
	 * Also the join form, but the tuan_sn sent under "person" comes from otherTuanBean.
	 */
	public PinTuanDialog(Activity context, ActivityBean bean,OtherTuanBean otherTuanBean ) {
		super(context, R.style.MyDialog);
		this.context = context;
		this.bean = bean;
		this.otherTuanBean = otherTuanBean;
	}

	/**
	 * Start-a-group form: neither group field is set, so rows get the start label and no "person"
	 * extra is sent.
	 */
	public PinTuanDialog(Activity context, ActivityBean bean ) {
		super(context, R.style.MyDialog);
		this.context = context;
		this.bean = bean;

	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pintuandialog);
		// The dialog fills the screen below the status bar, e.g. 1920 - 60 = 1860 px tall. If the
		// difference is 0, MATCH_PARENT is used instead.
		int intHeight = StatusBarUtil.getScreenHeight(context) - StatusBarUtil.getStatusBarHeight(context);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, intHeight ==0?ViewGroup.LayoutParams.MATCH_PARENT :intHeight);
		getWindow().setWindowAnimations(R.style.PopupAnimation);
		setCanceledOnTouchOutside(true);

		// The dialog has two close targets; both only dismiss it.
		findViewById(R.id.dismiss).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});

		findViewById(R.id.dismiss_out).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});

		ListView listView = (ListView) findViewById(R.id.pintuan_dialog_list);
		ArrayList arrayList = null;
		// When there are no specs, no adapter is attached and the list stays empty. The specs are
		// copied into a new ArrayList, so the adapter holds its own list.
		if (this.bean.getSpec() != null) {
			arrayList = new ArrayList(this.bean.getSpec());
			listView.setAdapter(new TuanDialogAdapter(context, arrayList, R.layout.activity_package_item_new));
			return;
		}
	}

	/**
	 * The view fields are overwritten on every convert call, so they refer only to the row being
	 * bound at that moment and are not per-row state.
	 */
	private class TuanDialogAdapter extends MyLBaseAdapter<ActivityBean.Spec> {
		TextView adult_price;
		TextView child_price;
		TextView fuhao;
		LinearLayout lrl_adult;
		LinearLayout lrl_child;
		LinearLayout lrl_price;
		TextView package_button;
		RelativeLayout package_item;
		TextView package_name;
		TextView package_price;
		View view;

		TuanDialogAdapter(Context context, List<ActivityBean.Spec> list, int i) {
			super(context, list, i);
		}

		@SuppressLint("SetTextI18n")
		@Override
		public void convert(MyLBaseAdapter.ViewHolder viewHolder, ActivityBean.Spec spec, int i) {
			this.package_item = (RelativeLayout) viewHolder.findViewById(R.id.package_item);
			this.package_name = (TextView) viewHolder.findViewById(R.id.package_name);
			this.fuhao = (TextView) viewHolder.findViewById(R.id.fuhao);
			this.lrl_price = (LinearLayout) viewHolder.findViewById(R.id.lrl_price);
			this.lrl_adult = (LinearLayout) viewHolder.findViewById(R.id.lrl_adult);
			this.lrl_child = (LinearLayout) viewHolder.findViewById(R.id.lrl_child);
			this.adult_price = (TextView) viewHolder.findViewById(R.id.adult_price);
			this.child_price = (TextView) viewHolder.findViewById(R.id.child_price);
			this.package_price = (TextView) viewHolder.findViewById(R.id.package_price);
			this.package_button = (TextView) viewHolder.findViewById(R.id.package_button);

			this.view = viewHolder.findViewById(R.id.view);

			// A spec whose stocks string is exactly "0" hides its row and divider. The check is
			// repeated below with the same effect. Other rows are made visible here, so a
			// recycled row that was hidden does not keep that state.
			if (spec.getStocks().equals("0")) {
				this.view.setVisibility(View.GONE);
				this.package_item.setVisibility(View.GONE);
			} else {
				this.view.setVisibility(View.VISIBLE);
				this.package_item.setVisibility(View.VISIBLE);
			}

			if (spec.getStocks().equals("0")) {
				this.view.setVisibility(View.GONE);
				this.package_item.setVisibility(View.GONE);
			}

			this.adult_price.setText(spec.getAdult_price());
			this.child_price.setText(spec.getChild_price());
			// A price of 0 or less hides that price block. The price text must parse as a number.
			if (Double.parseDouble(spec.getAdult_price()) > 0.0d) {
				this.lrl_adult.setVisibility(View.VISIBLE);
			} else {
				this.lrl_adult.setVisibility(View.GONE);
			}
			if (Double.parseDouble(spec.getChild_price()) > 0.0d) {
				this.lrl_child.setVisibility(View.VISIBLE);
			} else {
				this.lrl_child.setVisibility(View.GONE);
			}
			// The shared price container hides only when both blocks are hidden. For example,
			// adult "0" with child "50" shows just the child block.
			if (this.lrl_child.getVisibility() == View.GONE && this.lrl_adult.getVisibility() == View.GONE) {
				this.lrl_price.setVisibility(View.GONE);
			} else {
				this.lrl_price.setVisibility(View.VISIBLE);
			}
			// These two checks are opposite cases, so exactly one label is applied on each bind,
			// and a recycled row never keeps the wrong one.
			if (otherTuanBean != null || person != null){
				this.package_button.setText("我要参团");
			}

			if (otherTuanBean == null  && person == null){
				this.package_button.setText("我要开团");
			}
			this.package_button.setBackground(this.mContext.getResources().getDrawable(R.drawable.kaituanbut_bg));
			this.package_price.setText(spec.getPrice());
			this.package_name.setText(spec.getSpec_name());
			// A new listener is made on each bind with the current spec, so a recycled row opens
			// the spec it now shows, not the spec it showed before.
			this.package_item.setOnClickListener(new PinTuanClick(spec));
		}

		private class PinTuanClick implements View.OnClickListener {
			Intent mIntents;
			ActivityBean.Spec spec;

			PinTuanClick(ActivityBean.Spec spec2) {
				this.spec = spec2;
			}

			public void onClick(View view) {
				// The dialog is dismissed before the payment screen starts, so going back from
				// payment does not bring the dialog back.
				PinTuanDialog.this.dismiss();
				this.mIntents = new Intent();
				this.mIntents.putExtra("spec_id", this.spec.getSpec_id());
				this.mIntents.putExtra("goodsId", this.spec.getGoods_id());
				this.mIntents.putExtra("adult_num", this.spec.getAdult_num());
				this.mIntents.putExtra("child_num", this.spec.getChild_num());
				this.mIntents.putExtra("jifencome", "");

				// Each constructor sets at most one of person and otherTuanBean, so "person" holds
				// at most one tuan_sn.
				if(person != null){
					this.mIntents.putExtra("person", person.getTuan_sn());
				}
				if(otherTuanBean != null){
					this.mIntents.putExtra("person", otherTuanBean.getTuan_sn());
				}

				this.mIntents.putExtra("tuan_type", bean.getTuan_type());
				// These fixed flags mark the order as a group purchase, not a free buy and not a
				// year card.
				this.mIntents.putExtra("is_pintuan", "1");
				this.mIntents.putExtra("isFreeBuy", "0");
				this.mIntents.putExtra("isYearCard", false);
				GOTO.execute(context, OrderPaymentActivity.class, this.mIntents);
			}
		}
	}
}
