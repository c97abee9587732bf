/*
 * Holds one course's detail record, parsed from a server JSON object. parseJson first copies the
 * scalar fields through the CommonUtil getters, then fills the audio, video and group-buy lists
 * through three private helpers. Each helper rebuilds a JSONArray from the value's text and runs
 * each element's own parseJson. A list field stays null when its key is absent and becomes a
 * possibly empty list when the key is present. The nested OthertuanBean holds one other user's
 * group-buy entry and is filled the same way, so a caller makes an instance, calls parseJson once,
 * then reads the getters.
 */
package com.fenlanix.hahaertong.bean;

import android.util.Log;

import com.fenlanix.hahaertong.utils.CommonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频详情信息
 */
public class VideoDetailsBean implements Serializable, JsonParser {
    /**
     * Fixed so that serialized instances still match this class while its fields stay compatible;
     * every list element type also implements Serializable.
     */
    private static final long serialVersionUID = 1529602657846436347L;

    private String id;
    /**
     * Int flag that is 0 on a fresh bean until parseJson sets it.
     */
    private int ifpay;//是否支付
    private String fanxian; // 返现
    /**
     * Null until parseJson sees an "audio" key; after that it is a non-null list that may be
     * empty.
     */
    private List<AudioVideoEntity> audioList;//音频
    private List<AudioVideoEntity> videoList;//视频
    /**
     * Null until parseJson sees an "othertuan" key; after that it is a non-null list that may be
     * empty.
     */
    private List<OthertuanBean> otherTuanList;//拼团朋友信息
    private String title;//标题
    private String views;//当前浏览次数
    private String charge;//费用
    private String sharer;//发布者
    private String nickname;//发布者昵称
    private String subtitle;//副标题
    private String video_time;//发布时间
    private String content_time;//更新时间
    /**
     * After parseJson this holds a full URL, made of a fixed host prefix followed by the path text
     * the server sent.
     */
    private String header_img;//视频截图封面路径
    private String briefs;//摘要
    private String add_time;//添加时间
    private String school_id;//园所id
    private String zhiding;//是否置顶
    private String zhiding_time;//置顶时间
    private String update_time;//更新时间
    private String tuiguang_img; // 推广海报地址
    private String thumb_img;//缩略图
    private String shangjia;//商家
    private String wk_type;
    private String wk_fenlei;
    private String school_name;//学校名
    private List<String> lables;//课程类型
    /**
     * Read with getProInt, unlike zhiding, which is kept as a string.
     */
    private int is_pintuan;//是否是拼团课程
    private String tuangou_price;//拼团价格
    private String pintuan_type;//拼团类型
    private int hasbuy; //用户是否已经购买
    private String pintuan_title; //拼团活动标题
    /**
     * Stays null unless the "tips" array holds at least one entry that parseJson can read.
     */
    private List<String> tips;
    private String descript;//课程详情

    public String getDescript() {
        return descript;
    }

    public void setDescript(String descript) {
        this.descript = descript;
    }

    public int getIfpay() {
        return ifpay;
    }

    public void setIfpay(int ifpay) {
        this.ifpay = ifpay;
    }

    public String getFanxian() {
        return fanxian;
    }

    public void setFanxian(String fanxian) {
        this.fanxian = fanxian;
    }

    public String getTuangou_price() {
        return tuangou_price;
    }

    public void setTuangou_price(String tuangou_price) {
        this.tuangou_price = tuangou_price;
    }

    public String getPintuan_title() {
        return pintuan_title;
    }

    public void setPintuan_title(String pintuan_title) {
        this.pintuan_title = pintuan_title;
    }

    public List<String> getTips() {
        return tips;
    }

    public void setTips(List<String> tips) {
        this.tips = tips;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public String getCharge() {
        return charge;
    }

    public void setCharge(String charge) {
        this.charge = charge;
    }

    public String getSharer() {
        return sharer;
    }

    public void setSharer(String sharer) {
        this.sharer = sharer;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getVideo_time() {
        return video_time;
    }

    public void setVideo_time(String video_time) {
        this.video_time = video_time;
    }

    public String getContent_time() {
        return content_time;
    }

    public void setContent_time(String content_time) {
        this.content_time = content_time;
    }

    public String getHeader_img() {
        return header_img;
    }

    public void setHeader_img(String header_img) {
        this.header_img = header_img;
    }

    public String getBriefs() {
        return briefs;
    }

    public void setBriefs(String briefs) {
        this.briefs = briefs;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getSchool_id() {
        return school_id;
    }

    public void setSchool_id(String school_id) {
        this.school_id = school_id;
    }

    public String getZhiding() {
        return zhiding;
    }

    public void setZhiding(String zhiding) {
        this.zhiding = zhiding;
    }

    public String getZhiding_time() {
        return zhiding_time;
    }

    public void setZhiding_time(String zhiding_time) {
        this.zhiding_time = zhiding_time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getThumb_img() {
        return thumb_img;
    }

    public void setThumb_img(String thumb_img) {
        this.thumb_img = thumb_img;
    }

    public String getShangjia() {
        return shangjia;
    }

    public void setShangjia(String shangjia) {
        this.shangjia = shangjia;
    }

    public String getTuiguang_img() {
        return tuiguang_img;
    }

    public void setTuiguang_img(String tuiguang_img) {
        this.tuiguang_img = tuiguang_img;
    }

    public String getWk_type() {
        return wk_type;
    }

    public void setWk_type(String wk_type) {
        this.wk_type = wk_type;
    }

    public String getWk_fenlei() {
        return wk_fenlei;
    }

    public void setWk_fenlei(String wk_fenlei) {
        this.wk_fenlei = wk_fenlei;
    }

    public String getSchool_name() {
        return school_name;
    }

    public void setSchool_name(String school_name) {
        this.school_name = school_name;
    }

    public List<String> getLables() {
        return lables;
    }

    public void setLables(List<String> lables) {
        this.lables = lables;
    }

    /**
     * Returns the bean's own list, not a copy, so any change the caller makes also shows in this
     * bean.
     */
    public List<AudioVideoEntity> getAudio() {
        return audioList;
    }

    public void setAudio(List<AudioVideoEntity> audioList) {
        this.audioList = audioList;
    }

    public List<AudioVideoEntity> getVideo() {
        return videoList;
    }

    public void setVideo(List<AudioVideoEntity> videoList) {
        this.videoList = videoList;
    }

    public List<OthertuanBean> getOtherTuanList() {
        return otherTuanList;
    }

    public void setOtherTuanList(List<OthertuanBean> otherTuanList) {
        this.otherTuanList = otherTuanList;
    }

    /**
     * 解析json获取实体类对象
     */
    @Override
    public void parseJson(JSONObject object) throws JSONException {
        // Logs the incoming id at error level on every call, before any field is set.
        Log.e("VideoDetailsBean", "parseJson: ." + CommonUtil.getProString(object, "id"));
        setId(CommonUtil.getProString(object, "id"));
        setTitle(CommonUtil.getProString(object, "title"));

        setViews(CommonUtil.getProString(object, "views"));
        setCharge(CommonUtil.getProString(object, "charge"));
        setSharer(CommonUtil.getProString(object, "sharer"));
        setVideo_time(CommonUtil.getProString(object, "video_time"));
        setContent_time(CommonUtil.getProString(object, "content_time"));
        // The server value is appended to the host prefix as-is. For example, "/img/a.jpg" becomes
        // the host followed by "/img/a.jpg".
        String headerImg = CommonUtil.getProString(object, "header_img");
        setHeader_img("http://www.videoportal.example" + headerImg);

        setBriefs(CommonUtil.getProString(object, "briefs"));

        setAdd_time(CommonUtil.getProString(object, "add_time"));
        setSchool_id(CommonUtil.getProString(object, "school_id"));
        setZhiding(CommonUtil.getProString(object, "zhiding"));
        setZhiding_time(CommonUtil.getProString(object, "zhiding_time"));

        setSchool_name(CommonUtil.getProString(object, "school_name"));

        setNickname(CommonUtil.getProString(object, "nickname"));
        setSubtitle(CommonUtil.getProString(object, "subtitle"));
        setUpdate_time(CommonUtil.getProString(object, "update_time"));
        setShangjia(CommonUtil.getProString(object, "shangjia"));
        setWk_type(CommonUtil.getProString(object, "wk_type"));
        setIs_pintuan(CommonUtil.getProInt(object, "is_pintuan"));
        setPintuan_type(CommonUtil.getProString(object, "pintuan_type"));
        setHasbuy(CommonUtil.getProInt(object, "hasbuy"));
        setPintuan_title(CommonUtil.getProString(object, "pintuan_title"));
        setTuangou_price(CommonUtil.getProString(object,"tuangou_price"));

        setFanxian(CommonUtil.getProString(object,"fanxian"));

        // When the key is missing, descript keeps its earlier value, which is null on a fresh
        // bean.
        if(object.has("descript")&&object.get("descript")!=null)
        setDescript(CommonUtil.getProString(object, "descript"));
        if(object.has("ifpay"))
       setIfpay(CommonUtil.getProInt(object, "ifpay"));
        else setIfpay(CommonUtil.getProInt(object, "0"));

        // An absent key leaves the list field as it was; a present key always replaces it with a
        // freshly built list.
        if (object.has("audio")) {
            this.audioList = parseAudioJson(object);
        }

        if (object.has("video")) {
            this.videoList = parseVideoJson(object);
        }

        if (object.has("othertuan")) {
            this.otherTuanList = parseOtherTuanJson(object);
        }

        // Parsed inline with no try/catch, so a JSONException here, such as for a non-array value,
        // leaves parseJson after all other fields are already set. The value is re-parsed from its
        // text. For example, ["a",1] yields the strings "a" and "1" through getString.
        if (object.has("tips")&&object.get("tips")!=null) {
            JSONArray jsonArray = new JSONArray(object.get("tips").toString());
            // The exact serialized text is compared, so only a literal empty array or a one-null
            // array is skipped; [null,null] still goes into the loop.
            if (jsonArray.toString().equals("[null]") || jsonArray.toString().equals("[]")) {
            } else {
                int size = jsonArray.length();
                List<String> tipslist = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    String str = jsonArray.getString(i);
                    tipslist.add(str);
                }
               // Set only in this branch, so an empty "tips" array keeps the earlier value.
               tips=tipslist;
            }
        }}

    /**
     * 解析拼团朋友json
     */
    private List<OthertuanBean> parseOtherTuanJson(JSONObject object) {
        // Builds one OthertuanBean per array element. A JSONException is caught, so the caller
        // gets the elements parsed before the failure. For example, [{..},{..},5] returns two
        // beans, because getJSONObject fails on the third.
        List<OthertuanBean> list = new ArrayList<>();
        try {
            // Rebuilding the array from toString accepts either a real array or a string holding
            // array text. A JSON null or other non-array value throws here, and the method returns
            // an empty list.
            JSONArray jsonArray = new JSONArray(object.get("othertuan").toString());
            // An empty array or a single null entry gives the same empty list as any other
            // failure.
            if (jsonArray.toString().equals("[null]") || jsonArray.toString().equals("[]")) {

            } else {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    OthertuanBean otherTuanBean = new OthertuanBean();
                    otherTuanBean.parseJson(jsonObject);
                    list.add(otherTuanBean);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * 解析video数据
     */
    private List<AudioVideoEntity> parseVideoJson(JSONObject object) {
        // Same flow as the audio helper, but it reads the "video" key; any JSONException ends the
        // loop and returns what was added so far.
        List<AudioVideoEntity> list = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(object.get("video").toString());
            if (jsonArray.toString().equals("[null]") || jsonArray.toString().equals("[]")) {
            } else {
                // The one variable is reused, but a new entity is made on each pass, so every list
                // slot holds its own object.
                AudioVideoEntity videoListBean;
                int size = jsonArray.length();
                for (int i = 0; i < size; i++) {
                    videoListBean = new AudioVideoEntity();
                    JSONObject videoObject = jsonArray.getJSONObject(i);
                    videoListBean.parseJson(videoObject);
                    list.add(videoListBean);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 解析audio数据
     */
    private List<AudioVideoEntity> parseAudioJson(JSONObject object) {
        // Builds one AudioVideoEntity per element of "audio". A JSON null or a non-object element
        // is caught, and the items parsed before it are kept.
        List<AudioVideoEntity> list = new ArrayList<>();
        try {
            // Re-parsing the value's text lets the server send the array either as a real array or
            // as a string.
            JSONArray jsonArray = new JSONArray(object.get("audio").toString());
            if (jsonArray.toString().equals("[null]") || jsonArray.toString().equals("[]")) {
            } else {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject pictureObj = jsonArray.getJSONObject(i);
                    AudioVideoEntity audioBean = new AudioVideoEntity();
                    audioBean.parseJson(pictureObj);
                    list.add(audioBean);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    public int getIs_pintuan() {
        return is_pintuan;
    }

    public void setIs_pintuan(int is_pintuan) {
        this.is_pintuan = is_pintuan;
    }

    public String getPintuan_type() {
        return pintuan_type;
    }

    public void setPintuan_type(String pintuan_type) {
        this.pintuan_type = pintuan_type;
    }

    public int getHasbuy() {
        return hasbuy;
    }

    public void setHasbuy(int hasbuy) {
        this.hasbuy = hasbuy;
    }

    /**
     * One other participant's group-buy entry, as found in the "othertuan" array. Every field is
     * kept as a string, including the remaining-member count cha and the remaining time, so
     * callers must convert them before doing any arithmetic.
     */
    public static class OthertuanBean implements Serializable, JsonParser {
        /**
         * user_name		------用户昵称
         * tuan_sn			------拼团的申请编号
         * dingdan_id		------订单id
         * cha				------团员还差几人
         * surplus_time		------还剩多少时间
         * dingdan_sn		------订单编号
         */
        private String id;
        private String user_name;
        private String tuan_sn;
        private String dingdan_id;
        private String experience_id;//教程id
        private String cha;
        private String surplus_time;
        private String dingdan_sn;
        private String user_id; // 用户id

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTuan_sn() {
            return tuan_sn;
        }

        public void setTuan_sn(String tuan_sn) {
            this.tuan_sn = tuan_sn;
        }

        public String getDingdan_id() {
            return dingdan_id;
        }

        /**
         * Package-private, unlike the other setters, so only classes in this package can set
         * dingdan_id directly.
         */
        void setDingdan_id(String dingdan_id) {
            this.dingdan_id = dingdan_id;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getExperience_id() {
            return experience_id;
        }

        public void setExperience_id(String experience_id) {
            this.experience_id = experience_id;
        }

        public String getDingdan_sn() {
            return dingdan_sn;
        }

        public void setDingdan_sn(String dingdan_sn) {
            this.dingdan_sn = dingdan_sn;
        }

        public String getCha() {
            return cha;
        }

        public void setCha(String cha) {
            this.cha = cha;
        }

        public String getSurplus_time() {
            return surplus_time;
        }

        public void setSurplus_time(String surplus_time) {
            this.surplus_time = surplus_time;
        }

        @Override
        public void parseJson(JSONObject object) throws JSONException {

            // Reads each field by its JSON key. Any JSONException thrown here goes to the catch in
            // parseOtherTuanJson, which then drops this bean and every element after it.
            setId(CommonUtil.getProString(object, "id"));
            setDingdan_id(CommonUtil.getProString(object, "dingdan_id"));
            setDingdan_sn(CommonUtil.getProString(object, "dingdan_sn"));
            setExperience_id(CommonUtil.getProString(object, "experience_id"));
            setTuan_sn(CommonUtil.getProString(object, "tuan_sn"));
            setCha(CommonUtil.getProString(object, "cha"));
            setUser_id(CommonUtil.getProString(object, "user_id"));
            setSurplus_time(CommonUtil.getProString(object, "surplus_time"));
            setUser_name(CommonUtil.getProString(object, "user_name"));
        }
    }
}
