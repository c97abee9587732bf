/*
 * Keeps one welcome advert's fields as strings in the private SharedPreferences file named by
 * AdPage and rebuilds a WelcomeModel from them, alongside helpers that take the file name from a
 * picture path and empty a directory tree. saveAdPage, getAdPage and clear all reach storage
 * through the static mContext, which every constructor call overwrites, so they need a constructor
 * to have run with a usable context first.
 */
package com.fenlanix.hahaertong.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenlanix.hahaertong.modle.WelcomeModel;

import java.io.File;

public class AdvertUtils {
    private static final String AdPage = "hahaertong";
    private static Context mContext;
    private static AdvertUtils advertUtils;

    static {
        // Runs at class initialisation while mContext still has its default null, so the object
        // from getInstance has no context until some later constructor call stores one.
        advertUtils = new AdvertUtils(mContext);
    }

    public AdvertUtils(Context context) {
        this.mContext = context;
    }

    public synchronized static AdvertUtils getInstance() {
        return advertUtils;
    }

    public void saveAdPage(WelcomeModel model) {
        SharedPreferences sp = mContext.getSharedPreferences(AdPage, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Only non-null, non-empty values are written, so an empty field keeps whatever value an
        // earlier save left under that key; call clear first to replace the advert outright.
        if (model.getId() != null && !model.getId().equals("")) {
            editor.putString("id", model.getId());
        }
        if (model.getPicture() != null && !model.getPicture().equals("")) {
            editor.putString("picture", model.getPicture());
        }
        if (model.getUrl() != null && !model.getUrl().equals("")) {
            editor.putString("url", model.getUrl());
        }
        if (model.getTitle() != null && !model.getTitle().equals("")) {
            editor.putString("title", model.getTitle());
        }
        if (model.getDescription() != null && !model.getDescription().equals("")) {
            editor.putString("description", model.getDescription());
        }
        if (model.getGoods_ID() != null && !model.getGoods_ID().equals("")) {
            editor.putString("goods_ID", model.getGoods_ID());
        }
        if (model.getShow_area() != null && !model.getShow_area().equals("")) {
            editor.putString("show_area", model.getShow_area());
        }
        if (model.getItem() != null && !model.getItem().equals("")) {
            editor.putString("item", model.getItem());
        }
        if (model.getTarget() != null && !model.getTarget().equals("")) {
            editor.putString("target", model.getTarget());
        }
        if (model.getIs_show() != null && !model.getIs_show().equals("")) {
            editor.putString("is_show", model.getIs_show());
        }
        if (model.getWk_type() != null && !model.getWk_type().equals("")) {
            editor.putString("wk_type", model.getWk_type());
        }
        editor.apply();
    }

    /**
     * Missing keys come back as ""; a key holding a non-string value makes getString throw
     * ClassCastException.
     */
    public WelcomeModel getAdPage() throws ClassCastException {
        SharedPreferences sp = mContext.getSharedPreferences(AdPage, Context.MODE_PRIVATE);
        WelcomeModel model = new WelcomeModel();
        model.setId(sp.getString("id", ""));
        model.setPicture(sp.getString("picture", ""));
        model.setUrl(sp.getString("url", ""));
        model.setTitle(sp.getString("title", ""));
        model.setDescription(sp.getString("description", ""));
        model.setGoods_ID(sp.getString("goods_ID", ""));
        model.setIs_show(sp.getString("is_show", ""));
        model.setItem(sp.getString("item", ""));
        model.setShow_area(sp.getString("show_area", ""));
        model.setTarget(sp.getString("target", ""));
        model.setWk_type(sp.getString("wk_type", ""));
        return model;
    }


    public void clear() {
        SharedPreferences sp = mContext.getSharedPreferences(AdPage, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.apply();
    }


    /**
     * 获取广告页图片名字
     *
     * @param picture
     * @return
     */
    public static String getImgName(String picture) {
        if (picture == null || picture.equals("")) {
            return "";
        } else {
            // Keeps the text after the last '/': "img/ad/start.png" gives "start.png", a string
            // with no '/' comes back whole, and since split drops trailing empty pieces "img/ad/"
            // gives "ad".
            String[] strs = picture.split("/");
            return strs[strs.length - 1];
        }
    }


    public static void deleteFile(String path) {
        deleteFile(new File(path));
    }


    /**
     * Works depth-first so each subdirectory is empty before its own delete; the directory passed
     * in is emptied but kept, and an exception is printed and swallowed at the level where it
     * occurs.
     */
    private static void deleteFile(File file) {
        try {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                for (File subFile : files) {
                    deleteFile(subFile);
                    subFile.delete();
                }
            } else {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
