package com.fenlanix.hahaertong.ui;

/**
 * 宝贝秀“最新”页（BabyActivity 的第二页）：与“最热”页相同，列出调用方给的 url（按时间排序）里的录音。
 */
public class Baby_NewActivity extends Baby_HotActivity {
}
