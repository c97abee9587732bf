/*
 * Holds one activity listing parsed from a JSON object and exposes it through getters, some of
 * which annotate fields with view ids through @UI. parseJson is the single entry point that fills
 * the fields: it copies scalar values with CommonUtil helpers, builds nested lists of GiftModel,
 * TuanRuls, Spec, ImageBean and Img through private helpers, and prepends the site base address to
 * image paths. A few getters reshape what they return, and getPrice and getReservations also
 * overwrite their field, so later reads see the rewritten value. Those getters dereference their
 * fields without null checks, so they expect parseJson (or the setters) to have run first.
 */
package com.fenlanix.hahaertong.bean;

import com.fenlanix.android.anotation.UI;
import com.fenlanix.android.anotation.UIView;
import com.fenlanix.hahaertong.modle.GiftModel;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.utils.CommonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityBean extends UIView implements Serializable, JsonParser {
    private static final long serialVersionUID = -6518158222738469372L;
    @UI(id = R.id.goodsName)
    private String goodsName;
    @UI(id = R.id.price)
    private String price;
    private String marketPrice;
    @UI(id = R.id.cateName)
    private String cateName;
    @UI(id = R.id.activityDescription)
    private String activityDescription;
    @UI(id = R.id.place)
    private String place;
    private String storeName;
    @UI(id = R.id.age)
    private String age;
    private String limitNumber;
    private String applicationForm;
    private String expiration;
    private String sortTime;
    private String date1;
    private String goodsId;
    private String date;
    private String reservations;
    private String defaultImage;
    private List<Spec> spec;
    private List<String> stockList;
    private List<ImageBean> images;
    /**
     * Starts false and is overwritten in parseJson from getProBoolean on the "favor" key.
     */
    private boolean favor = false;
    private String limit_resers;
    private String limit_spec_resers;
    private String venues_id;
    private String spec_description;
    private String use_nums;
    private String people_num;
    private String tel;
    private String store_id;
    private String gf_id;
    private String tuan_image;
    private String tuan_status;
    private String tuan_price;
    private String use_coupon;
    private String tuiguang_img;
    private String tuan_jiage;
    /**
     * The only numeric field, read with getProInt rather than as a string.
     */
    private int jieshu;
    private String tuan_tips;
    private String is_chwka;
    private String yufu;
    /**
     * The lists below stay null until parseJson meets a non-empty array under their key, so
     * callers must handle null.
     */
    private List<String> pintuan_img;
    private ArrayList<GiftModel> gifts;
    private ArrayList<String> buyers;
    private ArrayList<TuanRuls> tuan_ruls;
    private ArrayList<Img> imgs;
    private String tuan_type;
    private String jt_price;
    private String jt_num;
    private String newstore_name;

    public String getNewstore_name() {
        return newstore_name;
    }

    public void setNewstore_name(String newstore_name) {
        this.newstore_name = newstore_name;
    }

    public String getJt_num() {
        return jt_num;
    }

    public void setJt_num(String jt_num) {
        this.jt_num = jt_num;
    }

    public String getJt_price() {
        return jt_price;
    }

    public void setJt_price(String jt_price) {
        this.jt_price = jt_price;
    }

    public String getTuan_type() {
        return tuan_type;
    }

    public void setTuan_type(String tuan_type) {
        this.tuan_type = tuan_type;
    }

    public List<String> getPintuan_img() {
        return pintuan_img;
    }

    public void setPintuan_img(List<String> pintuan_img) {
        this.pintuan_img = pintuan_img;
    }

    public String getYufu() {
        return yufu;
    }

    public void setYufu(String yufu) {
        this.yufu = yufu;
    }

    public String getIs_chwka() {
        return is_chwka;
    }

    public void setIs_chwka(String is_chwka) {
        this.is_chwka = is_chwka;
    }

    public String getTuan_tips() {
        return tuan_tips;
    }

    public void setTuan_tips(String tuan_tips) {
        this.tuan_tips = tuan_tips;
    }

    public int getJieshu() {
        return jieshu;
    }

    public void setJieshu(int jieshu) {
        this.jieshu = jieshu;
    }

    public String getGf_id() {
        return gf_id;
    }

    public void setGf_id(String gf_id) {
        this.gf_id = gf_id;
    }

    public String getTuan_jiage() {
        return tuan_jiage;
    }

    public void setTuan_jiage(String tuan_jiage) {
        this.tuan_jiage = tuan_jiage;
    }

    public String getTuiguang_img() {
        return tuiguang_img;
    }

    public void setTuiguang_img(String tuiguang_img) {
        this.tuiguang_img = tuiguang_img;
    }

    public String getLimit_resers() {
        return limit_resers;
    }

    public void setLimit_resers(String limit_resers) {
        this.limit_resers = limit_resers;
    }

    public String getLimit_spec_resers() {
        return limit_spec_resers;
    }

    public void setLimit_spec_resers(String limit_spec_resers) {
        this.limit_spec_resers = limit_spec_resers;
    }

    public String getVenues_id() {
        return venues_id;
    }

    public void setVenues_id(String venues_id) {
        this.venues_id = venues_id;
    }

    public String getSpec_description() {
        return spec_description;
    }

    public void setSpec_description(String spec_description) {
        this.spec_description = spec_description;
    }

    public String getUse_nums() {
        return use_nums;
    }

    public void setUse_nums(String use_nums) {
        this.use_nums = use_nums;
    }

    public String getPeople_num() {
        return people_num;
    }

    public void setPeople_num(String people_num) {
        this.people_num = people_num;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getTuan_image() {
        return tuan_image;
    }

    public void setTuan_image(String tuan_image) {
        this.tuan_image = tuan_image;
    }

    public String getTuan_status() {
        return tuan_status;
    }

    public void setTuan_status(String tuan_status) {
        this.tuan_status = tuan_status;
    }

    public String getTuan_price() {
        return tuan_price;
    }

    public void setTuan_price(String tuan_price) {
        this.tuan_price = tuan_price;
    }

    public String getUse_coupon() {
        return use_coupon;
    }

    public void setUse_coupon(String use_coupon) {
        this.use_coupon = use_coupon;
    }

    public String getDate1() {
        return date1;
    }

    public void setDate1(String date1) {
        this.date1 = date1;
    }

    public List<String> getStockList() {
        return stockList;
    }

    public void setStockList(List<String> stockList) {
        this.stockList = stockList;
    }

    public ArrayList<String> getBuyers() {
        return buyers;
    }

    public void setBuyers(ArrayList<String> buyers) {
        this.buyers = buyers;
    }

    public ArrayList<TuanRuls> getTuan_ruls() {
        return tuan_ruls;
    }

    public void setTuan_ruls(ArrayList<TuanRuls> tuan_ruls) {
        this.tuan_ruls = tuan_ruls;
    }

    public ArrayList<GiftModel> getGifts() {
        return gifts;
    }

    public void setGifts(ArrayList<GiftModel> gifts) {
        this.gifts = gifts;
    }

    public List<Spec> getSpec() {
        return spec;
    }

    public void setSpec(List<Spec> spec) {
        this.spec = spec;
    }

    /**
     * Delegates to getPrice, so the same label and sign rewriting applies, and the price field may
     * be overwritten as a side effect.
     */
    public String getFloatPrice() {
        return getPrice();
    }

    /**
     * Returns the market price unchanged; no rewriting is applied here, unlike getFloatPrice.
     */
    public String getFloatMarketPrice() {
        return getMarketPrice();
    }

    public String getAge() {
        return age;
    }

    public String getLimitNumber() {
        return limitNumber;
    }

    public String getApplicationForm() {
        return applicationForm;
    }

    public String getExpiration() {
        return expiration;
    }

    public String getSortTime() {
        return sortTime;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public boolean isFavor() {
        return favor;
    }

    public void setFavor(boolean favor) {
        this.favor = favor;
    }

    public String getGoodsName() {
        return goodsName;
    }

    // Zero prices are replaced by the "free" label; a leading currency sign is stripped.
    public String getPrice() {
        // Worked cases: "¥0" and "0" both become the free label and are stored back into price;
        // "¥25" returns "25" while the field stays "¥25"; the free label and the other fixed label
        // pass through unchanged.
        if (price.equals("¥0")) {
            price = "免费";
            return price;
        } else if (price.equals("0")) {
            price = "免费";
            return price;
        } else if (price.equals("免费")) {
            return price;
        } else if (price.equals("面议")) {
            return price;
        } else if (price.contains("¥")) {
            if (price.substring(1).equals("0")) {
                price = "免费";
                return price;
            } else {
                return price.substring(1);
            }
        } else {
            return price;
        }
    }

    public String getGoodsId() {
        return goodsId;
    }

    /**
     * Same value as getGoodsId, exposed under a second name.
     */
    public String getGoods_Id() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public String getCateName() {
        return cateName;
    }

    public String getActivityDescription() {
        return activityDescription;
    }

    public String getPlace() {
        return place;
    }

    public String getDate() {
        return date;
    }

    public String getDefaultImage() {
        // A missing image path yields "" instead of a URL; otherwise the stored relative path is
        // appended to the site base address.
        if (defaultImage == null) {
            return "";
        }
        return "http://www.kids-activities.example/" + defaultImage;
    }

    public String getReservations() {
        // A reservation count of "0" is raised to "1" and stored, so every later call also returns
        // "1".
        if (reservations.equals("0")) {
            reservations = "1";
            return reservations;
        } else {
            return reservations;
        }
    }


    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public void setActivityDescription(String activityDescription) {
        this.activityDescription = activityDescription;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDefaultImage(String defaultImage) {
        this.defaultImage = defaultImage;
    }

    public void setReservations(String reservations) {
        this.reservations = reservations;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setLimitNumber(String limitNumber) {
        this.limitNumber = limitNumber;
    }

    public void setApplicationForm(String applicationForm) {
        this.applicationForm = applicationForm;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public void setSortTime(String sortTime) {
        this.sortTime = sortTime;
    }

    /**
     * Returns one thumbnail string per ImageBean in order; with no images the list holds a single
     * "" so callers always get at least one entry.
     */
    public List getImagesUrl() {
        List<String> images1 = new ArrayList<>();
        if (images == null) {
            images1.add("");
            return images1;
        }
        for (ImageBean bean : images) {
            images1.add(bean.getThumbshow());
        }
        return images1;
    }

    public List<ImageBean> getImages() {
        return images;
    }

    public void setImages(List<ImageBean> images) {
        this.images = images;
    }


    /**
     * Reads one activity object; nested arrays are parsed into fresh lists and assigned only when
     * present and non-empty, while most scalar keys are copied as getProString returns them.
     */
    @Override
    public void parseJson(JSONObject jsonObj) throws JSONException {
        // A null from getProString is stored as "" so store_id is never null after parsing.
        if (CommonUtil.getProString(jsonObj, "store_id") != null) {
            setStore_id(CommonUtil.getProString(jsonObj, "store_id"));
        } else {
            setStore_id("");
        }
        // has() is checked first, so an absent gf_id key becomes "" instead of reaching get(),
        // which throws for missing keys.
        if (jsonObj.has("gf_id")) {
            if (jsonObj.get("gf_id") != null) {
                setGf_id(CommonUtil.getProString(jsonObj, "gf_id"));
            } else {
                setGf_id("");
            }
        } else {
            setGf_id("");
        }

        setVenues_id(CommonUtil.getProString(jsonObj, "venues_id"));
        setTel(CommonUtil.getProString(jsonObj, "tel"));
        setTuan_image(CommonUtil.getProString(jsonObj, "tuan_image"));
        // Same null-to-empty default as store_id, applied to the group status and group price.
        if (CommonUtil.getProString(jsonObj, "tuan_status") != null) {
            setTuan_status(CommonUtil.getProString(jsonObj, "tuan_status"));
        } else {
            setTuan_status("");
        }
        if (CommonUtil.getProString(jsonObj, "tuan_price") != null) {
            setTuan_price(CommonUtil.getProString(jsonObj, "tuan_price"));
        } else {
            setTuan_price("");
        }
        if (jsonObj.has("gift")) {
            // Rebuilding from toString accepts either an actual JSON array or a string holding
            // array text; any other value throws JSONException out of parseJson.
            JSONArray array = new JSONArray(jsonObj.get("gift").toString());
            // An array of one null element or an empty array is skipped, leaving gifts with its
            // previous value (null on a fresh bean).
            if (!array.toString().equals("[null]") && !array.toString().equals("[]")) {
                int length = array.length();
                ArrayList<GiftModel> gifts1 = new ArrayList<>();
                for (int i = 0; i < length; i++) {
                    JSONObject obj = array.getJSONObject(i);
                    GiftModel gift = new GiftModel();
                    gift.parseJson(obj);
                    gifts1.add(gift);
                }
                gifts = gifts1;
            }
        }
        if (jsonObj.has("buyers")) {
            JSONArray array = new JSONArray(jsonObj.get("buyers").toString());
            if (!array.toString().equals("[null]") && !array.toString().equals("[]")) {
                int length = array.length();
                ArrayList<String> buyerss = new ArrayList<>();
                for (int i = 0; i < length; i++) {
                    // Each buyer entry must be an object; only its user_id string is kept, so
                    // buyers is a list of ids.
                    JSONObject obj = array.getJSONObject(i);
                    String buyere = obj.getString("user_id");
                    buyerss.add(buyere);
                }
                buyers = buyerss;
            }
        }
        // Each entry becomes one TuanRuls tier of people count and group price, kept in array
        // order.
        if (jsonObj.has("tuan_ruls")) {
            JSONArray array = new JSONArray(jsonObj.get("tuan_ruls").toString());
            if (!array.toString().equals("[null]") && !array.toString().equals("[]")) {
                int length = array.length();
                ArrayList<TuanRuls> tuanRullss = new ArrayList<>();
                for (int i = 0; i < length; i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    TuanRuls tuanRuls = new TuanRuls();
                    tuanRuls.parseJson(jsonObject);
                    tuanRullss.add(tuanRuls);
                }
                tuan_ruls = tuanRullss;
            }
        }

        // These keys are stored exactly as getProString returns them, with no "" default, so their
        // getters may return null.
        setNewstore_name(CommonUtil.getProString(jsonObj, "newstore_name"));
        setSpec_description(CommonUtil.getProString(jsonObj, "spec_description"));
        setUse_nums(CommonUtil.getProString(jsonObj, "use_nums"));
        setPeople_num(CommonUtil.getProString(jsonObj, "people_num"));
        setUse_coupon(CommonUtil.getProString(jsonObj, "use_coupon"));
        setGoodsId(CommonUtil.getProString(jsonObj, "goods_id"));
        setGoodsName(CommonUtil.getProString(jsonObj, "goods_name"));
        setDate1(CommonUtil.getProString(jsonObj, "date1"));
        // The raw price is stored here; all label and sign handling happens later in getPrice.
        setPrice(CommonUtil.getProString(jsonObj, "price"));
        setMarketPrice(CommonUtil.getProString(jsonObj, "market_price"));
        setCateName(CommonUtil.getProString(jsonObj, "cate_name"));
        setActivityDescription(CommonUtil.getProString(jsonObj, "activity_description"));
        setPlace(CommonUtil.getProString(jsonObj, "place"));
        setDate(CommonUtil.getProString(jsonObj, "date"));
        setDefaultImage(CommonUtil.getProString(jsonObj, "default_image"));
        // Stored raw; the "0" to "1" substitution happens only when getReservations is read.
        setReservations(CommonUtil.getProString(jsonObj, "reservations"));
        setStoreName(CommonUtil.getProString(jsonObj, "store_name"));
        setAge(CommonUtil.getProString(jsonObj, "age"));
        setLimitNumber(CommonUtil.getProString(jsonObj, "limit_number"));
        setApplicationForm(CommonUtil.getProString(jsonObj, "application_form"));
        setExpiration(CommonUtil.getProString(jsonObj, "expiration"));
        setSortTime(CommonUtil.getProString(jsonObj, "sort_time"));
        setFavor(CommonUtil.getProBoolean(jsonObj, "favor"));
        setLimit_resers(CommonUtil.getProString(jsonObj, "limit_resers"));
        setTuan_jiage(CommonUtil.getProString(jsonObj, "tuan_jiage"));
        // Present-but-null and absent both fall back to "", matching the default used for gf_id.
        if (jsonObj.has("limit_spec_resers")) {
            if (CommonUtil.getProString(jsonObj, "limit_spec_resers") != null) {
                setLimit_spec_resers(CommonUtil.getProString(jsonObj, "limit_spec_resers"));
            } else {
                setLimit_spec_resers("");
            }
        } else {
            setLimit_spec_resers("");
        }

        // Without an images key the field keeps its previous value; getJSONArray throws if the
        // value is not an array.
        if (jsonObj.has("images")) {
            setImages(parseImage(jsonObj.getJSONArray("images")));
        }
        // The same spec array is read twice: once into Spec objects and once into the parallel
        // stock list, so index i in both refers to the same spec entry.
        if (jsonObj.has("spec")) {
            setSpec(parseSpec(jsonObj.getJSONArray("spec")));
        }
        if (jsonObj.has("spec")) {
            setStockList(parseStockList(jsonObj.getJSONArray("spec")));
        }

        // The base address is prepended unconditionally, unlike defaultImage, which returns ""
        // when the path is missing.
        setTuiguang_img("http://www.kids-activities.example/" + CommonUtil.getProString(jsonObj, "tuiguang_img"));
        setJieshu(CommonUtil.getProInt(jsonObj, "jieshu"));
        setTuan_tips(CommonUtil.getProString(jsonObj, "tuan_tips"));
        setIs_chwka(CommonUtil.getProString(jsonObj, "is_chwka"));
        setTuan_type(CommonUtil.getProString(jsonObj, "tuan_type"));
        // A null from getProString becomes "" for both the step price and step count.
        String s = CommonUtil.getProString(jsonObj, "jt_price") == null ? "" : CommonUtil.getProString(jsonObj, "jt_price");
        setJt_price(s);
        String s1 = CommonUtil.getProString(jsonObj, "jt_num") == null ? "" : CommonUtil.getProString(jsonObj, "jt_num");
        setJt_num(s1);

        // yufu gets the same absent-or-null-to-"" default as limit_spec_resers.
        if (jsonObj.has("yufu")) {
            if (CommonUtil.getProString(jsonObj, "yufu") != null) {
                setYufu(CommonUtil.getProString(jsonObj, "yufu"));

            } else {
                setYufu("");
            }
        } else {
            setYufu("");
        }

        // reviews is expected to be an object holding an img array; each entry becomes an Img
        // whose path is prefixed with the base address.
        if (jsonObj.has("reviews")) {
            if (jsonObj.get("reviews") != null) {
                JSONObject jsonObject = jsonObj.getJSONObject("reviews");
                JSONArray array = jsonObject.getJSONArray("img");
                imgs = parseImageS(array);
            }
        }

        // Each array element is read as a string and kept in order.
        if (jsonObj.has("pintuan_img")) {
            if (jsonObj.get("pintuan_img") != null) {
                JSONArray array = jsonObj.getJSONArray("pintuan_img");
                pintuan_img = parsePinTuanImages(array);
            }
        }
    }

    /**
     * A JSONException partway through is printed and swallowed, so the caller gets the strings
     * read before the failure instead of an exception.
     */
    private List<String> parsePinTuanImages(JSONArray array) {
        int length = array.length();
        ArrayList<String> images = new ArrayList<>();
        try {
            for (int i = 0; i < length; i++) {
                String s = array.getString(i);
                images.add(s);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return images;
    }

    /**
     * Same partial-result behaviour on error as the other helpers: entries parsed before a failure
     * are returned.
     */
    private ArrayList<Img> parseImageS(JSONArray array) {
        int length = array.length();
        ArrayList<Img> imgs = new ArrayList<>();
        try {
            for (int i = 0; i < length; i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                Img img = new Img();
                img.parseJson(jsonObject);
                imgs.add(img);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return imgs;
    }

    /**
     * Collects the stocks string of each spec object in order; for example,
     * [{stocks:"5"},{stocks:"2"}] gives ["5","2"]. An element without stocks makes getString
     * throw, and the list is cut off at that point.
     */
    private List<String> parseStockList(JSONArray array) {
        int length = array.length();
        List<String> strings = new ArrayList<>();
        try {
            for (int i = 0; i < length; i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                String sk = jsonObject.getString("stocks");
                strings.add(sk);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return strings;
    }

    /**
     * Builds one Spec per array element; a failure stops the loop and returns the specs parsed so
     * far.
     */
    private List<Spec> parseSpec(JSONArray array) {
        int length = array.length();
        List<Spec> specs = new ArrayList<>();
        try {
            for (int i = 0; i < length; i++) {
                Spec spec = new Spec();
                JSONObject jsonObject = array.getJSONObject(i);
                spec.parseJson(jsonObject);
                specs.add(spec);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return specs;
    }


    /**
     * add(i, image) inserts at the current size on each pass, so it behaves as an append and keeps
     * array order.
     */
    private List<ImageBean> parseImage(JSONArray jsonArray) {
        int length = jsonArray.length();
        List<ImageBean> imageBeans = new ArrayList<>();
        try {
            for (int i = 0; i < length; i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                ImageBean image = new ImageBean();
                image.parseJson(jsonObject);
                imageBeans.add(i, image);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return imageBeans;
    }

    public ArrayList<Img> getImg() {
        return imgs;
    }

    public void setImg(ArrayList<Img> imgs) {
        this.imgs = imgs;
    }

    /**
     * As a non-static inner class, each Img holds a reference to the ActivityBean that created it;
     * file_path is stored with the base address already prepended.
     */
    public class Img implements JsonParser, Serializable {
        private String file_path;

        public String getFile_path() {
            return file_path;
        }

        public void setFile_path(String file_path) {
            this.file_path = file_path;
        }

        @Override
        public void parseJson(JSONObject jsonObj) throws JSONException {
            setFile_path("http://www.kids-activities.example/" + CommonUtil.getProString(jsonObj, "file_path"));
        }
    }


    /**
     * One purchasable option of the activity, parsed from an element of the spec array; as an
     * inner class it also holds a reference to the enclosing bean.
     */
    public class Spec implements JsonParser, Serializable {
        private static final long serialVersionUID = 9044706532269572854L;
        private String marks;
        private String nums;
        private String price;
        private String stock;
        private String end_time;
        private String goods_id;
        private String start_time;
        private String spec_id;
        private String sku;
        private String adult_num;
        private String child_num;
        private String adult_price;
        private String child_price;
        private String spec_name;
        private String date;
        private String stocks;
        private String s_descript;
        private String tuan_price;
        private String tuan_tips;

        public String getTuan_tips() {
            return tuan_tips;
        }

        public void setTuan_tips(String tuan_tips) {
            this.tuan_tips = tuan_tips;
        }

        public String getS_descript() {
            return s_descript;
        }

        public void setS_descript(String s_descript) {
            this.s_descript = s_descript;
        }

        public String getStocks() {
            return stocks;
        }

        public void setStocks(String stocks) {
            this.stocks = stocks;
        }

        public String getMarks() {
            return marks;
        }

        public void setMarks(String marks) {
            this.marks = marks;
        }

        public String getNums() {
            return nums;
        }

        public void setNums(String nums) {
            this.nums = nums;
        }

        public String getTuan_price() {
            return tuan_price;
        }

        public void setTuan_price(String tuan_price) {
            this.tuan_price = tuan_price;
        }

        public String getAdult_num() {
            return adult_num;
        }

        public void setAdult_num(String adult_num) {
            this.adult_num = adult_num;
        }

        public String getChild_num() {
            return child_num;
        }

        public void setChild_num(String child_num) {
            this.child_num = child_num;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getStock() {
            return stock;
        }

        public void setStock(String stock) {
            this.stock = stock;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getSpec_id() {
            return spec_id;
        }

        public void setSpec_id(String spec_id) {
            this.spec_id = spec_id;
        }

        public String getSku() {
            return sku;
        }

        public void setSku(String sku) {
            this.sku = sku;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getSpec_name() {
            return spec_name;
        }

        public void setSpec_name(String spec_name) {
            this.spec_name = spec_name;
        }

        public String getAdult_price() {
            return adult_price;
        }

        public void setAdult_price(String adult_price) {
            this.adult_price = adult_price;
        }

        public String getChild_price() {
            return child_price;
        }

        public void setChild_price(String child_price) {
            this.child_price = child_price;
        }

        @Override
        public void parseJson(JSONObject jsonObj) throws JSONException {
            // A null group price becomes "", matching the outer bean's tuan_price default.
            if (CommonUtil.getProString(jsonObj, "tuan_price") != null) {
                setTuan_price(CommonUtil.getProString(jsonObj, "tuan_price"));
            } else {
                setTuan_price("");
            }
            setMarks(CommonUtil.getProString(jsonObj, "marks"));
            setNums(CommonUtil.getProString(jsonObj, "nums"));
            setAdult_num(CommonUtil.getProString(jsonObj, "adult_num"));
            setChild_num(CommonUtil.getProString(jsonObj, "child_num"));
            setPrice(CommonUtil.getProString(jsonObj, "price"));
            setStock(CommonUtil.getProString(jsonObj, "stock"));
            setEnd_time(CommonUtil.getProString(jsonObj, "end_time"));
            setGoods_id(CommonUtil.getProString(jsonObj, "goods_id"));
            setStart_time(CommonUtil.getProString(jsonObj, "start_time"));
            setSpec_id(CommonUtil.getProString(jsonObj, "spec_id"));
            setSku(CommonUtil.getProString(jsonObj, "sku"));
            setDate(CommonUtil.getProString(jsonObj, "date"));
            setSpec_name(CommonUtil.getProString(jsonObj, "spec_name"));
            // Absent stocks defaults to "0" so a numeric reading of the count has a value.
            if (jsonObj.has("stocks")) {
                if (jsonObj.get("stocks") != null) {
                    setStocks(CommonUtil.getProString(jsonObj, "stocks"));
                } else {
                    setStocks("0");
                }
            } else {
                setStocks("0");
            }
            if (jsonObj.has("adult_price")) {
                // get returns JSONObject.NULL for a JSON null, and JSONObject.NULL.equals(null) is
                // true, so a null adult price takes the "0.00" default.
                if (!jsonObj.get("adult_price").equals(null)) {
                    setAdult_price(CommonUtil.getProString(jsonObj, "adult_price"));
                } else {
                    setAdult_price("0.00");
                }
            } else {
                setAdult_price("0.00");
            }
            if (jsonObj.has("child_price")) {
                // Same JSON-null check as adult_price: a null or absent child price becomes
                // "0.00".
                if (!jsonObj.get("child_price").equals(null)) {
                    setChild_price(CommonUtil.getProString(jsonObj, "child_price"));
                } else {
                    setChild_price("0.00");
                }
            } else {
                setChild_price("0.00");
            }

            setTuan_tips(CommonUtil.getProString(jsonObj, "tuan_tips"));
            setS_descript(CommonUtil.getProString(jsonObj, "s_descript"));

        }
    }

    /**
     * One group-buy tier pairing a participant count with its price; both values are stored as
     * getProString returns them, with no defaults.
     */
    public class TuanRuls implements JsonParser, Serializable {
        private static final long serialVersionUID = 4420495877598004055L;
        /**
         * Package-private fields are reachable directly within this package as well as through the
         * getters.
         */
        String people_num;
        String tuan_price;

        public String getPeople_num() {
            return people_num;
        }

        public void setPeople_num(String people_num) {
            this.people_num = people_num;
        }

        public String getTuan_price() {
            return tuan_price;
        }

        public void setTuan_price(String tuan_price) {
            this.tuan_price = tuan_price;
        }

        @Override
        public void parseJson(JSONObject jsonObj) throws JSONException {
            setTuan_price(CommonUtil.getProString(jsonObj, "tuan_price"));
            setPeople_num(CommonUtil.getProString(jsonObj, "people_num"));
        }
    }


}
