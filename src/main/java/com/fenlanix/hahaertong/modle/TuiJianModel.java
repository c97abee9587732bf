/*
 * Holds one home-page item, with groups of fields for goods, reviews, articles and shares, filled
 * from one JSON object by parseJson. Most string fields follow one pattern: they take the value
 * from CommonUtil.getProString when the key is present, otherwise an empty string, so parsing into
 * a reused object clears old values. The four tip flags and babyshow are different: they keep
 * their previous value when their key is absent. review_img is built from nested ReviewImgEntity
 * objects, each of which prefixes its own image path. The like state in isZan and isZanId is
 * changed only through its setters.
 */
package com.fenlanix.hahaertong.modle;

import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.utils.CommonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页里面模块的接收类
 */
public class TuiJianModel implements Serializable, JsonParser {
	/**
	 * Fixes the serialization identity of the class; changing it makes instances serialized under
	 * the old value fail to deserialize with InvalidClassException.
	 */
	private static final long	serialVersionUID	= -5723103827162077040L;

	private String id;// test表中的id
	private String dis_baby_id;// test表中的baby_id

	private String dis_zan;
	private String dis_add_time;// 发布时间，不是活动时间；
	private String dis_type;// 活动的类型，判断是圈子活动还是圈子礼物。

	private String rid;// 预约id rid为0时表示为圈子文章，预约id为0 时表示为圈子活动 数据类别table_id为2时
	private String goods_id;// 商品表id
	private String goods_name;// 商品名字
	private String goods_default_image;// 商品图片
	private String reservation_tip;	//活动的标识


	private String review_id;// 评价id rid为0时表示为圈子文章，评价id为0 时表示为圈子活动 数据类别table_id为3时
	private String review_content;// 评价内容
	private String user_id;// 评论用户id
	private String user_name;// 评论用户名
	private String r_num;// 多少人评论。
	private String rcover_path;

	private String article_id;// 文章id rid为0时表示为圈子文章，文章id为0 时表示为圈子活动 数据类别table_id为1时
	private String article_title;// 文章标题
	private String share_id;// 晒娃id rid为0时表示为圈子文章，晒娃id为0 时表示为圈子 活动 数据类别table_id为8时
	private String share_title;// 晒娃标题
	private String share_header_img;// 晒娃图片
	private String article_img;// 文章图片
	/**
	 * Null until parseJson meets a non-empty review_img array; an empty array, [null] or a missing
	 * key leaves the previous value in place.
	 */
	private List<ReviewImgEntity> review_img;// 评论图片
	/**
	 * Holds the raw text of the babyshow value, so a JSON array arrives as its JSON text and
	 * callers must parse it themselves; a JSON null becomes the string null.
	 */
	private String babyshow;// 晒娃图片
	
	private String scover_path;		//晒娃图片
	private String article_views;		//文章查看次数
	private String article_comment_num;	//文章评论次数
	private String article_summary;		//文章摘要
	/**
	 * Read with getProInt and no presence check, so for a missing key its value is whatever that
	 * helper returns, with no empty fallback like the string fields.
	 */
	private int dis_comment_num;	//圈子评论次数
	
	/**
	 * Null on a fresh object until a share_tips key is parsed; the same holds for the other tip
	 * fields.
	 */
	private String share_tips;	//晒一晒标识
	
	private String article_tips;	//孕育文章标识

	private String babyshow_tips;	//表示广场宝宝秀的标识
	

	
	/**
	 * Together with isZan this is like state set only through the setters; parseJson never sets or
	 * clears either, so both survive re-parsing the same object.
	 */
	private String isZanId;	//标识哪个圈子被赞，即当前的圈子的id
	
	private boolean isZan;	//圈子是否被赞
	

	public boolean isZan() {
		return isZan;
	}

	public void setZan(boolean isZan) {
		this.isZan = isZan;
	}

	public String getIsZanId() {
		return isZanId;
	}

	public void setIsZanId(String isZanId) {
		this.isZanId = isZanId;
	}

	public String getRcover_path() {
		return rcover_path;
	}

	public void setRcover_path(String rcover_path) {
		this.rcover_path = rcover_path;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
	
	

	public String getDis_baby_id() {
		return dis_baby_id;
	}

	public void setDis_baby_id(String dis_baby_id) {
		this.dis_baby_id = dis_baby_id;
	}

	public String getDis_zan() {
		return dis_zan;
	}

	public void setDis_zan(String dis_zan) {
		this.dis_zan = dis_zan;
	}

	public String getDis_add_time() {
		return dis_add_time;
	}

	public void setDis_add_time(String dis_add_time) {
		this.dis_add_time = dis_add_time;
	}

	public String getDis_type() {
		return dis_type;
	}

	public void setDis_type(String dis_type) {
		this.dis_type = dis_type;
	}

	public String getRid() {
		return rid;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getGoods_default_image() {
		return goods_default_image;
	}

	public void setGoods_default_image(String goods_default_image) {
		this.goods_default_image = goods_default_image;
	}

	public String getReview_id() {
		return review_id;
	}

	public void setReview_id(String review_id) {
		this.review_id = review_id;
	}

	public String getReview_content() {
		return review_content;
	}

	public void setReview_content(String review_content) {
		this.review_content = review_content;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getR_num() {
		return r_num;
	}

	public void setR_num(String r_num) {
		this.r_num = r_num;
	}

	public String getArticle_id() {
		return article_id;
	}

	public void setArticle_id(String article_id) {
		this.article_id = article_id;
	}

	public String getArticle_title() {
		return article_title;
	}

	public void setArticle_title(String article_title) {
		this.article_title = article_title;
	}

	public String getShare_id() {
		return share_id;
	}

	public void setShare_id(String share_id) {
		this.share_id = share_id;
	}

	public String getShare_title() {
		return share_title;
	}

	public void setShare_title(String share_title) {
		this.share_title = share_title;
	}

	public String getShare_header_img() {
		return share_header_img;
	}

	public void setShare_header_img(String share_header_img) {
		this.share_header_img = share_header_img;
	}

	public String getArticle_img() {
		return article_img;
	}

	public void setArticle_img(String article_img) {
		this.article_img = article_img;
	}

	public List<ReviewImgEntity> getReview_img() {
		return review_img;
	}

	public void setReview_img(List<ReviewImgEntity> review_img) {
		this.review_img = review_img;
	}

	public String getBabyshow() {
		return babyshow;
	}

	public void setBabyshow(String babyshow) {
		this.babyshow = babyshow;
	}

	public String getScover_path() {
		return scover_path;
	}

	public void setScover_path(String scover_path) {
		this.scover_path = scover_path;
	}

	public String getArticle_views() {
		return article_views;
	}

	public void setArticle_views(String article_views) {
		this.article_views = article_views;
	}

	public String getArticle_comment_num() {
		return article_comment_num;
	}

	public void setArticle_comment_num(String article_comment_num) {
		this.article_comment_num = article_comment_num;
	}

	public String getArticle_summary() {
		return article_summary;
	}

	public void setArticle_summary(String article_summary) {
		this.article_summary = article_summary;
	}

	public int getDis_comment_num() {
		return dis_comment_num;
	}

	public void setDis_comment_num(int dis_comment_num) {
		this.dis_comment_num = dis_comment_num;
	}

	public String getShare_tips() {
		return share_tips;
	}

	public void setShare_tips(String share_tips) {
		this.share_tips = share_tips;
	}

	public String getArticle_tips() {
		return article_tips;
	}

	public void setArticle_tips(String article_tips) {
		this.article_tips = article_tips;
	}

	public String getBabyshow_tips() {
		return babyshow_tips;
	}

	public void setBabyshow_tips(String babyshow_tips) {
		this.babyshow_tips = babyshow_tips;
	}

	public String getReservation_tip() {
		return reservation_tip;
	}

	public void setReservation_tip(String reservation_tip) {
		this.reservation_tip = reservation_tip;
	}



	/**
	 * Every block below resets its field to an empty string when the key is absent instead of
	 * skipping it, so afterwards each such string field reflects only this JSON object; the
	 * sections need no particular order because no field reads another.
	 */
	@Override
	public void parseJson(JSONObject jsonobject) throws JSONException {
		// 数据表中的id
		if (jsonobject.has("id")) {
			// Presence is tested with has before get because JSONObject.get throws JSONException
			// for a missing key; an absent id becomes an empty string.
			if (jsonobject.get("id") != null) {
				setId(CommonUtil.getProString(jsonobject, "id"));
			} else {
				setId("");
			}
		} else {
			setId("");
		}
		if(jsonobject.has("dis_baby_id")) {
			if(jsonobject.get("dis_baby_id") != null) {
				setDis_baby_id(CommonUtil.getProString(jsonobject, "dis_baby_id"));
			}else {
				setDis_baby_id("");
			}
		}else {
			setDis_baby_id("");
		}
		if(jsonobject.has("dis_zan")) {
			if(jsonobject.get("dis_zan") != null) {
				setDis_zan(CommonUtil.getProString(jsonobject, "dis_zan"));
			}else {
				setDis_zan("");
			}
		}else {
			setDis_zan("");
		}
		
		if(jsonobject.has("dis_add_time")) {
			if(jsonobject.get("dis_add_time") != null) {
				setDis_add_time(CommonUtil.getProString(jsonobject, "dis_add_time"));
			}else {
				setDis_add_time("");
			}
		}else {
			setDis_add_time("");
		}
		
		if(jsonobject.has("dis_type")) {
			if(jsonobject.get("dis_type") != null) {
				setDis_type(CommonUtil.getProString(jsonobject, "dis_type"));
			}else {
				setDis_type("");
			}
		}else {
			setDis_type("");
		}

		// 预约id
		if (jsonobject.has("rid")) {
			// Nothing here decides which kind of item this is: the reservation, review, article
			// and share groups are all filled from whatever keys are present, and the absent ones
			// become empty strings.
			if (jsonobject.get("rid") != null) {
				setRid(CommonUtil.getProString(jsonobject, "rid"));
			} else {
				setRid("");
			}
		} else {
			setRid("");
		}

		// 商品id
		if (jsonobject.has("goods_id")) {
			if (jsonobject.get("goods_id") != null) {
				setGoods_id(CommonUtil.getProString(jsonobject, "goods_id"));
			} else {
				setGoods_id("");
			}
		} else {
			setGoods_id("");
		}

		// 商品名字
		if (jsonobject.has("goods_name")) {
			if (jsonobject.get("goods_name") != null) {
				setGoods_name(CommonUtil.getProString(jsonobject, "goods_name"));
			} else {
				setGoods_name("");
			}
		} else {
			setGoods_name("");
		}

		// 商品图片
		if (jsonobject.has("goods_default_image")) {
			if (jsonobject.get("goods_default_image") != null) {
				setGoods_default_image(CommonUtil.getProString(jsonobject,
						"goods_default_image"));
			} else {
				setGoods_default_image("");
			}
		} else {
			setGoods_default_image("");
		}
		// 评论id
		if (jsonobject.has("review_id")) {
			if (jsonobject.get("review_id") != null) {
				setReview_id(CommonUtil.getProString(jsonobject, "review_id"));
			} else {
				setReview_id("");
			}
		} else {
			setReview_id("");
		}

		// 评论内容
		if (jsonobject.has("review_content")) {
			if (jsonobject.get("review_content") != null) {
				setReview_content(CommonUtil.getProString(jsonobject,
						"review_content"));
			} else {
				setReview_content("");
			}
		} else {
			setReview_content("");
		}
		// 评论用户id
		if (jsonobject.has("user_id")) {
			if (jsonobject.get("user_id") != null) {
				setUser_id(CommonUtil.getProString(jsonobject, "user_id"));
			} else {
				setUser_id("");
			}
		} else {
			setUser_id("");
		}
		// 评论用户名
		if (jsonobject.has("user_name")) {
			if (jsonobject.get("user_name") != null) {
				setUser_name(CommonUtil.getProString(jsonobject, "user_name"));
			} else {
				setUser_name("");
			}
		} else {
			setUser_name("");
		}
		// 多少人评论
		if (jsonobject.has("r_num")) {
			if (jsonobject.get("r_num") != null) {
				setR_num(CommonUtil.getProString(jsonobject, "r_num"));
			} else {
				setR_num("");
			}
		} else {
			setR_num("");
		}
		// 文章id
		if (jsonobject.has("article_id")) {
			if (jsonobject.get("article_id") != null) {
				setArticle_id(CommonUtil.getProString(jsonobject, "article_id"));
			} else {
				setArticle_id("");
			}
		} else {
			setArticle_id("");
		}
		// 文章标题
		if (jsonobject.has("article_title")) {
			if (jsonobject.get("article_title") != null) {
				setArticle_title(CommonUtil.getProString(jsonobject,
						"article_title"));
			} else {
				setArticle_title("");
			}
		} else {
			setArticle_title("");
		}
		// 晒娃id
		if (jsonobject.has("share_id")) {
			if (jsonobject.get("share_id") != null) {
				setShare_id(CommonUtil.getProString(jsonobject, "share_id"));
			} else {
				setShare_id("");
			}
		} else {
			setShare_id("");
		}
		// 晒娃标题
		if (jsonobject.has("share_title")) {
			if (jsonobject.get("share_title") != null) {
				setShare_title(CommonUtil.getProString(jsonobject,
						"share_title"));
			} else {
				setShare_title("");
			}
		} else {
			setShare_title("");
		}
		// 晒娃图片
		if (jsonobject.has("share_header_img")) {
			if (jsonobject.get("share_header_img") != null) {
				setShare_header_img(CommonUtil.getProString(jsonobject,
						"share_header_img"));
			} else {
				setShare_header_img("");
			}
		} else {
			setShare_header_img("");
		}
		// 文章图片
		if (jsonobject.has("article_img")) {
			if (jsonobject.get("article_img") != null) {
				setArticle_img(CommonUtil.getProString(jsonobject, "article_img"));
			} else {
				setArticle_img("");
			}
		} else {
			setArticle_img("");
		}
		//晒娃图片
		if(jsonobject.has("scover_path")){
			if(jsonobject.get("scover_path") != null){
				setScover_path(CommonUtil.getProString(jsonobject, "scover_path"));
			} else {
				setScover_path("");
			}
		} else {
			setScover_path("");
		}
		//文章查看次数
		if(jsonobject.has("article_views")){
			if(jsonobject.get("article_views") != null){
				setArticle_views(CommonUtil.getProString(jsonobject, "article_views"));
			} else {
				setArticle_views("");
			}
		} else {
			setArticle_views("");
		}
		//文章评论次数
		if(jsonobject.has("article_comment_num")){
			if(jsonobject.get("article_comment_num") != null){
				setArticle_comment_num(CommonUtil.getProString(jsonobject, "article_comment_num"));
			} else {
				setArticle_comment_num("");
			}
		} else {
			setArticle_comment_num("");
		}
		
		//文章摘要
		if(jsonobject.has("article_summary")){
			if(jsonobject.get("article_summary") != null){
				setArticle_summary(CommonUtil.getProString(jsonobject, "article_summary"));
			} else {
				setArticle_summary("");
			}
		} else {
			setArticle_summary("");
		}
		
		//圈子评论次数
		setDis_comment_num(CommonUtil.getProInt(jsonobject, "dis_comment_num"));
		//活动封面 
		if(jsonobject.has("rcover_path")) {
			if(jsonobject.get("rcover_path") != null) {
				setRcover_path(CommonUtil.getProString(jsonobject, "rcover_path"));
			}else {
				setRcover_path("");
			}
		}else {
			setRcover_path("");
		}
		
		//reservation_tip
		if(jsonobject.has("reservation_tip")) {
			// No else branch here or in the three tip blocks below: an absent key keeps whatever
			// the field held, so a reused object can carry a tip over from the previous item.
			if(jsonobject.get("reservation_tip") != null) {
				setReservation_tip(CommonUtil.getProString(jsonobject, "reservation_tip"));
			}
		}
		
		//babyshow_tips
		if(jsonobject.has("babyshow_tips")) {
			if(jsonobject.get("babyshow_tips") != null) {
				setBabyshow_tips(CommonUtil.getProString(jsonobject, "babyshow_tips"));
			}
		}
		
		//article_tips
		if(jsonobject.has("article_tips")) {
			if(jsonobject.get("article_tips") != null) {
				setArticle_tips(CommonUtil.getProString(jsonobject, "article_tips"));
			}
		}
		
		//share_tips
		if(jsonobject.has("share_tips")) {
			if(jsonobject.get("share_tips") != null) {
				setShare_tips(CommonUtil.getProString(jsonobject, "share_tips"));
			}
		}
		
		//圈子活动的图片列表
		if(jsonobject.has("review_img") && !jsonobject.isNull("review_img")){
			// isNull also catches a JSON null value before the JSONArray constructor sees it; the
			// value is then re-parsed from its text, so text that is not a JSON array throws
			// JSONException out of parseJson.
			JSONArray img_list = new JSONArray(jsonobject.get("review_img")
					.toString());
			// Both the empty array and the single-null array are skipped, leaving review_img
			// unchanged; for example [{"file_path":"a.jpg"},{"file_path":"b.jpg"}] yields two
			// entities.
			if (!img_list.toString().equals("[null]")
					&& !img_list.toString().equals("[]")) {
				ArrayList<ReviewImgEntity> review_img = new ArrayList<ReviewImgEntity>();
				int img_number = img_list.length();
				for(int i = 0; i < img_number; i++){
					// Each element must be a JSON object, since getJSONObject throws JSONException
					// for any other element, and the list built so far is then never stored.
					JSONObject jo = img_list.getJSONObject(i);
					ReviewImgEntity entity = new ReviewImgEntity();
					// Each entity prefixes its own path, so the list holds full image addresses
					// rather than bare server paths.
					entity.parseJson(jo);
					review_img.add(entity);
				}
				setReview_img(review_img);
			}
		}
		//圈子babyshow 中的图片
		if(jsonobject.has("babyshow")) {			
			// No else branch: a missing babyshow key leaves the previous value, and the value is
			// stored as text via toString rather than through getProString.
			setBabyshow(jsonobject.get("babyshow").toString());
		}
	}
	
	/**
	 * One review image; parseJson stores the server path joined to a fixed site root and a slash,
	 * so file_path never holds the bare server value.
	 */
	public static class ReviewImgEntity implements Serializable , JsonParser{
		private String file_path;

		public String getFile_path() {
			return file_path;
		}

		public void setFile_path(String file_path) {
			this.file_path = file_path;
		}

		@Override
		public void parseJson(JSONObject jsonobject) throws JSONException {
			// The slash is added here, so a server value of upload/a.jpg becomes the root followed
			// by /upload/a.jpg.
			setFile_path("http://www.demo-mall.example/" + CommonUtil.getProString(jsonobject, "file_path"));
		}
		
	}
}
