package com.fenlanix.hahaertong.alivp.constants;

/**
 * 播放参数：来源类型和当前播放的地址、标题（微课视频页开始播放时写入）
 */
public class PlayParameter {

    /** 来源类型，本地/网址来源为 "localSource" */
    public static String PLAY_PARAM_TYPE = "localSource";

    /** 播放地址 */
    public static String PLAY_PARAM_URL = "";

    /** 标题 */
    public static String PLAY_PARAM_TITLE = "";
}
