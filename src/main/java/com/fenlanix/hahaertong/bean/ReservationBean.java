/*
 * Holds one reservation order from the server, with every value kept as a String, and fills itself
 * from a JSONObject in parseJson. parseJson reads each key through CommonUtil.getProString and
 * hands the result to the matching setter. Only some setters turn null into an empty string; the
 * rest store null as given, so whether a getter can return null depends on its setter. When their
 * keys are absent, a few fields get a fallback: status_text becomes "已完成", fu_weikuan becomes "0",
 * and the contract and display fields become empty strings.
 */
package com.fenlanix.hahaertong.bean;

import com.fenlanix.hahaertong.utils.CommonUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ReservationBean implements Serializable,JsonParser {

	/**
	 *main = {
	 * "rid",
	 * "reservation_sn",	//预约机构的订单编号
	 * "store_id",	//预约分店的id
	 * "parent_name", //家长姓名 
	 * "tel",
	 * "add_time",//预约时间
	 * "status"   //0,订单生成；1:已付定金；2:已付全款3已完成
	 * goods_name,default_image //商品名和商品图
	 * "store_name",
	 * shop_id,shop_name
	 * },
	 */
	 
	private static final long serialVersionUID = 6087498834494644031L;

	/**
	 * Every field in this class is a String holding the server's text, counts, prices and flags
	 * included, so any numeric check needs the caller to parse the value first.
	 */
	private String pintuan_type;
	/**
	 * 拼团分享内容
	 */
	private String share_contxt;
	private String do_cancell;
	private String venues_id;
	/**
	 * 优惠金额
	 */
	private String youhui_price;
	
	/**
	 * 是否允许打卡
	 */
	private String daka;
	
	/**
	 * '结团人数',
	 */
	private String amount_nums;
	
	/**
	 * 标记结团的人数 ，已结团人数/结团人数
	 */
	private String amount_marks;
	
	
	
	/**
	 * 1当天 2 不限时间
	 * 是否当天订单 1=当天内，not 2=即日开始的时间，因为没有有效期时间 
	 * */
	private String btw_time;
	/**
	 * 该拼团订单的状态 
	 * -1 ：拼团失败，已经退款到原账户，
	 * 3：已经发起拼团（支付成功），拼团中；1邀请失败未支付；2下单成功
	 * 
	 * tuan_status: 拼团成功发车，生效
	 *   0未成团（下单未付款）
	 *   -1 临时过渡状态（被邀请人填写手机号数据时爲-1） 
	 *   1 发车（拼团成功了 还在有效期内 去生效）
	 *   2拼团失败（时限到 ，拼团未成功，这时商家发起了退款）
	 * 	 -1 邀请成功
	 */
	private String tuan_sn;
	/**
	 * tuan_sta and tuan_status are filled from two separate keys, and nothing in this class keeps
	 * them, or tuan_text, consistent with one another.
	 */
	private String tuan_sta;
	private String tuan_status;

	/*拼团状态文字描述 ,状态tuan_sta的解释
	 * -1 ："拼团失败，已退款",
	 * 3："已经发起拼团（支付成功），拼团中",
	 * 1："邀请失败未支付",
	 * 2："下单成功"
	 */
	private String tuan_text;
	
	/**
	 * 是否限时订单 0，not  1 限时订单
	*/
	private String if_try;
	/**
	 * 是否允许退款 0：可退，1：不可退
	 */
	private String drawback;
	/**
	 * 是否为完全支付 0：部分支付 1：完全支付
	 */
	private String is_chwka;

	/**
	 * 是否需要尾款 1为需要，0为否
	 */
	private String fu_weikuan;

	/**
	 * 该订单是否已经签到
	 */
	private String qiandao;
	
	/**
	 * Set to the server's value when the key exists and to an empty string when it is absent,
	 * never left unset by parseJson.
	 */
	private String isshowht;
	
	/**
	 * 此订单是否签订合同；1位已签订
	 */
	private String ishetong;
	
	/**
	 * 课程名及内容概括
	 */
	private String descrip;
	/**
	 * title, url and imgurl each become an empty string in parseJson when their key is missing.
	 */
	private String title;
	private String url;
	private String imgurl;
	
	
	
	/**
	 * 服务价格
	 **/
	private String spec_price; 
	/**
	 * 服务开始时间  当这个不存在的时候用 item_date
	 **/
	private String start_time;
	/**
	 * 服务结束时间
	 **/
	private String end_time;  
	/**
	 * 查看合同时 document 参数
	 */
	private String documentid; 
	/**
	 * 查看合同网址
	 */
	private String hetong;
	
	
	/**
	 * 商品时间
	 **/
	private String item_date;  
	
	
	/**
	 * 订单状态的中文描述
	 **/		
	private String status_text;
	/**
	 * 订单类型
	 **/		
	private String type;
	/**
	 * 完成时间
	 **/		
	private String finished_time;
	/**
	 * 编号
	 **/		
	private String rid;
	/**
	 * 规格的名称
	 **/		
	private String spec_name;
	/**
	 * 优惠券金额
	 **/		
	private String coupon_amount;
	/**
	 * 可以约的数量
	 **/			
	private String spec_count;
	/**
	 * setPlace replaces null with an empty string, so after parseJson this is never null.
	 */
	private String place;
	
	/**
	 * 订单编号
	 **/		
	private String reservation_sn; 
	
	/**
	 * Normalised like place: setOnline_amount stores an empty string instead of null.
	 */
	private String online_amount;
	
	/**
	 * 店铺编号
	 **/	
	private String store_id;
	
	/**
	 * 监护人姓名 
	 **/
	private String parent_name; 
	
	/**
	 * setTel turns null into an empty string.
	 */
	private String tel;
	
	/**
	 * 服务器的时间字符串
	 **/	
	private String add_time;
	
	/**
	 * Filled by its own block in parseJson, which writes an empty string when the key is absent.
	 */
	private String shop_name;
	
	/**
	 * Read directly in parseJson; setShop_id keeps null as given.
	 */
	private String shop_id;
	
	/**
	 * 订单状态
	 **/		
	private String status;
	
	/**
	 * 服务的名称
	 **/		
	private String goods_name;
	
	/**
	 * 商品id
	 **/		
	private String goods_id;
	
	
	/**
	 * 商品图片
	 **/		
	private String default_image;
	
	
	/**
	 * setStore_name stores its argument unchanged, null included.
	 */
	private String store_name;

	public String getPintuan_type() {
		return pintuan_type;
	}

	public void setPintuan_type(String pintuan_type) {
		// The setters above setStatus_text store their argument unchanged, so a null from
		// getProString stays null in the field.
		this.pintuan_type = pintuan_type;
	}

	public String getShare_contxt() {
		return share_contxt;
	}

	public void setShare_contxt(String share_contxt) {
		this.share_contxt = share_contxt;
	}

	public String getAmount_marks() {
		return amount_marks;
	}

	public void setAmount_marks(String amount_marks) {
		this.amount_marks = amount_marks;
	}

	public String getDo_cancell() {
		return do_cancell;
	}

	public void setDo_cancell(String do_cancell) {
		this.do_cancell = do_cancell;
	}

	public String getVenues_id() {
		return venues_id;
	}

	public void setVenues_id(String venues_id) {
		this.venues_id = venues_id;
	}

	public String getDaka() {
		return daka;
	}

	public void setDaka(String daka) {
		this.daka = daka;
	}

	public String getAmount_nums() {
		return amount_nums;
	}

	public void setAmount_nums(String amount_nums) {
		this.amount_nums = amount_nums;
	}

	public String getYouhui_price() {
		return youhui_price;
	}

	public void setYouhui_price(String youhui_price) {
		this.youhui_price = youhui_price;
	}

	public String getTuan_sn() {
		return tuan_sn;
	}

	public void setTuan_sn(String tuan_sn) {
		this.tuan_sn = tuan_sn;
	}

	public String getTuan_sta() {
		return tuan_sta;
	}

	public void setTuan_sta(String tuan_sta) {
		this.tuan_sta = tuan_sta;
	}

	public String getTuan_status() {
		return tuan_status;
	}

	public void setTuan_status(String tuan_status) {
		this.tuan_status = tuan_status;
	}

	public String getDrawback() {
		return drawback;
	}

	public void setDrawback(String drawback) {
		this.drawback = drawback;
	}

	public String getIs_chwka() {
		return is_chwka;
	}

	public void setIs_chwka(String is_chwka) {
		this.is_chwka = is_chwka;
	}

	public String getFu_weikuan() {
		return fu_weikuan;
	}

	public void setFu_weikuan(String fu_weikuan) {
		this.fu_weikuan = fu_weikuan;
	}

	public String getQiandao() {
		return qiandao;
	}

	public void setQiandao(String qiandao) {
		this.qiandao = qiandao;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDescrip() {
		return descrip;
	}

	public void setDescrip(String descrip) {
		this.descrip = descrip;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIsshowht() {
		return isshowht;
	}

	public void setIsshowht(String isshowht) {
		this.isshowht = isshowht;
	}

	public String getSpec_price() {
		return spec_price;
	}

	public void setSpec_price(String spec_price) {
		this.spec_price = spec_price;
	}

	public String getDocumentid() {
		return documentid;
	}

	public void setDocumentid(String documentid) {
		this.documentid = documentid;
	}

	public String getHetong() {
		return hetong;
	}

	public void setHetong(String hetong) {
		this.hetong = hetong;
	}

	public String getIshetong() {
		return ishetong;
	}

	public void setIshetong(String ishetong) {
		this.ishetong = ishetong;
	}

	public String getIf_try() {
		return if_try;
	}

	public void setIf_try(String if_try) {
		this.if_try = if_try;
	}

	public String getBtw_time() {
		return btw_time;
	}

	public void setBtw_time(String btw_time) {
		this.btw_time = btw_time;
	}

	public String getTuan_text() {
		return tuan_text;
	}

	public void setTuan_text(String tuan_text) {
		this.tuan_text = tuan_text;
	}

	public String getStore_name() {
		return store_name;
	}

	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}

	public String getShop_name() {
		return shop_name;
	}

	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}

	public String getShop_id() {
		return shop_id;
	}

	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}

	public String getStatus_text() {
		return status_text;
	}

	public void setStatus_text(String status_text) {
		// From here down, every setter except setType stores an empty string in place of null, so
		// these getters can only return null before parseJson or the setter has run.
		this.status_text = status_text==null?"":status_text;
	}

	public String getFinished_time() {
		return finished_time;
	}

	public void setFinished_time(String finished_time) {
		this.finished_time = finished_time==null?"":finished_time;
	}

	public String getSpec_name() {
		return spec_name;
	}

	public void setSpec_name(String spec_name) {
		this.spec_name = spec_name==null?"":spec_name;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time==null?"":end_time;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id==null?"":goods_id;
	}

	public String getItem_date() {
		return item_date;
	}

	public void setItem_date(String item_date) {
		this.item_date = item_date==null?"":item_date;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time==null?"":start_time;
	}

	public String getCoupon_amount() {
		return coupon_amount;
	}

	public void setCoupon_amount(String coupon_amount) {
		this.coupon_amount = coupon_amount==null?"":coupon_amount;
	}

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place==null?"":place;
	}

	public String getSpec_count() {
		return spec_count;
	}

	public void setSpec_count(String spec_count) {
		this.spec_count = spec_count==null?"":spec_count;
	}

	public String getOnline_amount() {
		return online_amount;
	}

	public void setOnline_amount(String online_amount) {
		this.online_amount = online_amount==null?"":online_amount;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getRid() {
		return rid;
	}

	public void setRid(String rid) {
		this.rid = rid==null?"":rid;
	}

	/**
	 * The accessors from here on use camel-case names, while the field and the JSON key keep the
	 * underscore, for example "reservation_sn".
	 */
	public String getReservationSn() {
		return reservation_sn;
	}

	public void setReservationSn(String reservation_sn) {
		this.reservation_sn = reservation_sn==null?"":reservation_sn;
	}

	public String getStoreId() {
		return store_id;
	}

	public void setStoreId(String store_id) {
		this.store_id = store_id==null?"":store_id;
	}

	public String getParentName() {
		return parent_name;
	}

	public void setParentName(String parent_name) {
		this.parent_name = parent_name==null?"":parent_name;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel==null?"":tel;
	}

	public String getAddTime() {
		return add_time;
	}

	public void setAddTime(String add_time) {
		this.add_time = add_time==null?"":add_time;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status==null?"":status;
	}

	public String getGoodsName() {
		return goods_name;
	}

	public void setGoodsName(String goods_name) {
		this.goods_name = goods_name==null?"":goods_name;
	}

	public String getDefaultImage() {
		return default_image;
	}

	public void setDefaultImage(String default_image) {
		this.default_image = default_image==null?"":default_image;
	}

	/**
	 * Assignments run top to bottom, so a key handled twice ends with the value from the later
	 * block, as happens with spec_name.
	 */
	@Override
	public void parseJson(JSONObject json) throws JSONException {
		
		// setYouhui_price does not replace null itself, so this branch does: a null result becomes
		// an empty string and anything else is stored as read.
		if(CommonUtil.getProString(json, "youhui_price")==null){
			setYouhui_price("");
		}else{
			setYouhui_price(CommonUtil.getProString(json, "youhui_price"));
		}
	
		// The plain calls that follow pass getProString's result straight through, so fields whose
		// setters keep null may end up null.
		setDo_cancell(CommonUtil.getProString(json, "do_cancell"));
		setVenues_id(CommonUtil.getProString(json, "venues_id"));
		setDaka(CommonUtil.getProString(json, "daka"));
		setAmount_nums(CommonUtil.getProString(json, "amount_nums"));
		setAmount_marks(CommonUtil.getProString(json, "amount_marks"));
		setShare_contxt(CommonUtil.getProString(json, "share_contxt"));
		setIf_try(CommonUtil.getProString(json, "if_try"));
		setTuan_sn(CommonUtil.getProString(json, "tuan_sn"));
		setBtw_time(CommonUtil.getProString(json, "btw_time"));
		setTuan_text(CommonUtil.getProString(json, "tuan_text"));
		setTuan_sta(CommonUtil.getProString(json, "tuan_sta"));
		setTuan_status(CommonUtil.getProString(json, "tuan_status"));
		setStore_name(CommonUtil.getProString(json, "store_name"));
		setShop_id(CommonUtil.getProString(json, "shop_id"));
		setDrawback(CommonUtil.getProString(json, "drawback"));
		setFinished_time(CommonUtil.getProString(json, "finished_time"));
		// This value is overwritten by the spec_name block further down, which decides the final
		// result.
		setSpec_name(CommonUtil.getProString(json, "spec_name"));
		setEnd_time(CommonUtil.getProString(json, "end_time"));
		setGoods_id(CommonUtil.getProString(json, "goods_id"));
		setItem_date(CommonUtil.getProString(json, "item_date"));
		setCoupon_amount(CommonUtil.getProString(json, "coupon_amount"));
		setPlace(CommonUtil.getProString(json, "place"));
		setStart_time(CommonUtil.getProString(json, "start_time"));
		setSpec_count(CommonUtil.getProString(json, "spec_count"));
		setOnline_amount(CommonUtil.getProString(json, "online_amount"));
		setRid(CommonUtil.getProString(json, "rid"));
		setReservationSn(CommonUtil.getProString(json, "reservation_sn"));
		setStoreId(CommonUtil.getProString(json, "store_id"));
		setParentName(CommonUtil.getProString(json, "parent_name"));
		setTel(CommonUtil.getProString(json, "tel"));
		setAddTime(CommonUtil.getProString(json, "add_time"));
		setStatus(CommonUtil.getProString(json, "status"));
		setGoodsName(CommonUtil.getProString(json, "goods_name"));
		setDefaultImage(CommonUtil.getProString(json, "default_image"));
		setPintuan_type(CommonUtil.getProString(json, "pintuan_type"));
		
		// In org.json, JSONObject.NULL.equals(null) is true, so a key that is present with a JSON
		// null value goes to the else branch, just as a missing key does, and spec_name becomes an
		// empty string.
		if (json.has("spec_name")&&!json.get("spec_name").equals(null)) {
			setSpec_name(CommonUtil.getProString(json, "spec_name"));
		}else{
			setSpec_name("");
		}
		 
		// Only a missing key triggers the fallback. For example, {"status":"3"} with no
		// status_text gives "已完成", while a key that is present, even as null, goes through
		// setStatus_text, which turns null into an empty string.
		if(json.has("status_text")){
			setStatus_text(CommonUtil.getProString(json, "status_text"));
			 
		}else {
			setStatus_text("已完成");
		}
		
		// setType keeps null, so getType can return null after parsing.
		setType(CommonUtil.getProString(json, "type"));
		 

	 
		// When the key exists, its value comes from getProString; otherwise the field is set to an
		// empty string. The blocks for ishetong, documentid, isshowht, title, descrip, url and
		// imgurl below follow the same pattern.
		if(json.has("shop_name")&&json.get("shop_name")!=null) {
			setShop_name(CommonUtil.getProString(json, "shop_name"));
		} else {
			setShop_name("");
		}
		 
		if(json.has("ishetong")&&json.get("ishetong")!=null) {
			//是合同
			setIshetong(CommonUtil.getProString(json, "ishetong"));
		} else {
			setIshetong("");
		}
		 
		if(json.has("documentid") && json.get("documentid")!=null) {
			setDocumentid(CommonUtil.getProString(json, "documentid"));
		} else {
			setDocumentid("");
		}
		
		if(json.has("isshowht") && json.get("isshowht")!=null) {
			setIsshowht(CommonUtil.getProString(json, "isshowht"));
		} else {
			setIsshowht("");
		}
		
		if(json.has("title") && json.get("title")!=null) {
			setTitle(CommonUtil.getProString(json, "title"));
		} else {
			setTitle("");
		}
		 
		if(json.has("descrip") && json.get("descrip")!=null) {
			setDescrip(CommonUtil.getProString(json, "descrip"));
		} else {
			setDescrip("");
		}
		 
		 
		if(json.has("url") && json.get("url")!=null) {
			setUrl(CommonUtil.getProString(json, "url"));
		} else {
			setUrl("");
		}
		 
		if(json.has("imgurl") && json.get("imgurl")!=null) {
			setImgurl(CommonUtil.getProString(json, "imgurl"));
		} else {
			setImgurl("");
		}
		
		// The value's text must be non-empty after trimming. For example, {"hetong":"   "} leaves
		// hetong empty, while any non-blank value is passed through getProString.
		if(json.has("hetong") && (!json.get("hetong").toString().trim().equals(""))) {
			json.get("hetong").toString();
			setHetong(CommonUtil.getProString(json, "hetong"));
		} else {
			setHetong("");
		}
		
		 
		// setSpec_price keeps null as given.
		setSpec_price(CommonUtil.getProString(json, "spec_price"));
		
		if(json.has("qiandao") &&  json.get("qiandao")!=null ) {
			setQiandao(CommonUtil.getProString(json, "qiandao"));
		} else  {
			setQiandao("");
		}
		
		// fu_weikuan falls back to "0" when the key is missing or holds JSON null; the field's
		// comment reads "0" as no balance payment needed.
		if(json.has("fu_weikuan") &&  !json.get("fu_weikuan").equals(null) ) {
			setFu_weikuan(CommonUtil.getProString(json, "fu_weikuan"));
		} else  {
			setFu_weikuan("0");
		}
		// Read last; setIs_chwka stores null unchanged.
		setIs_chwka(CommonUtil.getProString(json, "is_chwka"));

	}
	

}
