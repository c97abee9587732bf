/*
 * Stores small pieces of app state in Android SharedPreferences. Each method opens a named
 * preference file with MODE_PRIVATE and reads or writes one entry. Beans such as EditModel and the
 * listen, audio and experience types are turned into JSON with Gson when saved and parsed back
 * when loaded, while a string map is kept as a JSON array through org.json. A value is found again
 * only when the getter uses the same file name and key as the save. Most writes call commit, which
 * writes to disk before returning. The generic group that shares the getSpName file writes through
 * SharedPreferencesCompat instead.
 */
package com.fenlanix.hahaertong.view;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.fenlanix.hahaertong.bean.AudioVideoItemEntity;
import com.fenlanix.hahaertong.bean.ExperienceListenItemBean;
import com.fenlanix.hahaertong.bean.ListenBean;
import com.fenlanix.hahaertong.bean.ListenItemBean;
import com.fenlanix.hahaertong.bean.ShareExperienceDetailsBean;
import com.fenlanix.hahaertong.bean.VideoDetailsBean;
import com.fenlanix.hahaertong.modle.EditModel;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SharedPreferences 版本的工具类
 */
@SuppressWarnings("unchecked")
public class PreferencesUtil {
    /**
     * Puts every entry of the map into one JSONObject and wraps it in a one-element JSONArray. It
     * then stores that text under key in the "finals" file, replacing any earlier map. For {a=1,
     * b=2} the stored text is like [{"a":"1","b":"2"}]. getInfo reads it back.
     */
    public static void saveMapInfo(Context context, String key, Map<String, String> map) {
        JSONArray mJsonArray = new JSONArray();
        Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
        JSONObject object = new JSONObject();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            // An entry whose put fails is logged and skipped, and the remaining entries are still
            // saved.
            try {
                object.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The array holds exactly one object even for an empty map, which is saved as [{}].
        mJsonArray.put(object);
        SharedPreferences.Editor sp = context.getSharedPreferences("finals", Context.MODE_PRIVATE).edit();
        sp.putString(key, mJsonArray.toString());
        sp.commit();
    }

    /**
     * Rebuilds the map stored by saveMapInfo. A missing key gives the empty-string default and
     * therefore an empty map. Every object in the array is merged into the same map, so a later
     * object's value replaces an earlier one with the same key.
     */
    public static Map<String, String> getInfo(Context context, String key) {
        Map<String, String> data = new HashMap();
        SharedPreferences sp = context.getSharedPreferences("finals", Context.MODE_PRIVATE);
        String result = sp.getString(key, "");

        if (!result.equals("")) {
            try {
                JSONArray jsonArray = new JSONArray(result);

                for (int i = 0; i < jsonArray.length(); ++i) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    Iterator iterator = jsonObject.keys();

                    while (iterator.hasNext()) {
                        // Keys are trimmed, so a saved key " a" comes back as "a". Two keys that
                        // differ only by surrounding spaces collapse into one entry.
                        String key1 = iterator.next().toString().trim();
                        // getString turns a non-string JSON value into its text form.
                        String value = jsonObject.getString(key1);
                        data.put(key1, value);
                    }
                }
            } catch (JSONException e) {
                // On malformed JSON the exception is logged, and the entries read before the
                // failure are still returned.
                e.printStackTrace();
            }
        }

        return data;
    }

    /**
     * The JSON is stored under key in the "info" file, and getmodel parses it back.
     */
    public static void saveInfo(Context context, String key, EditModel model) {
        Gson gson = new Gson();
        String JsonStr = gson.toJson(model);
        SharedPreferences sp = context.getSharedPreferences("info", Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        et.putString(key, JsonStr);
        et.commit();
    }

    /**
     * Writes into the "lianxi" file, whose matching reader is getString(context, key). The
     * overloads that take txt use a caller-chosen file instead.
     */
    public static void saveString(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences("lianxi", Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        et.putString(key, value);
        et.commit();
    }
    /**
     * Writes into the "Signatory" file. getSignatory returns "" for a key never saved.
     */
    public static void saveSignatory(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences("Signatory", Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        et.putString(key, value);
        et.commit();
    }

    public static String getSignatory(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences("Signatory", Context.MODE_PRIVATE);
        String app_info = sp.getString(key, "");
        return app_info;
    }

    /**
     * txt is the preference file name, so the same key under two different txt values gives two
     * independent entries. Read the value back with getString(context, key, txt).
     */
    public static void saveString(Context context, String key, String value, String txt) {
        SharedPreferences sp = context.getSharedPreferences(txt, Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();

        et.putString(key, value);
        et.commit();
    }

    public static String getString(Context context, String key, String txt) {
        SharedPreferences sp = context.getSharedPreferences(txt, Context.MODE_PRIVATE);
        String app_info = sp.getString(key, "");
        return app_info;
    }

    /**
     * Does the same lookup as getString with txt, but an absent key gives "no" instead of "". This
     * lets a caller tell an unset entry from one saved as an empty string.
     */
    public static String getbaby(Context context, String key, String txt) {
        SharedPreferences sp = context.getSharedPreferences(txt, Context.MODE_PRIVATE);
        String app_info = sp.getString(key, "no");
        return app_info;
    }

    /**
     * Removes every entry in the file named txt, not just one key.
     */
    public static void saveClear(Context context, String txt) {
        SharedPreferences sp = context.getSharedPreferences(txt, Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        et.clear();
        et.commit();
    }

    public static String getString(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences("lianxi", Context.MODE_PRIVATE);
        String app_info = sp.getString(key, "");
        return app_info;
    }


    /**
     * Parses the JSON saved by saveInfo. When nothing is stored, the empty default makes Gson
     * return null, so callers must handle a null model.
     */
    public static EditModel getmodel(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences("info", Context.MODE_PRIVATE);
        String app_info = sp.getString(key, "");

        Gson gson = new Gson();
        EditModel bean = gson.fromJson(app_info, EditModel.class);
        return bean;
    }

    /*************************************存取用户是否收藏该子集*********************************/

    /**
     * 用户收藏
     */
    public static void saveFovar(Context context, String key, boolean value) {
        // The "fovar" file is shared by saveFovar, getContains and getFovar.
        SharedPreferences sp = context.getSharedPreferences("fovar", Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        et.putBoolean(key, value);
        et.commit();
    }

    /**
     * 是否包含该数据
     */
    public static boolean getContains(Context context, String key) {
        // Reports whether the key was ever saved, whatever its value, so a key saved as false
        // still gives true. getFovar alone cannot tell false from absent.
        SharedPreferences sp = context.getSharedPreferences("fovar", Context.MODE_PRIVATE);
        return sp.contains(key);
    }

    /**
     * 查询用户 收藏
     */
    public static boolean getFovar(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences("fovar", Context.MODE_PRIVATE);
        // An unsaved key reads as false.
        boolean app_info = sp.getBoolean(key, false);
        return app_info;
    }

    /**
     * 用户是否播放
     */
    public static void savePlay(Context context, String key, boolean value) {
        // The "play" file is shared only with getPlay.
        SharedPreferences sp = context.getSharedPreferences("play", Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        et.putBoolean(key, value);
        et.commit();
    }

    /**
     * 查询用户 是否 播放
     */
    public static boolean getPlay(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences("play", Context.MODE_PRIVATE);
        boolean app_info = sp.getBoolean(key, false);
        return app_info;
    }

    /**
     * The "listen" file holds three entries under fixed keys: listenitem, listen and index. Each
     * save replaces only its own key.
     */
    public static void saveListenItemBean(Context context, ListenItemBean entity) {
        Gson gson = new Gson();

        String JsonStr = gson.toJson(entity);
        SharedPreferences sp = context.getSharedPreferences("listen", Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        et.putString("listenitem", JsonStr);
        et.commit();
    }

    public static void saveListenBean(Context context, ListenBean entity) {
        Gson gson = new Gson();

        String JsonStr = gson.toJson(entity);
        SharedPreferences sp = context.getSharedPreferences("listen", Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        et.putString("listen", JsonStr);
        et.commit();
    }

    public static void saveindex(Context context, int index) {
        SharedPreferences sp = context.getSharedPreferences("listen", Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        et.putInt("index", index);
        et.commit();
    }

    /**
     * Returns null when no item has been saved, because Gson yields null for the empty default.
     */
    public static ListenItemBean getListenItemBean(Context context) {
        SharedPreferences sp = context.getSharedPreferences("listen", Context.MODE_PRIVATE);
        String app_info = sp.getString("listenitem", "");

        Gson gson = new Gson();
        ListenItemBean bean = gson.fromJson(app_info, ListenItemBean.class);
        return bean;
    }


    /**
     * Returns null when saveListenBean has never run.
     */
    public static ListenBean getListenBean(Context context) {
        SharedPreferences sp = context.getSharedPreferences("listen", Context.MODE_PRIVATE);
        String app_info = sp.getString("listen", "");

        Gson gson = new Gson();
        ListenBean bean = gson.fromJson(app_info, ListenBean.class);
        return bean;
    }

    /**
     * Returns -1 when saveindex has never stored a value.
     */
    public static int getindex(Context context) {
        SharedPreferences sp = context.getSharedPreferences("listen", Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        int index = sp.getInt("index", -1);
        et.commit();
        return index;
    }
    /*************************************获取定位城市*********************************/
    public static void saveCity(Context context, String key, String value) {
        // The "city" file is read back by getCity, which returns "" for an unknown key.
        SharedPreferences sp = context.getSharedPreferences("city", Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        et.putString(key, value);
        et.commit();
    }

    public static String getCity(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences("city", Context.MODE_PRIVATE);
        String app_info = sp.getString(key, "");
        return app_info;
    }

    /*************************************广告点击*********************************/
    public static void saveGuanggao(Context context, String key, String value) {
        // The "guanggao" file is read back by getGuanggao, which returns "" for an unknown key.
        SharedPreferences sp = context.getSharedPreferences("guanggao", Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        et.putString(key, value);
        et.commit();
    }

    public static String getGuanggao(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences("guanggao", Context.MODE_PRIVATE);
        String app_info = sp.getString(key, "");
        return app_info;
    }

    /**
     * The value goes into the file named txt. getBoolean with the same txt reads it back,
     * defaulting to false.
     */
    public static void saveBoolean(Context context, String key, boolean value, String txt) {
        SharedPreferences sp = context.getSharedPreferences(txt, Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();

        et.putBoolean(key, value);
        et.commit();
    }

    public static Boolean getBoolean(Context context, String key, String txt) {
        SharedPreferences sp = context.getSharedPreferences(txt, Context.MODE_PRIVATE);
        // The primitive result is auto-boxed, so the returned Boolean is never null.
        Boolean app_info = sp.getBoolean(key, false);
        return app_info;
    }
    /*************************************小时光模式选择*********************************/

    public static void saveChildModel(Context context, String ChileMEdel, String model) {
        // Stores model under the key passed as ChileMEdel in the "ChildModel" file.
        SharedPreferences sp = context.getSharedPreferences("ChildModel", Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        et.putString(ChileMEdel, model);
        et.commit();
    }

    /**
     * Writes exactly as saveChildModel does: model goes under ChileMEdel in the "ChildModel" file,
     * and nothing is returned.
     */
    public static void getChildModel(Context context, String ChileMEdel, String model) {
        SharedPreferences sp = context.getSharedPreferences("ChildModel", Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        et.putString(ChileMEdel, model);
        et.commit();
    }

    /**
     * Returns the same file name whatever the context. putAndApply, get, remove, clear, contains,
     * getAll and clearPre all work on that one file.
     */
    private static String getSpName(Context context) {
        return "hahaertong";
    }
    /**
     * 保存数据
     */
    public static void putAndApply(Context context, String key, Object object) {
        SharedPreferences sp = context.getSharedPreferences(getSpName(context), Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();

        // The runtime type of object picks the typed putter. For example, an Integer 5 is stored
        // with putInt, while a Double 1.5 falls to the last branch and is saved as the string
        // "1.5".
        if (object instanceof String) {
            edit.putString(key, (String) object);

        } else if (object instanceof Integer) {
            edit.putInt(key, (Integer) object);

        } else if (object instanceof Boolean) {
            edit.putBoolean(key, (Boolean) object);

        } else if (object instanceof Float) {
            edit.putFloat(key, (Float) object);

        } else if (object instanceof Long) {
            edit.putLong(key, (Long) object);

        } else {
            // A null object reaches this branch and throws NullPointerException from toString.
            edit.putString(key, object.toString());
        }
        // The write goes through the compat helper, so it uses asynchronous apply when available.
        SharedPreferencesCompat.apply(edit);
    }

    /**
     * 返回在xml文件中存储的数据
     *
     * @param context       调用者的上下文
     * @param key           要取出数据的key
     * @param defaultObject 返回的默认数据类型
     * @return 根据defaultObject确定返回的类型
     */
    public static Object get(Context context, String key, Object defaultObject) {

        // defaultObject decides which typed getter runs and is also returned when the key is
        // absent. Any other default type, including null or a Double, gives null.
        // SharedPreferences throws ClassCastException if the stored value's type differs from the
        // default's, such as a String default for an entry saved with putInt.
        SharedPreferences sp = context.getSharedPreferences(getSpName(context), Context.MODE_PRIVATE);
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);

        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);

        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);

        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);

        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        return null;
    }

    /**
     * 移除某个key值已经对应的值
     */
    public static void remove(Context context, String key) {

        // Removes the entry only from the getSpName file.
        SharedPreferences sp = context.getSharedPreferences(getSpName(context), Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.remove(key);
        SharedPreferencesCompat.apply(edit);
    }
    /**
     * 移除某个key值已经对应的值
     */
    public static void removeTag(Context context, String key) {
        // Uses key both as the file name and as the entry key. It therefore removes only an entry
        // stored under a key equal to its own file name, such as one written by
        // saveString(context, "x", v, "x").
        SharedPreferences sp = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        sp.edit().remove(key).commit();
    }

    /**
     * 清除所有数据
     */
    public static void clear(Context context) {

        // Empties the whole getSpName file, leaving the other named files untouched.
        SharedPreferences sp = context.getSharedPreferences(getSpName(context), Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.clear();
        SharedPreferencesCompat.apply(edit);
    }

    /**
     * 查询某个key是否存在
     */
    public static boolean contains(Context context, String key) {

        SharedPreferences sp = context.getSharedPreferences(getSpName(context), Context.MODE_PRIVATE);
        return sp.contains(key);
    }

    /**
     * 返回所有的键值对
     */
    public static Map<String, ?> getAll(Context context) {
        // Returns the live map of the getSpName file, which SharedPreferences requires callers not
        // to modify.
        SharedPreferences sp = context.getSharedPreferences(getSpName(context), Context.MODE_PRIVATE);
        return sp.getAll();
    }

    /**
     * Stored under the fixed key ListenitemAudio in the "AudioListen" file, so each save replaces
     * the previous item.
     */
    public static void saveAudioListenItemBean(Context context, AudioVideoItemEntity entity) {
        Gson gson = new Gson();

        String JsonStr = gson.toJson(entity);
        SharedPreferences sp = context.getSharedPreferences("AudioListen", Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        et.putString("ListenitemAudio", JsonStr);
        et.commit();
    }

    public static AudioVideoItemEntity getAudioListenItemBean(Context context) {
        SharedPreferences sp = context.getSharedPreferences("AudioListen", Context.MODE_PRIVATE);
        String app_info = sp.getString("ListenitemAudio", "");

        Gson gson = new Gson();
        // Returns null when no audio item has been saved.
        return gson.fromJson(app_info, AudioVideoItemEntity.class);
    }

    public static void saveAudioDetailsListenBean(Context context, VideoDetailsBean entity) {
        Gson gson = new Gson();
        String JsonStr = gson.toJson(entity);
        SharedPreferences sp = context.getSharedPreferences("AudioDetailsListen", Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        et.putString("AudioDetailsListenBean", JsonStr);
        et.commit();
    }

    public static VideoDetailsBean getAudioDetailsListenBean(Context context) {
        SharedPreferences sp = context.getSharedPreferences("AudioDetailsListen", Context.MODE_PRIVATE);
        String app_info = sp.getString("AudioDetailsListenBean", "");

        Gson gson = new Gson();
        // Returns null when saveAudioDetailsListenBean has never run.
        return gson.fromJson(app_info, VideoDetailsBean.class);
    }

    public static int getAudioIndex(Context context) {
        // "Audiolisten" is a different file name from "AudioListen" used for the item, so this
        // index is stored apart from it. It reads as -1 when unset.
        SharedPreferences sp = context.getSharedPreferences("Audiolisten", Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        int index = sp.getInt("index", -1);
        et.commit();
        return index;
    }

    public static void saveAudioindex(Context context, int index) {
        SharedPreferences sp = context.getSharedPreferences("Audiolisten", Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        et.putInt("index", index);
        et.commit();
    }

    public static void saveAudioPlay(Context context, String key, boolean value) {
        // The "AudioPlay" file is separate from the "play" file, so audio and listen play flags
        // never collide.
        SharedPreferences sp = context.getSharedPreferences("AudioPlay", Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        et.putBoolean(key, value);
        et.commit();
    }

    /**
     * 查询用户 是否 播放
     */
    public static boolean getAudioPlay(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences("AudioPlay", Context.MODE_PRIVATE);
        boolean app_info = sp.getBoolean(key, false);
        return app_info;
    }

    /**
     * Stores into the file named txt and behaves the same as saveString with txt.
     */
    public static void saveAudioString(Context context, String key, String value, String txt) {
        SharedPreferences sp = context.getSharedPreferences(txt, Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();

        et.putString(key, value);
        et.commit();
    }

    public static String getAudioString(Context context, String key, String txt) {
        SharedPreferences sp = context.getSharedPreferences(txt, Context.MODE_PRIVATE);
        String app_info = sp.getString(key, "");
        return app_info;
    }

    /**
     * Uses apply rather than commit, so the disk write happens in the background. getInt in the
     * same process still sees the new value at once from memory.
     */
    public static void saveInt(Context context, String key, int value) {
        SharedPreferences sp = context.getSharedPreferences("WeiKeWechatPay", Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        et.putInt(key, value);
        et.apply();
    }

    public static int getInt(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences("WeiKeWechatPay", Context.MODE_PRIVATE);
        // -1 marks a key never saved, which a stored 0 cannot be confused with.
        int app_info = sp.getInt(key, -1);
        return app_info;
    }

    public static void savePaySignString(Context context, String key, String value) {
        // Uses a file separate from the one saveInt and getInt use, so the same key in both holds
        // unrelated values.
        SharedPreferences sp = context.getSharedPreferences("WechatPay", Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();

        et.putString(key, value);
        et.commit();
    }

    public static String getPaySignString(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences("WechatPay", Context.MODE_PRIVATE);
        String app_info = sp.getString(key, "");
        return app_info;
    }

    /**
     * 清除数据
     */
    public static void clearPre(Context context) {
        // Has the same effect as clear: it empties the getSpName file through the compat apply.
        SharedPreferences sp = context.getSharedPreferences(getSpName(context), Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        et.clear();
        SharedPreferencesCompat.apply(et);
    }

    /**
     * The "ShareExperiencelisten" file holds the item, the details and the index under three
     * separate keys. Each save replaces only its own key.
     */
    public static void saveShareExperienceListenItemBean(Context context, ExperienceListenItemBean entity) {
        Gson gson = new Gson();

        String JsonStr = gson.toJson(entity);
        SharedPreferences sp = context.getSharedPreferences("ShareExperiencelisten", Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        et.putString("listenitemShareExperience", JsonStr);
        et.commit();
    }

    public static ExperienceListenItemBean getShareExperienceListenItemBean(Context context) {
        SharedPreferences sp = context.getSharedPreferences("ShareExperiencelisten", Context.MODE_PRIVATE);
        String app_info = sp.getString("listenitemShareExperience", "");

        Gson gson = new Gson();
        // Returns null when no item has been saved.
        ExperienceListenItemBean bean = gson.fromJson(app_info, ExperienceListenItemBean.class);
        return bean;
    }

    public static void saveShareExperienceDetailsListenBean(Context context, ShareExperienceDetailsBean entity) {
        Gson gson = new Gson();

        String JsonStr = gson.toJson(entity);
        SharedPreferences sp = context.getSharedPreferences("ShareExperiencelisten", Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        et.putString("ShareExperienceDetailslisten", JsonStr);
        et.commit();
    }

    public static ShareExperienceDetailsBean getShareExperienceDetailsListenBean(Context context) {
        SharedPreferences sp = context.getSharedPreferences("ShareExperiencelisten", Context.MODE_PRIVATE);
        String app_info = sp.getString("ShareExperienceDetailslisten", "");

        Gson gson = new Gson();
        // Returns null when no details have been saved.
        ShareExperienceDetailsBean bean = gson.fromJson(app_info, ShareExperienceDetailsBean.class);
        return bean;
    }

    public static int getShareExperienceindex(Context context) {
        SharedPreferences sp = context.getSharedPreferences("ShareExperiencelisten", Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        // Returns -1 when saveShareExperienceindex has never stored a value.
        int index = sp.getInt("index", -1);
        et.commit();
        return index;
    }

    public static void saveShareExperienceindex(Context context, int index) {
        SharedPreferences sp = context.getSharedPreferences("ShareExperiencelisten", Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        et.putInt("index", index);
        et.commit();
    }

    public static void saveShareExperiencePlay(Context context, String key, boolean value) {
        // The "ShareExperienceplay" file is separate from the "play" and "AudioPlay" files.
        SharedPreferences sp = context.getSharedPreferences("ShareExperienceplay", Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        et.putBoolean(key, value);
        et.commit();
    }

    /**
     * 查询用户 是否 播放
     */
    public static boolean getShareExperiencePlay(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences("ShareExperienceplay", Context.MODE_PRIVATE);
        boolean app_info = sp.getBoolean(key, false);
        return app_info;
    }

    public static void saveShareExperienceString(Context context, String key, String value, String txt) {
        // Stores into the file named txt, and getShareExperienceString with the same txt reads it
        // back.
        SharedPreferences sp = context.getSharedPreferences(txt, Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();

        et.putString(key, value);
        et.commit();
    }

    public static String getShareExperienceString(Context context, String key, String txt) {
        SharedPreferences sp = context.getSharedPreferences(txt, Context.MODE_PRIVATE);
        String app_info = sp.getString(key, "");
        return app_info;
    }

    /**
     * 创建一个解决SharedPreferencesCompat.apply方法的一个兼容类
     *
     */
    private static class SharedPreferencesCompat {
        /**
         * Looked up once when the nested class is first used. It holds null if Editor has no apply
         * method, which sends every later call to commit.
         */
        private static final Method sApplyMethod = findApplyMethod();

        private static Method findApplyMethod() {
            try {
                Class<SharedPreferences.Editor> cls = SharedPreferences.Editor.class;
                return cls.getMethod("apply");
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
            return null;
        }

        static void apply(SharedPreferences.Editor editor) {
            try {
                if (sApplyMethod != null) {
                    // apply updates the in-memory values at once and writes to disk in the
                    // background.
                    sApplyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
                // If invoking apply throws, the error is logged and the code falls through to
                // commit, so the edit is still saved.
                e.printStackTrace();
            }
            // Reached only when apply is unavailable or its invocation failed, and writes the edit
            // synchronously.
            editor.commit();
        }


    }
}
